package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.soltavex.R;

/**
 * Binding-klass för item_full_width_banner layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemFullWidthBannerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This layout binds no child views, so the root FrameLayout is the only reference kept.
     */
    private ItemFullWidthBannerBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Blåser upp en ny instans av ItemFullWidthBannerBinding.
     */
    @NonNull
    public static ItemFullWidthBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemFullWidthBannerBinding.
     */
    @NonNull
    public static ItemFullWidthBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params without the inflater attaching. When attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(se.soltavex.R.layout.item_full_width_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemFullWidthBannerBinding.
     */
    @NonNull
    public static ItemFullWidthBannerBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so null is rejected here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout throws ClassCastException.
        return new ItemFullWidthBannerBinding((FrameLayout) rootView);
    }
}
