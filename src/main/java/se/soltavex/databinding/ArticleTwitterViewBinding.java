/*
 * Binds the article_twitter_view layout, whose FrameLayout root also serves as androidTweetEmbed,
 * together with a touchLayer child view. bind only has to find touchLayer by ID. The embed field
 * is the root itself, so a missing touchLayer is the only case that reaches the missing-view
 * exception.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleTwitterViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same object as rootView, cast from the view given to bind rather than looked up.
   */
  public final FrameLayout androidTweetEmbed;

  public final View touchLayer;

  private ArticleTwitterViewBinding(FrameLayout rootView, FrameLayout androidTweetEmbed,
      View touchLayer) {
    this.rootView = rootView;
    this.androidTweetEmbed = androidTweetEmbed;
    this.touchLayer = touchLayer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ArticleTwitterViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ArticleTwitterViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_twitter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleTwitterViewBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      // Taken from the root without a lookup, so no id is assigned before it and it cannot lead to
      // the missing-view exception below. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout androidTweetEmbed = (FrameLayout) rootView;

      id = R.id.touchLayer;
      View touchLayer = ViewBindings.findChildViewById(rootView, id);
      if (touchLayer == null) {
        break missingId;
      }

      return new ArticleTwitterViewBinding((FrameLayout) rootView, androidTweetEmbed, touchLayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
