/*
 * Gives typed access to a layout whose root is one ImageView: both inflate overloads build the
 * view from the layout resource and hand it to bind, which casts the root and keeps that one
 * object as both rootView and divider.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.soltavex.R;

/**
 * Binding-klass för item_divider_large_view layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemDividerLargeViewBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * Refers to the same ImageView as rootView, since the root itself is the divider and bind does
     * no child lookup.
     */
    @NonNull
    public final ImageView divider;

    private ItemDividerLargeViewBinding(@NonNull ImageView rootView,
            @NonNull ImageView divider) {
        this.rootView = rootView;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    /**
     * Blåser upp en ny instans av ItemDividerLargeViewBinding.
     */
    @NonNull
    public static ItemDividerLargeViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemDividerLargeViewBinding.
     */
    @NonNull
    public static ItemDividerLargeViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params here; attaching is done by the next
        // step, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(se.soltavex.R.layout.item_divider_large_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemDividerLargeViewBinding.
     */
    @NonNull
    public static ItemDividerLargeViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type makes this cast throw ClassCastException.
        ImageView divider = (ImageView) rootView;
        return new ItemDividerLargeViewBinding((ImageView) rootView, divider);
    }
}
