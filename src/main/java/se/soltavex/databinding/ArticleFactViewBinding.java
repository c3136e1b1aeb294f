/*
 * Binds article_fact_view: a FrameLayout root, a MaterialCardView and two TextViews named
 * factTitle and factText. Instances come only from bind, reached directly or through either
 * inflate overload, so every field refers to a view found under the inflated root.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.soltavex.R;

public final class ArticleFactViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView factCard;

  @NonNull
  public final TextView factText;

  @NonNull
  public final TextView factTitle;

  private ArticleFactViewBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView factCard, @NonNull TextView factText,
      @NonNull TextView factTitle) {
    this.rootView = rootView;
    this.factCard = factCard;
    this.factText = factText;
    this.factTitle = factTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFactViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the FrameLayout root is what bind receives. Parent, if any, gives
    // layout parameters, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.article_fact_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFactViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Lookups go card, text, title. If the card is present but the text is not, id is left at
    // factText and the exception names that resource, with factTitle never checked.
    missingId: {
      id = R.id.factCard;
      MaterialCardView factCard = ViewBindings.findChildViewById(rootView, id);
      if (factCard == null) {
        break missingId;
      }

      id = R.id.factText;
      TextView factText = ViewBindings.findChildViewById(rootView, id);
      if (factText == null) {
        break missingId;
      }

      id = R.id.factTitle;
      TextView factTitle = ViewBindings.findChildViewById(rootView, id);
      if (factTitle == null) {
        break missingId;
      }

      return new ArticleFactViewBinding((FrameLayout) rootView, factCard, factText, factTitle);
    }
    // getResourceName yields a full name of the form package:id/entry, so the message points to
    // the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
