/*
 * Binds the views of the activity_onboarding_subscriptions layout to typed fields so callers can
 * reach them without repeated lookups. Callers either call inflate, which inflates the layout and
 * hands the result to bind, or call bind directly on a view inflated elsewhere. bind looks up each
 * required child by ID in a fixed order and builds the object only when every one is present. The
 * first missing ID stops the search and is reported by name in a NullPointerException. All fields
 * are final and are set once in the private constructor, so a binding never changes after bind
 * returns.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import se.soltavex.R;

public final class ActivityOnboardingSubscriptionsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the passed view to
   * RelativeLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a nested binding for the included bottom-button layout rather than the raw container
   * view.
   */
  @NonNull
  public final OnboardingBottomButtonBinding onboardingBottomButtonContainer;

  @NonNull
  public final ComposeView onboardingSubscriptionCompose;

  @NonNull
  public final LinearLayout onboardingSubscriptionHeaderContainer;

  @NonNull
  public final TextView onboardingSubscriptionHeaderText;

  @NonNull
  public final TextView onboardingSubscriptionSubheaderText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityOnboardingSubscriptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull OnboardingBottomButtonBinding onboardingBottomButtonContainer,
      @NonNull ComposeView onboardingSubscriptionCompose,
      @NonNull LinearLayout onboardingSubscriptionHeaderContainer,
      @NonNull TextView onboardingSubscriptionHeaderText,
      @NonNull TextView onboardingSubscriptionSubheaderText, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.onboardingBottomButtonContainer = onboardingBottomButtonContainer;
    this.onboardingSubscriptionCompose = onboardingSubscriptionCompose;
    this.onboardingSubscriptionHeaderContainer = onboardingSubscriptionHeaderContainer;
    this.onboardingSubscriptionHeaderText = onboardingSubscriptionHeaderText;
    this.onboardingSubscriptionSubheaderText = onboardingSubscriptionSubheaderText;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // parent until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent, when given, only supplies layout
    // parameters, and attachment is done explicitly below, so inflate always works on the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.activity_onboarding_subscriptions, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingSubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break id still holds the ID that was not
    // found. For example, if the header text is missing, the first three lookups succeed and id is
    // left at R.id.onboarding_subscription_header_text.
    missingId: {
      id = R.id.onboarding_bottom_button_container;
      View onboardingBottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingBottomButtonContainer == null) {
        break missingId;
      }
      // The found container is wrapped by OnboardingBottomButtonBinding.bind before the remaining
      // lookups run, and the field stores that binding rather than the view.
      OnboardingBottomButtonBinding binding_onboardingBottomButtonContainer = OnboardingBottomButtonBinding.bind(onboardingBottomButtonContainer);

      id = R.id.onboarding_subscription_compose;
      ComposeView onboardingSubscriptionCompose = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSubscriptionCompose == null) {
        break missingId;
      }

      id = R.id.onboarding_subscription_header_container;
      LinearLayout onboardingSubscriptionHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSubscriptionHeaderContainer == null) {
        break missingId;
      }

      id = R.id.onboarding_subscription_header_text;
      TextView onboardingSubscriptionHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSubscriptionHeaderText == null) {
        break missingId;
      }

      id = R.id.onboarding_subscription_subheader_text;
      TextView onboardingSubscriptionSubheaderText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSubscriptionSubheaderText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityOnboardingSubscriptionsBinding((RelativeLayout) rootView,
          binding_onboardingBottomButtonContainer, onboardingSubscriptionCompose,
          onboardingSubscriptionHeaderContainer, onboardingSubscriptionHeaderText,
          onboardingSubscriptionSubheaderText, tabLayout, viewPager);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception names the
    // view in readable form instead of as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
