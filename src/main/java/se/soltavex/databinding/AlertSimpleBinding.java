/*
 * Wraps the alert_simple layout, whose ScrollView root contains a description and a title
 * TextView, an image and two MaterialButtons. Callers get an instance from inflate, or from bind
 * when they already have the inflated view. bind is the only path to the private constructor, and
 * its checks make every public field non-null.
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

public final class AlertSimpleBinding implements ViewBinding {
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

  private AlertSimpleBinding(@NonNull ScrollView rootView, @NonNull TextView alertDescription,
      @NonNull AppCompatImageView alertImage, @NonNull MaterialButton alertNegativeButton,
      @NonNull MaterialButton alertPositiveButton, @NonNull TextView alertTitle) {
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
  public static AlertSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater hands back the ScrollView itself; parent, when
    // given, still supplies layout parameters. Attaching happens only on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.alert_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSimpleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Five lookups are made in a fixed order: description, image, negative button, positive
    // button, title. For example, if the image and the title are both absent, the break happens at
    // the second lookup and the message names alertImage.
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

      // Casting to ScrollView throws ClassCastException when bind is given a view of another type,
      // even if all five children were found.
      return new AlertSimpleBinding((ScrollView) rootView, alertDescription, alertImage,
          alertNegativeButton, alertPositiveButton, alertTitle);
    }
    // Reached only through a break. getResourceName throws Resources.NotFoundException if the id
    // itself is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
