/*
 * Binds the alert_ads_settings layout, a ScrollView containing a close button, two titles, two
 * text blocks, two link buttons, a footer and a creativeId text view. inflate creates the view
 * tree and passes it to bind. bind looks up all nine children by ID in declaration order and
 * constructs the binding only when every lookup succeeds. A missing child ends the search and
 * raises a NullPointerException carrying that child's resource name, so callers never get a partly
 * filled binding.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class AlertAdsSettingsBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; bind requires it to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton alertAdsSettingsClose;

  @NonNull
  public final TextView alertAdsSettingsFooter;

  @NonNull
  public final MaterialButton alertAdsSettingsLink1;

  @NonNull
  public final MaterialButton alertAdsSettingsLink2;

  @NonNull
  public final TextView alertAdsSettingsText1;

  @NonNull
  public final TextView alertAdsSettingsText2;

  @NonNull
  public final TextView alertAdsSettingsTitle1;

  @NonNull
  public final TextView alertAdsSettingsTitle2;

  @NonNull
  public final TextView creativeId;

  private AlertAdsSettingsBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton alertAdsSettingsClose, @NonNull TextView alertAdsSettingsFooter,
      @NonNull MaterialButton alertAdsSettingsLink1,
      @NonNull MaterialButton alertAdsSettingsLink2, @NonNull TextView alertAdsSettingsText1,
      @NonNull TextView alertAdsSettingsText2, @NonNull TextView alertAdsSettingsTitle1,
      @NonNull TextView alertAdsSettingsTitle2, @NonNull TextView creativeId) {
    this.rootView = rootView;
    this.alertAdsSettingsClose = alertAdsSettingsClose;
    this.alertAdsSettingsFooter = alertAdsSettingsFooter;
    this.alertAdsSettingsLink1 = alertAdsSettingsLink1;
    this.alertAdsSettingsLink2 = alertAdsSettingsLink2;
    this.alertAdsSettingsText1 = alertAdsSettingsText1;
    this.alertAdsSettingsText2 = alertAdsSettingsText2;
    this.alertAdsSettingsTitle1 = alertAdsSettingsTitle1;
    this.alertAdsSettingsTitle2 = alertAdsSettingsTitle2;
    this.creativeId = creativeId;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertAdsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root carries no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertAdsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters. Attachment is explicit below and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.alert_ads_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertAdsSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so after a break id names the failing view. For
    // example, if only alert_ads_settings_text_2 is absent, five lookups succeed and the message
    // names that ID.
    missingId: {
      id = R.id.alert_ads_settings_close;
      ImageButton alertAdsSettingsClose = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsClose == null) {
        break missingId;
      }

      id = R.id.alert_ads_settings_footer;
      TextView alertAdsSettingsFooter = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsFooter == null) {
        break missingId;
      }

      id = R.id.alert_ads_settings_link_1;
      // The generic lookup result is cast to MaterialButton on assignment, so a view of another
      // class under this ID fails with ClassCastException rather than returning null.
      MaterialButton alertAdsSettingsLink1 = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsLink1 == null) {
        break missingId;
      }

      id = R.id.alert_ads_settings_link_2;
      MaterialButton alertAdsSettingsLink2 = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsLink2 == null) {
        break missingId;
      }

      id = R.id.alert_ads_settings_text_1;
      TextView alertAdsSettingsText1 = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsText1 == null) {
        break missingId;
      }

      id = R.id.alert_ads_settings_text_2;
      TextView alertAdsSettingsText2 = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsText2 == null) {
        break missingId;
      }

      id = R.id.alert_ads_settings_title_1;
      TextView alertAdsSettingsTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsTitle1 == null) {
        break missingId;
      }

      id = R.id.alert_ads_settings_title_2;
      TextView alertAdsSettingsTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (alertAdsSettingsTitle2 == null) {
        break missingId;
      }

      id = R.id.creativeId;
      TextView creativeId = ViewBindings.findChildViewById(rootView, id);
      if (creativeId == null) {
        break missingId;
      }

      // The cast requires a ScrollView root; any other root type throws ClassCastException.
      return new AlertAdsSettingsBinding((ScrollView) rootView, alertAdsSettingsClose,
          alertAdsSettingsFooter, alertAdsSettingsLink1, alertAdsSettingsLink2,
          alertAdsSettingsText1, alertAdsSettingsText2, alertAdsSettingsTitle1,
          alertAdsSettingsTitle2, creativeId);
    }
    // Converts the numeric ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
