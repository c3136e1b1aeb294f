/*
 * Binds the article-header item, whose LinearLayout root must contain an arc FrameLayout, three
 * MaterialButtons, a container LinearLayout and two TextViews, all found by id. inflate builds the
 * view from the layout resource and hands it to bind, which resolves the seven children in
 * declaration order inside a labeled block. The first lookup that returns null leaves the block
 * with id still set to that view's id, and the code after the block converts it to a resource name
 * for a NullPointerException. Only when all seven lookups succeed is the private constructor
 * called, so every public field is non-null.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

/**
 * Binding-klass för item_omni_ipsum_sales_poster_article_header layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemOmniIpsumSalesPosterArticleHeaderBinding implements ViewBinding {
    /**
     * The inflated top-level view returned by getRoot; unlike the error layout's container, this
     * binding's container field is found by id rather than taken from the root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout omniIpsumSalesPosterArticleHeaderArc;

    @NonNull
    public final MaterialButton omniIpsumSalesPosterArticleHeaderBuyButton;

    @NonNull
    public final LinearLayout omniIpsumSalesPosterArticleHeaderContainer;

    @NonNull
    public final MaterialButton omniIpsumSalesPosterArticleHeaderLoginButton;

    @NonNull
    public final MaterialButton omniIpsumSalesPosterArticleHeaderScrollButton;

    @NonNull
    public final TextView omniIpsumSalesPosterArticleHeaderText;

    @NonNull
    public final TextView omniIpsumSalesPosterArticleHeaderTitle;

    /**
     * Private so that instances come only from bind, after every view has been checked for null.
     */
    private ItemOmniIpsumSalesPosterArticleHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout omniIpsumSalesPosterArticleHeaderArc,
            @NonNull MaterialButton omniIpsumSalesPosterArticleHeaderBuyButton,
            @NonNull LinearLayout omniIpsumSalesPosterArticleHeaderContainer,
            @NonNull MaterialButton omniIpsumSalesPosterArticleHeaderLoginButton,
            @NonNull MaterialButton omniIpsumSalesPosterArticleHeaderScrollButton,
            @NonNull TextView omniIpsumSalesPosterArticleHeaderText,
            @NonNull TextView omniIpsumSalesPosterArticleHeaderTitle) {
        this.rootView = rootView;
        this.omniIpsumSalesPosterArticleHeaderArc = omniIpsumSalesPosterArticleHeaderArc;
        this.omniIpsumSalesPosterArticleHeaderBuyButton = omniIpsumSalesPosterArticleHeaderBuyButton;
        this.omniIpsumSalesPosterArticleHeaderContainer = omniIpsumSalesPosterArticleHeaderContainer;
        this.omniIpsumSalesPosterArticleHeaderLoginButton = omniIpsumSalesPosterArticleHeaderLoginButton;
        this.omniIpsumSalesPosterArticleHeaderScrollButton = omniIpsumSalesPosterArticleHeaderScrollButton;
        this.omniIpsumSalesPosterArticleHeaderText = omniIpsumSalesPosterArticleHeaderText;
        this.omniIpsumSalesPosterArticleHeaderTitle = omniIpsumSalesPosterArticleHeaderTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Blåser upp en ny instans av ItemOmniIpsumSalesPosterArticleHeaderBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemOmniIpsumSalesPosterArticleHeaderBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view while still using parent for
        // layout params; the explicit addView below does the attaching and needs parent non-null
        // when attachToParent is true.
        View root = inflater.inflate(se.soltavex.R.layout.item_omni_ipsum_sales_poster_article_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemOmniIpsumSalesPosterArticleHeaderBinding.
     */
    @NonNull
    public static ItemOmniIpsumSalesPosterArticleHeaderBinding bind(@NonNull View rootView) {
        FrameLayout omniIpsumSalesPosterArticleHeaderArc;
        MaterialButton omniIpsumSalesPosterArticleHeaderBuyButton;
        LinearLayout omniIpsumSalesPosterArticleHeaderContainer;
        MaterialButton omniIpsumSalesPosterArticleHeaderLoginButton;
        MaterialButton omniIpsumSalesPosterArticleHeaderScrollButton;
        TextView omniIpsumSalesPosterArticleHeaderText;
        TextView omniIpsumSalesPosterArticleHeaderTitle;

        // Reassigned before each lookup; whatever it holds when a break happens is the id reported
        // in the exception.
        int id;
        missingId: {
            // The order of these seven steps sets which missing view is reported: if several are
            // absent, only the first one in this sequence is named.
            id = R.id.omniIpsumSalesPosterArticleHeaderArc;
            omniIpsumSalesPosterArticleHeaderArc = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterArticleHeaderArc == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterArticleHeaderBuyButton;
            omniIpsumSalesPosterArticleHeaderBuyButton = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterArticleHeaderBuyButton == null) {
                break missingId;
            }

            // The container is found by id like the other children, not taken from the root, so
            // the layout must give it this id.
            id = R.id.omniIpsumSalesPosterArticleHeaderContainer;
            omniIpsumSalesPosterArticleHeaderContainer = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterArticleHeaderContainer == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterArticleHeaderLoginButton;
            omniIpsumSalesPosterArticleHeaderLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterArticleHeaderLoginButton == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterArticleHeaderScrollButton;
            omniIpsumSalesPosterArticleHeaderScrollButton = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterArticleHeaderScrollButton == null) {
                break missingId;
            }

            id = R.id.omniIpsumSalesPosterArticleHeaderText;
            omniIpsumSalesPosterArticleHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterArticleHeaderText == null) {
                break missingId;
            }

            // Last check; passing it means all seven views exist and the binding can be built.
            id = R.id.omniIpsumSalesPosterArticleHeaderTitle;
            omniIpsumSalesPosterArticleHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumSalesPosterArticleHeaderTitle == null) {
                break missingId;
            }

            // Casts the root to LinearLayout; a root of another type throws ClassCastException
            // here even though every child was found.
            return new ItemOmniIpsumSalesPosterArticleHeaderBinding((LinearLayout) rootView,
                    omniIpsumSalesPosterArticleHeaderArc, omniIpsumSalesPosterArticleHeaderBuyButton,
                    omniIpsumSalesPosterArticleHeaderContainer, omniIpsumSalesPosterArticleHeaderLoginButton,
                    omniIpsumSalesPosterArticleHeaderScrollButton, omniIpsumSalesPosterArticleHeaderText,
                    omniIpsumSalesPosterArticleHeaderTitle);
        }
        // Example: if the scroll button is missing, the arc, buy, container and login lookups
        // pass, id is left at R.id.omniIpsumSalesPosterArticleHeaderScrollButton, and the message
        // ends with that name in the form
        // package:id/omniIpsumSalesPosterArticleHeaderScrollButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
