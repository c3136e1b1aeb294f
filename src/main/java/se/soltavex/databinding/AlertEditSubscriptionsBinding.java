/*
 * Inflates the alert_edit_subscriptions layout and keeps final references to its ConstraintLayout
 * root, a MaterialButton and a RecyclerView. Both inflate overloads end in bind, which looks up
 * each child by id. If a child is absent, bind throws with that id's resource name; otherwise it
 * builds the holder.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class AlertEditSubscriptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton alertEditSubscriptionsPositiveButton;

  @NonNull
  public final RecyclerView alertEditSubscriptionsRecyclerView;

  private AlertEditSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton alertEditSubscriptionsPositiveButton,
      @NonNull RecyclerView alertEditSubscriptionsRecyclerView) {
    this.rootView = rootView;
    this.alertEditSubscriptionsPositiveButton = alertEditSubscriptionsPositiveButton;
    this.alertEditSubscriptionsRecyclerView = alertEditSubscriptionsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertEditSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to make layout parameters from, so the
    // root's own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertEditSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters. With attachToRoot false the inflater
    // returns the layout's own root, which bind expects, and attaching is done by hand below. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.alert_edit_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertEditSubscriptionsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // The lookups run in field order. The first null one breaks out with id still set to it, so
    // only that view is named even if later ones are also missing.
    missingId: {
      id = R.id.alertEditSubscriptionsPositiveButton;
      MaterialButton alertEditSubscriptionsPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (alertEditSubscriptionsPositiveButton == null) {
        break missingId;
      }

      id = R.id.alertEditSubscriptionsRecyclerView;
      RecyclerView alertEditSubscriptionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (alertEditSubscriptionsRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new AlertEditSubscriptionsBinding((ConstraintLayout) rootView,
          alertEditSubscriptionsPositiveButton, alertEditSubscriptionsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
