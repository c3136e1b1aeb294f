/*
 * Connects the sales poster activity layout to typed fields for its fragment container and
 * toolbar. inflate builds the layout and passes its root to bind. bind looks both views up by ID
 * and creates the binding only when both are found; otherwise it throws, naming the first missing
 * ID.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

/**
 * Binding for the activity_omni_ipsum_sales_poster layout: a toolbar above the fragment container.
 */
public final class ActivityOmniIpsumSalesPosterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FragmentContainerView fragmentContainerView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityOmniIpsumSalesPosterBinding(@NonNull LinearLayout rootView,
            @NonNull FragmentContainerView fragmentContainerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.fragmentContainerView = fragmentContainerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOmniIpsumSalesPosterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOmniIpsumSalesPosterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the parent supply layout params for the root. When
        // asked, attaching is done by addView, and the root is bound either way.
        View root = inflater.inflate(R.layout.activity_omni_ipsum_sales_poster, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOmniIpsumSalesPosterBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so breaking out of this block leaves it holding the ID
        // that was not found. The fragment container is looked up first, then the toolbar.
        missingId: {
            id = R.id.fragment_container_view;
            FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainerView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the layout's root view to be a LinearLayout.
            return new ActivityOmniIpsumSalesPosterBinding((LinearLayout) rootView, fragmentContainerView, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
