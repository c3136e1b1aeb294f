/*
 * Binds the article_url_view layout, a LinearLayout root also exposed as articleUrlRoot, to its
 * annonsTextView, urlSubtitle and urlTitle TextViews. The inflate overloads inflate the layout and
 * call bind on its root. bind fetches the three TextViews in field order and either constructs the
 * binding or throws with the name of the first absent ID.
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

public final class ArticleUrlViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView annonsTextView;

  /**
   * Not a child: bind assigns it the root view, so this field and getRoot return the same
   * LinearLayout.
   */
  public final LinearLayout articleUrlRoot;

  public final TextView urlSubtitle;

  public final TextView urlTitle;

  private ArticleUrlViewBinding(LinearLayout rootView, TextView annonsTextView,
      LinearLayout articleUrlRoot, TextView urlSubtitle, TextView urlTitle) {
    this.rootView = rootView;
    this.annonsTextView = annonsTextView;
    this.articleUrlRoot = articleUrlRoot;
    this.urlSubtitle = urlSubtitle;
    this.urlTitle = urlTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ArticleUrlViewBinding inflate(LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, which leaves the caller to add
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  public static ArticleUrlViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_url_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleUrlViewBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.annonsTextView;
      TextView annonsTextView = ViewBindings.findChildViewById(rootView, id);
      if (annonsTextView == null) {
        break missingId;
      }

      // Casting the root cannot produce a missing-ID error; id keeps R.id.annonsTextView until the
      // next lookup overwrites it.
      LinearLayout articleUrlRoot = (LinearLayout) rootView;

      id = R.id.urlSubtitle;
      TextView urlSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (urlSubtitle == null) {
        break missingId;
      }

      id = R.id.urlTitle;
      TextView urlTitle = ViewBindings.findChildViewById(rootView, id);
      if (urlTitle == null) {
        break missingId;
      }

      return new ArticleUrlViewBinding((LinearLayout) rootView, annonsTextView, articleUrlRoot,
          urlSubtitle, urlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
