/*
 * Binds a RelativeLayout root containing a TextView label and an ImageButton, exposing the root
 * both as rootView and as bannerAnnonsContainer. The inflate overloads build the layout and call
 * bind. bind checks the two children by ID and throws a NullPointerException naming the first
 * missing one.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class TakeoverAnnonsLabelBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView.
     */
    @NonNull
    public final RelativeLayout bannerAnnonsContainer;

    @NonNull
    public final TextView bannerAnnonsLabel;

    @NonNull
    public final ImageButton cogwheel;

    private TakeoverAnnonsLabelBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout bannerAnnonsContainer,
            @NonNull TextView bannerAnnonsLabel,
            @NonNull ImageButton cogwheel) {
        this.rootView = rootView;
        this.bannerAnnonsContainer = bannerAnnonsContainer;
        this.bannerAnnonsLabel = bannerAnnonsLabel;
        this.cogwheel = cogwheel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TakeoverAnnonsLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TakeoverAnnonsLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the method returns this layout's root; when attachToParent is
        // true, addView attaches it and parent must be non-null.
        View root = inflater.inflate(R.layout.takeover_annons_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TakeoverAnnonsLabelBinding bind(@NonNull View rootView) {
        // Breaks out of the block to report the first view that is missing.
        int id;
        missingId: {
            // Taken from the root instead of looked up, since findChildViewById searches only
            // beneath the root; this cast sits before any break, so a wrong root type throws
            // ClassCastException rather than the missing-view error.
            RelativeLayout bannerAnnonsContainer = (RelativeLayout) rootView;

            // bannerAnnonsLabel is checked before cogwheel, so with both missing the message names
            // bannerAnnonsLabel.
            id = R.id.bannerAnnonsLabel;
            TextView bannerAnnonsLabel = ViewBindings.findChildViewById(rootView, id);
            if (bannerAnnonsLabel == null) {
                break missingId;
            }

            id = R.id.cogwheel;
            ImageButton cogwheel = ViewBindings.findChildViewById(rootView, id);
            if (cogwheel == null) {
                break missingId;
            }

            return new TakeoverAnnonsLabelBinding((RelativeLayout) rootView, bannerAnnonsContainer,
                    bannerAnnonsLabel, cogwheel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
