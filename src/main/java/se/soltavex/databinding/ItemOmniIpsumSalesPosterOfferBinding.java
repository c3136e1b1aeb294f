/*
 * Binds the sales-poster offer item, whose FrameLayout root must contain a CardView, two
 * AppCompatImageViews and four TextViews, each required and found by id. inflate creates the view
 * from the layout resource and passes it to bind, which resolves the seven children in a fixed
 * order inside a labeled block. A null result from any lookup jumps out with id set to that view's
 * id, and the code after the block turns it into a resource name for the NullPointerException
 * message. The root is only cast after every lookup has passed.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

/**
 * Binding-klass för item_omni_ipsum_sales_poster_offer layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemOmniIpsumSalesPosterOfferBinding implements ViewBinding {
    /**
     * The top-level view returned by getRoot; unlike some other item bindings here, none of the
     * public fields is assigned from the root.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView omniIpsumSalesPosterOfferBuyText;

    @NonNull
    public final CardView omniIpsumSalesPosterOfferCardView;

    /**
     * Both checkbox images are separate required views; a layout lacking either one makes bind
     * throw.
     */
    @NonNull
    public final AppCompatImageView omniIpsumSalesPosterOfferCheckboxBackgroundImage;

    @NonNull
    public final AppCompatImageView omniIpsumSalesPosterOfferCheckboxMarkImage;

    @NonNull
    public final TextView omniIpsumSalesPosterOfferPrice;

    @NonNull
    public final TextView omniIpsumSalesPosterOfferText;

    @NonNull
    public final TextView omniIpsumSalesPosterOfferTitle;

    /**
     * Private; bind is the only caller and passes only views that passed their null checks.
     */
    private ItemOmniIpsumSalesPosterOfferBinding(@NonNull FrameLayout rootView,
            @NonNull TextView omniIpsumSalesPosterOfferBuyText,
            @NonNull CardView omniIpsumSalesPosterOfferCardView,
            @NonNull AppCompatImageView omniIpsumSalesPosterOfferCheckboxBackgroundImage,
            @NonNull AppCompatImageView omniIpsumSalesPosterOfferCheckboxMarkImage,
            @NonNull TextView omniIpsumSalesPosterOfferPrice,
            @NonNull TextView omniIpsumSalesPosterOfferText,
            @NonNull TextView omniIpsumSalesPosterOfferTitle) {
        this.rootView = rootView;
        this.omniIpsumSalesPosterOfferBuyText = omniIpsumSalesPosterOfferBuyText;
        this.omniIpsumSalesPosterOfferCardView = omniIpsumSalesPosterOfferCardView;
        this.omniIpsumSalesPosterOfferCheckboxBackgroundImage = omniIpsumSalesPosterOfferCheckboxBackgroundImage;
        this.omniIpsumSalesPosterOfferCheckboxMarkImage = omniIpsumSalesPosterOfferCheckboxMarkImage;
        this.omniIpsumSalesPosterOfferPrice = omniIpsumSalesPosterOfferPrice;
        this.omniIpsumSalesPosterOfferText = omniIpsumSalesPosterOfferText;
        this.omniIpsumSalesPosterOfferTitle = omniIpsumSalesPosterOfferTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Blåser upp en ny instans av ItemOmniIpsumSalesPosterOfferBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemOmniIpsumSalesPosterOfferBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterOfferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed for layout params but not attached to here; the following addView
        // attaches it and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(se.soltavex.R.layout.item_omni_ipsum_sales_poster_offer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemOmniIpsumSalesPosterOfferBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterOfferBinding bind(@NonNull View rootView) {
        TextView omniIpsumSalesPosterOfferBuyText;
        CardView omniIpsumSalesPosterOfferCardView;
        AppCompatImageView omniIpsumSalesPosterOfferCheckboxBackgroundImage;
        AppCompatImageView omniIpsumSalesPosterOfferCheckboxMarkImage;
        TextView omniIpsumSalesPosterOfferPrice;
        TextView omniIpsumSalesPosterOfferText;
        TextView omniIpsumSalesPosterOfferTitle;

        // Updated before each of the seven lookups and read after the block, so the reported id is
        // always the one whose lookup failed.
        int id;
        missingId: {
            // Lookups follow the field order; when several views are absent, the message names
            // only the earliest in this sequence.
            id = R.id.omniIpsumSalesPosterOfferBuyText;
            omniIpsumSalesPosterOfferBuyText = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterOfferBuyText == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterOfferCardView;
            omniIpsumSalesPosterOfferCardView = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterOfferCardView == null) {
                break missingId;
            }

            // Background and mark images are looked up separately and in this order, so a missing
            // background image is reported before any missing mark image.
            id = R.id.omniIpsumSalesPosterOfferCheckboxBackgroundImage;
            omniIpsumSalesPosterOfferCheckboxBackgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterOfferCheckboxBackgroundImage == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterOfferCheckboxMarkImage;
            omniIpsumSalesPosterOfferCheckboxMarkImage = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterOfferCheckboxMarkImage == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterOfferPrice;
            omniIpsumSalesPosterOfferPrice = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterOfferPrice == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterOfferText;
            omniIpsumSalesPosterOfferText = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterOfferText == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterOfferTitle;
            omniIpsumSalesPosterOfferTitle = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterOfferTitle == null) {
                break missingId;
            }

            // Reached only after all seven checks pass; the root cast to FrameLayout throws
            // ClassCastException if the layout's root is another type.
            return new ItemOmniIpsumSalesPosterOfferBinding((FrameLayout) rootView,
                    omniIpsumSalesPosterOfferBuyText, omniIpsumSalesPosterOfferCardView,
                    omniIpsumSalesPosterOfferCheckboxBackgroundImage,
                    omniIpsumSalesPosterOfferCheckboxMarkImage, omniIpsumSalesPosterOfferPrice,
                    omniIpsumSalesPosterOfferText, omniIpsumSalesPosterOfferTitle);
        }
        // Example: if the price view is missing, the buy text, card and both checkbox lookups
        // succeed, the break leaves id at R.id.omniIpsumSalesPosterOfferPrice, and the exception
        // message is the fixed prefix followed by that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
