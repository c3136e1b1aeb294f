/*
 * Wraps one inflated poster item layout: a LinearLayout root holding two MaterialButtons, a
 * ComposeView and two TextViews, exposed as final fields. Either inflate overload builds the view
 * tree and hands it to bind. bind can also be called directly on a view inflated elsewhere. It
 * finds each child by ID and constructs the holder, or stops with a NullPointerException naming
 * the resource ID of the first child it cannot find.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class ItemOmniIpsumSalesPosterScrollableBinding implements ViewBinding {
    /**
     * The inflated root itself, returned by getRoot; bind casts the given view to LinearLayout, so
     * a root of any other type throws ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton omniIpsumSalesPosterBuyButton;

    @NonNull
    public final MaterialButton omniIpsumSalesPosterScrollableButton;

    @NonNull
    public final ComposeView omniIpsumSalesPosterScrollableImage;

    @NonNull
    public final TextView omniIpsumSalesPosterScrollableText;

    @NonNull
    public final TextView omniIpsumSalesPosterScrollableTitle;

    /**
     * Private so instances come only from bind, after every child lookup has returned non-null.
     */
    private ItemOmniIpsumSalesPosterScrollableBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton omniIpsumSalesPosterBuyButton,
            @NonNull MaterialButton omniIpsumSalesPosterScrollableButton,
            @NonNull ComposeView omniIpsumSalesPosterScrollableImage,
            @NonNull TextView omniIpsumSalesPosterScrollableText,
            @NonNull TextView omniIpsumSalesPosterScrollableTitle) {
        this.rootView = rootView;
        this.omniIpsumSalesPosterBuyButton = omniIpsumSalesPosterBuyButton;
        this.omniIpsumSalesPosterScrollableButton = omniIpsumSalesPosterScrollableButton;
        this.omniIpsumSalesPosterScrollableImage = omniIpsumSalesPosterScrollableImage;
        this.omniIpsumSalesPosterScrollableText = omniIpsumSalesPosterScrollableText;
        this.omniIpsumSalesPosterScrollableTitle = omniIpsumSalesPosterScrollableTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOmniIpsumSalesPosterScrollableBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is left
        // detached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOmniIpsumSalesPosterScrollableBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
        // params and the call returns the item's root rather than the parent; attachToParent true
        // then needs a non-null parent for the addView below.
        View root = inflater.inflate(R.layout.item_omni_ipsum_sales_poster_scrollable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOmniIpsumSalesPosterScrollableBinding bind(@NonNull View rootView) {
        // Breaks out of the block to report the first view that is missing.
        int id;
        // Each lookup sets id first, so when a lookup returns null the break leaves id holding
        // that view's ID; lookups run in field order, so if both buttons are missing only
        // omniIpsumSalesPosterBuyButton is reported.
        missingId: {
            id = R.id.omniIpsumSalesPosterBuyButton;
            MaterialButton omniIpsumSalesPosterBuyButton = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterBuyButton == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterScrollableButton;
            MaterialButton omniIpsumSalesPosterScrollableButton = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterScrollableButton == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterScrollableImage;
            ComposeView omniIpsumSalesPosterScrollableImage = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterScrollableImage == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterScrollableText;
            TextView omniIpsumSalesPosterScrollableText = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterScrollableText == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterScrollableTitle;
            TextView omniIpsumSalesPosterScrollableTitle = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterScrollableTitle == null) {
                break missingId;
            }

            return new ItemOmniIpsumSalesPosterScrollableBinding((LinearLayout) rootView,
                    omniIpsumSalesPosterBuyButton, omniIpsumSalesPosterScrollableButton,
                    omniIpsumSalesPosterScrollableImage, omniIpsumSalesPosterScrollableText,
                    omniIpsumSalesPosterScrollableTitle);
        }
        // Reached only through a break; getResourceName turns the int ID into a readable
        // package:type/entry name, for example one ending in
        // id/omniIpsumSalesPosterScrollableTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
