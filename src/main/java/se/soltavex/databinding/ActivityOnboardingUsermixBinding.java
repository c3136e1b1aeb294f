/*
 * Binds the activity_onboarding_usermix layout: a frame container plus an included bottom-button
 * layout that is exposed as its own nested binding. inflate creates the view tree and delegates to
 * bind. bind requires both children and otherwise throws a NullPointerException naming the first
 * ID it could not find.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ActivityOnboardingUsermixBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Nested binding for the included bottom-button layout, built from the container view found by
   * ID.
   */
  @NonNull
  public final OnboardingBottomButtonBinding onboardingBottomButtonContainer;

  private ActivityOnboardingUsermixBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container,
      @NonNull OnboardingBottomButtonBinding onboardingBottomButtonContainer) {
    this.rootView = rootView;
    this.container = container;
    this.onboardingBottomButtonContainer = onboardingBottomButtonContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingUsermixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingUsermixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater. The parent only provides layout parameters, and
    // addView below attaches when asked, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_onboarding_usermix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingUsermixBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, container first. If the container is absent, id stays
    // R.id.container and that name goes into the exception without the button container ever being
    // checked.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.onboarding_bottom_button_container;
      View onboardingBottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBottomButtonContainer == null) {
        break missingId;
      }
      OnboardingBottomButtonBinding binding_onboardingBottomButtonContainer = OnboardingBottomButtonBinding.bind(onboardingBottomButtonContainer);

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityOnboardingUsermixBinding((RelativeLayout) rootView, container,
          binding_onboardingBottomButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
