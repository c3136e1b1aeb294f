/*
 * Binds the article_wikipedia_view layout, a RelativeLayout root also exposed as articleUrlRoot,
 * to a logo ImageView and three TextViews for source, text and title. inflate creates the layout
 * and passes its root to bind, which fetches the four children by ID in that order. The binding is
 * constructed only when all four are found; otherwise the first missing ID is named in a
 * NullPointerException.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleWikipediaViewBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Same RelativeLayout as rootView; bind casts the root instead of searching for a child.
   */
  public final RelativeLayout articleUrlRoot;

  public final ImageView wikiLogo;

  public final TextView wikiSource;

  public final TextView wikiText;

  public final TextView wikiTitle;

  private ArticleWikipediaViewBinding(RelativeLayout rootView, RelativeLayout articleUrlRoot,
      ImageView wikiLogo, TextView wikiSource, TextView wikiText, TextView wikiTitle) {
    this.rootView = rootView;
    this.articleUrlRoot = articleUrlRoot;
    this.wikiLogo = wikiLogo;
    this.wikiSource = wikiSource;
    this.wikiText = wikiText;
    this.wikiTitle = wikiTitle;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ArticleWikipediaViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ArticleWikipediaViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_wikipedia_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleWikipediaViewBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      // Done before any id is set, so a root of another type throws ClassCastException and never
      // reaches the missing-ID message below.
      RelativeLayout articleUrlRoot = (RelativeLayout) rootView;

      id = R.id.wikiLogo;
      ImageView wikiLogo = ViewBindings.findChildViewById(rootView, id);
      if (wikiLogo == null) {
        break missingId;
      }

      id = R.id.wikiSource;
      TextView wikiSource = ViewBindings.findChildViewById(rootView, id);
      if (wikiSource == null) {
        break missingId;
      }

      id = R.id.wikiText;
      TextView wikiText = ViewBindings.findChildViewById(rootView, id);
      if (wikiText == null) {
        break missingId;
      }

      id = R.id.wikiTitle;
      TextView wikiTitle = ViewBindings.findChildViewById(rootView, id);
      if (wikiTitle == null) {
        break missingId;
      }

      return new ArticleWikipediaViewBinding((RelativeLayout) rootView, articleUrlRoot, wikiLogo,
          wikiSource, wikiText, wikiTitle);
    }
    // For instance, a layout that lacks wikiText but holds the other children leaves id at
    // R.id.wikiText, and wikiTitle is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
