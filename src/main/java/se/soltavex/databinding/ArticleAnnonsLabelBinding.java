/*
 * Binds the article_annons_label layout, a RelativeLayout root with a TextView label and an
 * ImageButton. bannerAnnonsContainer is not looked up: bind takes it from the root itself, so it
 * and getRoot return the same object. Both inflate overloads go into bind, which throws naming the
 * first absent child id.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleAnnonsLabelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerAnnonsContainer;

  @NonNull
  public final TextView bannerAnnonsLabel;

  @NonNull
  public final ImageButton cogwheel;

  private ArticleAnnonsLabelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerAnnonsContainer, @NonNull TextView bannerAnnonsLabel,
      @NonNull ImageButton cogwheel) {
    this.rootView = rootView;
    this.bannerAnnonsContainer = bannerAnnonsContainer;
    this.bannerAnnonsLabel = bannerAnnonsLabel;
    this.cogwheel = cogwheel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleAnnonsLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleAnnonsLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. The inflater returns the RelativeLayout root
    // because attachToRoot is false, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.article_annons_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleAnnonsLabelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // The container is the root view itself, so no lookup is needed. This cast runs before any
      // id is assigned, so a root of another type fails with ClassCastException rather than the
      // missing-view message.
      RelativeLayout bannerAnnonsContainer = (RelativeLayout) rootView;

      id = R.id.bannerAnnonsLabel;
      TextView bannerAnnonsLabel = ViewBindings.findChildViewById(rootView, id);
      // Label is checked before cogwheel; if both are missing, the exception names
      // bannerAnnonsLabel.
      if (bannerAnnonsLabel == null) {
        break missingId;
      }

      id = R.id.cogwheel;
      ImageButton cogwheel = ViewBindings.findChildViewById(rootView, id);
      if (cogwheel == null) {
        break missingId;
      }

      return new ArticleAnnonsLabelBinding((RelativeLayout) rootView, bannerAnnonsContainer,
          bannerAnnonsLabel, cogwheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
