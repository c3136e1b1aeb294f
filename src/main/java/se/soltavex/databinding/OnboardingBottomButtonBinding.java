/*
 * Wraps a LinearLayout root containing one MaterialButton; inflate builds the tree and bind checks
 * that the button exists before returning the holder.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class OnboardingBottomButtonBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind, so the layout root has to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton onboardingBottomNextButton;

    private OnboardingBottomButtonBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton onboardingBottomNextButton) {
        this.rootView = rootView;
        this.onboardingBottomNextButton = onboardingBottomNextButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnboardingBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnboardingBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false and addView attaches manually, so the result is this layout's
        // root; true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.onboarding_bottom_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnboardingBottomButtonBinding bind(@NonNull View rootView) {
        // The resource ID is snake_case, R.id.onboarding_bottom_next_button, while the field is
        // camelCase, so search the layout for the underscore form; if the button is absent, the
        // exception message carries that ID's resource name.
        MaterialButton onboardingBottomNextButton = ViewBindings.findChildViewById(rootView, R.id.onboarding_bottom_next_button);
        if (onboardingBottomNextButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.onboarding_bottom_next_button)));
        }

        return new OnboardingBottomButtonBinding((LinearLayout) rootView, onboardingBottomNextButton);
    }
}
