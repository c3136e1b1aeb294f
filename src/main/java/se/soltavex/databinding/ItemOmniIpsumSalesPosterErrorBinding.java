/*
 * Binds the sales-poster error item, whose root LinearLayout also serves as the container field.
 * bind looks up the button, image and text children by id in that order, skipping the container,
 * which is cast from the root; the first lookup that fails sends control past the labeled block to
 * a NullPointerException naming that id. inflate only creates the view from the layout resource
 * and delegates to bind, so both entry points share the same checks.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

/**
 * Binding-klass för item_omni_ipsum_sales_poster_error layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemOmniIpsumSalesPosterErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton omniIpsumSalesPosterErrorButton;

    /**
     * Same object as rootView; bind casts the root into this field instead of searching for a
     * child.
     */
    @NonNull
    public final LinearLayout omniIpsumSalesPosterErrorContainer;

    @NonNull
    public final AppCompatImageView omniIpsumSalesPosterErrorImage;

    @NonNull
    public final TextView omniIpsumSalesPosterErrorText;

    /**
     * Reached only from bind once the three looked-up views are known to be non-null.
     */
    private ItemOmniIpsumSalesPosterErrorBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton omniIpsumSalesPosterErrorButton,
            @NonNull LinearLayout omniIpsumSalesPosterErrorContainer,
            @NonNull AppCompatImageView omniIpsumSalesPosterErrorImage,
            @NonNull TextView omniIpsumSalesPosterErrorText) {
        this.rootView = rootView;
        this.omniIpsumSalesPosterErrorButton = omniIpsumSalesPosterErrorButton;
        this.omniIpsumSalesPosterErrorContainer = omniIpsumSalesPosterErrorContainer;
        this.omniIpsumSalesPosterErrorImage = omniIpsumSalesPosterErrorImage;
        this.omniIpsumSalesPosterErrorText = omniIpsumSalesPosterErrorText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Blåser upp en ny instans av ItemOmniIpsumSalesPosterErrorBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemOmniIpsumSalesPosterErrorBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent contributes layout params only; the view joins it in the next step when
        // attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(se.soltavex.R.layout.item_omni_ipsum_sales_poster_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemOmniIpsumSalesPosterErrorBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterErrorBinding bind(@NonNull View rootView) {
        MaterialButton omniIpsumSalesPosterErrorButton;
        LinearLayout omniIpsumSalesPosterErrorContainer;
        AppCompatImageView omniIpsumSalesPosterErrorImage;
        TextView omniIpsumSalesPosterErrorText;

        // Holds the id of the current lookup, read after the block to name the missing view.
        int id;
        missingId: {
            id = R.id.omniIpsumSalesPosterErrorButton;
            omniIpsumSalesPosterErrorButton = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterErrorButton == null) {
                break missingId;
            }

            // No id is assigned here, so id still refers to the button; this step never leads to
            // the failure path, though a root that is not a LinearLayout throws
            // ClassCastException.
            omniIpsumSalesPosterErrorContainer = (LinearLayout) rootView;

            id = R.id.omniIpsumSalesPosterErrorImage;
            omniIpsumSalesPosterErrorImage = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterErrorImage == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterErrorText;
            omniIpsumSalesPosterErrorText = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterErrorText == null) {
                break missingId;
            }

            return new ItemOmniIpsumSalesPosterErrorBinding((LinearLayout) rootView,
                    omniIpsumSalesPosterErrorButton, omniIpsumSalesPosterErrorContainer,
                    omniIpsumSalesPosterErrorImage, omniIpsumSalesPosterErrorText);
        }
        // Example: with the image absent, the button lookup succeeds, the container comes from the
        // root, and the break happens while id equals R.id.omniIpsumSalesPosterErrorImage, which
        // becomes the message's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
