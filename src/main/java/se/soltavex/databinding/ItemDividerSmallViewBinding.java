/*
 * Wraps a layout made of a single ImageView: inflate builds it from the layout resource and bind
 * casts the root, storing the same object as rootView and as divider.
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
 * Binding-klass för item_divider_small_view layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemDividerSmallViewBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    /**
     * Not a separate child view; it is the root ImageView, so getRoot and this field return one
     * object.
     */
    @NonNull
    public final ImageView divider;

    private ItemDividerSmallViewBinding(@NonNull ImageView rootView,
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
     * Blåser upp en ny instans av ItemDividerSmallViewBinding.
     */
    @NonNull
    public static ItemDividerSmallViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemDividerSmallViewBinding.
     */
    @NonNull
    public static ItemDividerSmallViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent lend its layout params without
        // adding the view; adding then happens below, and only works if parent is non-null when
        // attachToParent is true.
        View root = inflater.inflate(se.soltavex.R.layout.item_divider_small_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemDividerSmallViewBinding.
     */
    @NonNull
    public static ItemDividerSmallViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No id lookup is done; any root other than an ImageView fails this cast with
        // ClassCastException.
        ImageView divider = (ImageView) rootView;
        return new ItemDividerSmallViewBinding((ImageView) rootView, divider);
    }
}
