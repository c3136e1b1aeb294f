/*
 * Binds a popup layout whose ScrollView root holds a title, a description, an image and positive
 * and negative MaterialButtons. The inflate overloads create the tree and defer to bind. bind
 * looks up the five children by ID in a fixed order and either builds the holder or throws a
 * NullPointerException naming the first child it could not find. Callers then reach the views
 * through the final fields and getRoot.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class OmniKeyPopupBinding implements ViewBinding {
    /**
     * getRoot returns this ScrollView; bind casts the given view to it, so a different root type
     * throws ClassCastException before the holder is built.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView alertDescription;

    @NonNull
    public final AppCompatImageView alertImage;

    @NonNull
    public final MaterialButton alertNegativeButton;

    @NonNull
    public final MaterialButton alertPositiveButton;

    @NonNull
    public final TextView alertTitle;

    private OmniKeyPopupBinding(@NonNull ScrollView rootView,
            @NonNull TextView alertDescription,
            @NonNull AppCompatImageView alertImage,
            @NonNull MaterialButton alertNegativeButton,
            @NonNull MaterialButton alertPositiveButton,
            @NonNull TextView alertTitle) {
        this.rootView = rootView;
        this.alertDescription = alertDescription;
        this.alertImage = alertImage;
        this.alertNegativeButton = alertNegativeButton;
        this.alertPositiveButton = alertPositiveButton;
        this.alertTitle = alertTitle;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static OmniKeyPopupBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OmniKeyPopupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done by addView so the result
        // is the popup root, and passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.omni_key_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OmniKeyPopupBinding bind(@NonNull View rootView) {
        // Breaks out of the block to report the first view that is missing.
        int id;
        // Lookups go alertDescription, alertImage, alertNegativeButton, alertPositiveButton,
        // alertTitle; with both image and title absent, id is left at R.id.alertImage and only
        // that one is reported.
        missingId: {
            id = R.id.alertDescription;
            TextView alertDescription = ViewBindings.findChildViewById(rootView, id);
            if (alertDescription == null) {
                break missingId;
            }

            id = R.id.alertImage;
            AppCompatImageView alertImage = ViewBindings.findChildViewById(rootView, id);
            if (alertImage == null) {
                break missingId;
            }

            id = R.id.alertNegativeButton;
            MaterialButton alertNegativeButton = ViewBindings.findChildViewById(rootView, id);
            if (alertNegativeButton == null) {
                break missingId;
            }

            id = R.id.alertPositiveButton;
            MaterialButton alertPositiveButton = ViewBindings.findChildViewById(rootView, id);
            if (alertPositiveButton == null) {
                break missingId;
            }

            id = R.id.alertTitle;
            TextView alertTitle = ViewBindings.findChildViewById(rootView, id);
            if (alertTitle == null) {
                break missingId;
            }

            return new OmniKeyPopupBinding((ScrollView) rootView, alertDescription, alertImage,
                    alertNegativeButton, alertPositiveButton, alertTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
