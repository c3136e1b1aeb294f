/*
 * Wraps the article_byline_view layout, whose root LinearLayout is exposed both as the root and as
 * articleInfoHeader. inflate builds the layout and passes its root to bind. bind looks up the
 * author, published and updated TextViews by ID and throws a NullPointerException naming the first
 * one missing. The private constructor is reached only from bind, so all fields are non-null once
 * built.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleBylineViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articleInfoHeader;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView published;

  @NonNull
  public final TextView updated;

  private ArticleBylineViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleInfoHeader, @NonNull TextView author,
      @NonNull TextView published, @NonNull TextView updated) {
    this.rootView = rootView;
    this.articleInfoHeader = articleInfoHeader;
    this.author = author;
    this.published = published;
    this.updated = updated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleBylineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleBylineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the new view, not the parent, is returned; it is added to the
    // parent below only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.article_byline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleBylineViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The header is the root itself, not a child, so it needs no lookup; the cast throws
      // ClassCastException before any search if the root is not a LinearLayout.
      LinearLayout articleInfoHeader = (LinearLayout) rootView;

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.published;
      TextView published = ViewBindings.findChildViewById(rootView, id);
      if (published == null) {
        break missingId;
      }

      id = R.id.updated;
      TextView updated = ViewBindings.findChildViewById(rootView, id);
      if (updated == null) {
        break missingId;
      }

      return new ArticleBylineViewBinding((LinearLayout) rootView, articleInfoHeader, author,
          published, updated);
    }
    // id names the failed lookup; for example, with published missing, updated is never searched
    // and the message names published.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
