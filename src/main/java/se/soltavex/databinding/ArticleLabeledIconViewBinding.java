/*
 * Binds article_labeled_icon_view, a ConstraintLayout root holding a ComposeView and a TextView.
 * The ComposeView is kept as a plain view reference, and bind checks only that it and the TextView
 * exist before building the holder.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleLabeledIconViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView iconCompose;

  @NonNull
  public final TextView text;

  private ArticleLabeledIconViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView iconCompose, @NonNull TextView text) {
    this.rootView = rootView;
    this.iconCompose = iconCompose;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleLabeledIconViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLabeledIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the ConstraintLayout root for bind. When
    // attachToParent is true the root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.article_labeled_icon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLabeledIconViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // iconCompose is checked before text, so a layout missing both reports iconCompose.
    missingId: {
      id = R.id.iconCompose;
      ComposeView iconCompose = ViewBindings.findChildViewById(rootView, id);
      if (iconCompose == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after both lookups, so a root of the wrong type that still
      // contains both ids fails with ClassCastException.
      return new ArticleLabeledIconViewBinding((ConstraintLayout) rootView, iconCompose, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
