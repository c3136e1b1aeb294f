/*
 * Binds the small native-ad item layout with a FrameLayout root. inflate creates the view from the
 * layout resource and goes through bind, which searches for four children (description,
 * imageCompose, sponsor, title) one after another and stops at the first that is absent. That
 * failure path turns the last looked-up id into its resource name and throws NullPointerException,
 * so a binding is only built when every required view was found. nativeAdView refers to the root
 * itself.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

/**
 * Binding-klass för item_newsfeed_native_ad_small layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemNewsfeedNativeAdSmallBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ComposeView imageCompose;

    /**
     * Holds the root FrameLayout itself, the same object as rootView.
     */
    @NonNull
    public final FrameLayout nativeAdView;

    @NonNull
    public final TextView sponsor;

    @NonNull
    public final TextView title;

    private ItemNewsfeedNativeAdSmallBinding(@NonNull FrameLayout rootView,
            @NonNull TextView description,
            @NonNull ComposeView imageCompose,
            @NonNull FrameLayout nativeAdView,
            @NonNull TextView sponsor,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.imageCompose = imageCompose;
        this.nativeAdView = nativeAdView;
        this.sponsor = sponsor;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Blåser upp en ny instans av ItemNewsfeedNativeAdSmallBinding.
     */
    @NonNull
    public static ItemNewsfeedNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemNewsfeedNativeAdSmallBinding.
     */
    @NonNull
    public static ItemNewsfeedNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so parent only provides layout params; attachment, if
        // requested, follows and then requires a non-null parent.
        View root = inflater.inflate(se.soltavex.R.layout.item_newsfeed_native_ad_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemNewsfeedNativeAdSmallBinding.
     */
    @NonNull
    public static ItemNewsfeedNativeAdSmallBinding bind(@NonNull View rootView) {
        TextView description;
        ComposeView imageCompose;
        FrameLayout nativeAdView;
        TextView sponsor;
        TextView title;

        // Tracks the id being resolved; the failure path after the labeled block reads it to say
        // which view was missing.
        int id;
        missingId: {
            id = R.id.description;
            description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.imageCompose;
            imageCompose = ViewBindings.findChildViewById(rootView, id);
            if (imageCompose == null) {
                break missingId;
            }

            // No search here: the root is cast and used as nativeAdView, so only a root that is
            // not a FrameLayout can make this step fail, with ClassCastException.
            nativeAdView = (FrameLayout) rootView;

            id = R.id.sponsor;
            sponsor = ViewBindings.findChildViewById(rootView, id);
            if (sponsor == null) {
                break missingId;
            }

            id = R.id.title;
            title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ItemNewsfeedNativeAdSmallBinding((FrameLayout) rootView, description,
                    imageCompose, nativeAdView, sponsor, title);
        }
        // Example: with description absent, the first check breaks out while id equals
        // R.id.description, so the message names that id and no later lookup runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
