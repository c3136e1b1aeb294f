/*
 * Connects the error fragment layout to typed fields for its button, image and text. inflate
 * creates the view tree and hands the root to bind. bind finds each child by ID in a fixed order
 * and builds the binding only when all three exist; otherwise it throws with the first missing
 * ID's resource name.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

/**
 * Binding for the fragment_omni_ipsum_error layout: an image, a text and a retry button.
 */
public final class FragmentOmniIpsumErrorBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton omniIpsumErrorButton;

    @NonNull
    public final ImageView omniIpsumErrorImage;

    @NonNull
    public final TextView omniIpsumErrorText;

    private FragmentOmniIpsumErrorBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton omniIpsumErrorButton, @NonNull ImageView omniIpsumErrorImage,
            @NonNull TextView omniIpsumErrorText) {
        this.rootView = rootView;
        this.omniIpsumErrorButton = omniIpsumErrorButton;
        this.omniIpsumErrorImage = omniIpsumErrorImage;
        this.omniIpsumErrorText = omniIpsumErrorText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentOmniIpsumErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not resolved and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOmniIpsumErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent without attaching, then adds the root by hand when
        // attachToParent is set. Either way the root goes to bind.
        View root = inflater.inflate(R.layout.fragment_omni_ipsum_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOmniIpsumErrorBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run button, image, then text, and each sets id first. A break leaves id
        // naming the missing view, and the later lookups are skipped.
        missingId: {
            id = R.id.omniIpsumErrorButton;
            MaterialButton omniIpsumErrorButton = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumErrorButton == null) {
                break missingId;
            }

            id = R.id.omniIpsumErrorImage;
            ImageView omniIpsumErrorImage = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumErrorImage == null) {
                break missingId;
            }

            id = R.id.omniIpsumErrorText;
            TextView omniIpsumErrorText = ViewBindings.findChildViewById(rootView, id);
            if (omniIpsumErrorText == null) {
                break missingId;
            }

            // Reached only when all three views were found. The root itself must be a LinearLayout
            // for the cast to succeed.
            return new FragmentOmniIpsumErrorBinding((LinearLayout) rootView, omniIpsumErrorButton,
                    omniIpsumErrorImage, omniIpsumErrorText);
        }
        // Resolves the numeric ID to its resource name so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
