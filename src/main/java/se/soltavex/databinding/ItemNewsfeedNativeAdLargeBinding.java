/*
 * Binds the large native-ad item layout: inflate builds the FrameLayout root from the layout
 * resource and bind finds the description, imageCompose, sponsor and title children by id. The
 * lookups run in a fixed order inside a labeled block, and the first one that returns null breaks
 * out to a failure path that names the missing id in a NullPointerException. nativeAdView is not
 * searched for; it is the root itself. A returned binding therefore holds five public views that
 * are all non-null.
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
 * Binding-klass för item_newsfeed_native_ad_large layout.
 * Denna klass används av View Binding för typsäker åtkomst till vyer.
 */
public final class ItemNewsfeedNativeAdLargeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ComposeView imageCompose;

    /**
     * Same object as rootView; bind assigns the root here rather than searching for a child.
     */
    @NonNull
    public final FrameLayout nativeAdView;

    @NonNull
    public final TextView sponsor;

    @NonNull
    public final TextView title;

    private ItemNewsfeedNativeAdLargeBinding(@NonNull FrameLayout rootView,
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
     * Blåser upp en ny instans av ItemNewsfeedNativeAdLargeBinding.
     */
    @NonNull
    public static ItemNewsfeedNativeAdLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Blåser upp en ny instans av ItemNewsfeedNativeAdLargeBinding.
     */
    @NonNull
    public static ItemNewsfeedNativeAdLargeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only layout params come from parent at this point; the view is added to it in the next
        // step when attachToParent is true.
        View root = inflater.inflate(se.soltavex.R.layout.item_newsfeed_native_ad_large, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binder vyer till en ItemNewsfeedNativeAdLargeBinding.
     */
    @NonNull
    public static ItemNewsfeedNativeAdLargeBinding bind(@NonNull View rootView) {
        TextView description;
        ComposeView imageCompose;
        FrameLayout nativeAdView;
        TextView sponsor;
        TextView title;

        // Set just before each lookup so that, after a break, it still holds the id that was not
        // found.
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

            // Taken from the root by cast, not by id, so this step has no null check and cannot
            // trigger the missing-view path.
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

            return new ItemNewsfeedNativeAdLargeBinding((FrameLayout) rootView, description,
                    imageCompose, nativeAdView, sponsor, title);
        }
        // Example: if title is absent, id still holds R.id.title and the message ends with its
        // full resource name, in the form package:id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
