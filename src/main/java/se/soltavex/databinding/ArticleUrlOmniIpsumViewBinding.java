/*
 * Binds the article_url_omni_ipsum_view layout, a LinearLayout root that is also exposed as
 * articleUrlRoot, to three TextView children. inflate creates the layout and hands the root to
 * bind. bind checks annonsTextView, urlSubtitle and urlTitle in that order and throws on the first
 * one missing.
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

public final class ArticleUrlOmniIpsumViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView annonsTextView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  public final LinearLayout articleUrlRoot;

  public final TextView urlSubtitle;

  public final TextView urlTitle;

  private ArticleUrlOmniIpsumViewBinding(LinearLayout rootView, TextView annonsTextView,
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

  public static ArticleUrlOmniIpsumViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, the root is added to parent before bind runs, so a failed lookup
   * throws after the view is already in the hierarchy.
   */
  public static ArticleUrlOmniIpsumViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_url_omni_ipsum_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleUrlOmniIpsumViewBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.annonsTextView;
      TextView annonsTextView = ViewBindings.findChildViewById(rootView, id);
      if (annonsTextView == null) {
        break missingId;
      }

      // The root cast sits between lookups but sets no id, so a ClassCastException here is not
      // reported as a missing view.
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

      return new ArticleUrlOmniIpsumViewBinding((LinearLayout) rootView, annonsTextView,
          articleUrlRoot, urlSubtitle, urlTitle);
    }
    // For example, if annonsTextView exists but urlSubtitle does not, the message names
    // urlSubtitle and urlTitle is never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
