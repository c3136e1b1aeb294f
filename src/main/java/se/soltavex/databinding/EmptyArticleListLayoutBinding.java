/*
 * Binds the empty_article_list_layout, a LinearLayout root, to its logo ImageView and message
 * TextView. inflate inflates the layout and hands the root to bind. bind looks up empty_logo and
 * then empty_message and builds the binding only if both are found.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class EmptyArticleListLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Comes from R.id.empty_logo; the Java field name differs from the underscored resource name
   * reported on failure.
   */
  public final ImageView emptyLogo;

  public final TextView emptyMessage;

  private EmptyArticleListLayoutBinding(LinearLayout rootView, ImageView emptyLogo,
      TextView emptyMessage) {
    this.rootView = rootView;
    this.emptyLogo = emptyLogo;
    this.emptyMessage = emptyMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EmptyArticleListLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EmptyArticleListLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_article_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EmptyArticleListLayoutBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.empty_logo;
      ImageView emptyLogo = ViewBindings.findChildViewById(rootView, id);
      if (emptyLogo == null) {
        break missingId;
      }

      // Reached only when empty_logo was found, so a failure from here on reports empty_message.
      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      return new EmptyArticleListLayoutBinding((LinearLayout) rootView, emptyLogo, emptyMessage);
    }
    // getResourceName yields the full name in package:id/entry form, so a missing message view is
    // reported by its entry empty_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
