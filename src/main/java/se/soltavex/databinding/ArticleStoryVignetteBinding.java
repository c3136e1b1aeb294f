/*
 * Binds the article_story_vignette layout, a LinearLayout root with a single TextView, to typed
 * fields. inflate inflates the layout and optionally attaches it. bind then looks up the TextView
 * by ID and either wraps it with the root or throws naming the missing ID.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleStoryVignetteBinding implements ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot.
   */
  private final LinearLayout rootView;

  public final TextView supertagVignette;

  private ArticleStoryVignetteBinding(LinearLayout rootView, TextView supertagVignette) {
    this.rootView = rootView;
    this.supertagVignette = supertagVignette;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ArticleStoryVignetteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ArticleStoryVignetteBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_story_vignette, parent, false);
    // Attaching after inflation keeps the binding's root the inflated layout; a null parent here
    // would fail in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleStoryVignetteBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.supertagVignette;
      TextView supertagVignette = ViewBindings.findChildViewById(rootView, id);
      if (supertagVignette == null) {
        break missingId;
      }

      return new ArticleStoryVignetteBinding((LinearLayout) rootView, supertagVignette);
    }
    // getResourceName uses rootView's Resources, so the message gives the ID's resource name
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
