/*
 * Binds article_link_view, a LinearLayout root with title and subtitle TextViews. articleLinkRoot
 * is the root itself, not a looked-up child, so it and getRoot refer to the same LinearLayout.
 * Both inflate overloads end in bind, which fails with the resource name of the first absent id.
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

public final class ArticleLinkViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articleLinkRoot;

  @NonNull
  public final TextView articleLinkSubtitle;

  @NonNull
  public final TextView articleLinkTitle;

  private ArticleLinkViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleLinkRoot, @NonNull TextView articleLinkSubtitle,
      @NonNull TextView articleLinkTitle) {
    this.rootView = rootView;
    this.articleLinkRoot = articleLinkRoot;
    this.articleLinkSubtitle = articleLinkSubtitle;
    this.articleLinkTitle = articleLinkTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleLinkViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLinkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the LinearLayout root because attachToRoot is false, using parent only
    // for layout parameters. Attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.article_link_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLinkViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      // The root is cast here before any id is set, so a root of another type throws
      // ClassCastException at this line instead of the missing-view exception.
      LinearLayout articleLinkRoot = (LinearLayout) rootView;

      // The subtitle is looked up before the title; if both are missing, the message names
      // articleLinkSubtitle.
      id = R.id.articleLinkSubtitle;
      TextView articleLinkSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (articleLinkSubtitle == null) {
        break missingId;
      }

      id = R.id.articleLinkTitle;
      TextView articleLinkTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleLinkTitle == null) {
        break missingId;
      }

      return new ArticleLinkViewBinding((LinearLayout) rootView, articleLinkRoot,
          articleLinkSubtitle, articleLinkTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
