/*
 * Binds the evergreen_article_link layout, a FrameLayout root that is also exposed as
 * articleLinkRoot, to a bottom label, a decoration view and a title. inflate inflates the layout
 * and passes its root to bind. bind finds bottomLabel, qoute_decoration and titleView in that
 * order and either builds the binding or throws for the first ID it cannot find.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class EvergreenArticleLinkBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Same FrameLayout as rootView, obtained by casting rather than by ID lookup.
   */
  public final FrameLayout articleLinkRoot;

  public final TextView bottomLabel;

  /**
   * Typed as a plain View, so bind accepts any view class under R.id.qoute_decoration.
   */
  public final View qouteDecoration;

  public final TextView titleView;

  private EvergreenArticleLinkBinding(FrameLayout rootView, FrameLayout articleLinkRoot,
      TextView bottomLabel, View qouteDecoration, TextView titleView) {
    this.rootView = rootView;
    this.articleLinkRoot = articleLinkRoot;
    this.bottomLabel = bottomLabel;
    this.qouteDecoration = qouteDecoration;
    this.titleView = titleView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static EvergreenArticleLinkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EvergreenArticleLinkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.evergreen_article_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EvergreenArticleLinkBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      // Assigned before id is first set, so the cast cannot lead to the missing-ID message, only
      // to ClassCastException for a root that is not a FrameLayout.
      FrameLayout articleLinkRoot = (FrameLayout) rootView;

      id = R.id.bottomLabel;
      TextView bottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottomLabel == null) {
        break missingId;
      }

      id = R.id.qoute_decoration;
      View qouteDecoration = ViewBindings.findChildViewById(rootView, id);
      if (qouteDecoration == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new EvergreenArticleLinkBinding((FrameLayout) rootView, articleLinkRoot, bottomLabel,
          qouteDecoration, titleView);
    }
    // If bottomLabel and qoute_decoration exist but titleView does not, id holds R.id.titleView
    // when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
