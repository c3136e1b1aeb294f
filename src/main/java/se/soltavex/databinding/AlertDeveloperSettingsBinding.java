/*
 * Binds the alert_developer_settings layout, a ScrollView with a title, a description, an editable
 * value field and positive and negative buttons. inflate creates the tree and hands it to bind.
 * bind requires all five children by ID and throws a NullPointerException naming the first one
 * missing, so a returned binding has every field filled.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class AlertDeveloperSettingsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; because bind casts it, the layout must be rooted at a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView alertDeveloperSettingsDescription;

  @NonNull
  public final MaterialButton alertDeveloperSettingsNegativeButton;

  @NonNull
  public final MaterialButton alertDeveloperSettingsPositiveButton;

  @NonNull
  public final TextView alertDeveloperSettingsTitle;

  /**
   * The only editable view in this layout; bind casts the found view to EditText on assignment.
   */
  @NonNull
  public final EditText alertDeveloperSettingsValue;

  private AlertDeveloperSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView alertDeveloperSettingsDescription,
      @NonNull MaterialButton alertDeveloperSettingsNegativeButton,
      @NonNull MaterialButton alertDeveloperSettingsPositiveButton,
      @NonNull TextView alertDeveloperSettingsTitle,
      @NonNull EditText alertDeveloperSettingsValue) {
    this.rootView = rootView;
    this.alertDeveloperSettingsDescription = alertDeveloperSettingsDescription;
    this.alertDeveloperSettingsNegativeButton = alertDeveloperSettingsNegativeButton;
    this.alertDeveloperSettingsPositiveButton = alertDeveloperSettingsPositiveButton;
    this.alertDeveloperSettingsTitle = alertDeveloperSettingsTitle;
    this.alertDeveloperSettingsValue = alertDeveloperSettingsValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDeveloperSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root gets no parent-derived layout parameters until it is
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertDeveloperSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. The parent is used only for layout parameters, and addView below
    // attaches when requested, throwing NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.alert_developer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertDeveloperSettingsBinding bind(@NonNull View rootView) {
    int id;
    // The label gives every failed lookup one shared exit, and id, set before each lookup,
    // identifies the missing view. With the positive button missing, the description and negative
    // button are found first and the message names alertDeveloperSettingsPositiveButton.
    missingId: {
      id = R.id.alertDeveloperSettingsDescription;
      TextView alertDeveloperSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (alertDeveloperSettingsDescription == null) {
        break missingId;
      }

      id = R.id.alertDeveloperSettingsNegativeButton;
      MaterialButton alertDeveloperSettingsNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (alertDeveloperSettingsNegativeButton == null) {
        break missingId;
      }

      id = R.id.alertDeveloperSettingsPositiveButton;
      MaterialButton alertDeveloperSettingsPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (alertDeveloperSettingsPositiveButton == null) {
        break missingId;
      }

      id = R.id.alertDeveloperSettingsTitle;
      TextView alertDeveloperSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertDeveloperSettingsTitle == null) {
        break missingId;
      }

      id = R.id.alertDeveloperSettingsValue;
      EditText alertDeveloperSettingsValue = ViewBindings.findChildViewById(rootView, id);
      if (alertDeveloperSettingsValue == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException at this cast.
      return new AlertDeveloperSettingsBinding((ScrollView) rootView,
          alertDeveloperSettingsDescription, alertDeveloperSettingsNegativeButton,
          alertDeveloperSettingsPositiveButton, alertDeveloperSettingsTitle,
          alertDeveloperSettingsValue);
    }
    // getResourceName yields the readable resource name of the failing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
