/*
 * Holds a FrameLayout root and its single child line1, found by ID; the inflate overloads build
 * the tree and pass it to bind, which throws if line1 is absent.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class LineDividerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View line1;

    private LineDividerBinding(@NonNull FrameLayout rootView, @NonNull View line1) {
        this.rootView = rootView;
        this.line1 = line1;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LineDividerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LineDividerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the divider's own root; addView then
        // attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.line_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LineDividerBinding bind(@NonNull View rootView) {
        // The search covers the root's descendants, not the root itself, so line1 has to be a view
        // inside the FrameLayout.
        View line1 = ViewBindings.findChildViewById(rootView, R.id.line1);
        if (line1 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.line1)));
        }

        return new LineDividerBinding((FrameLayout) rootView, line1);
    }
}
