/*
 * Wraps the article_subheading_view layout, a FrameLayout root around one TextView. inflate builds
 * the layout and passes its root to bind. bind finds the text view by ID and returns a binding
 * holding both views, or throws a NullPointerException naming the missing ID.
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

import se.soltavex.R;

public final class ArticleSubheadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView articleSubheadingView;

  private ArticleSubheadingViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView articleSubheadingView) {
    this.rootView = rootView;
    this.articleSubheadingView = articleSubheadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleSubheadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSubheadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the new view and not the parent; a true attachToParent
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.article_subheading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSubheadingViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.articleSubheadingView;
      // The search covers only descendants of rootView, so a root that itself carries this ID does
      // not match.
      TextView articleSubheadingView = ViewBindings.findChildViewById(rootView, id);
      if (articleSubheadingView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ArticleSubheadingViewBinding((FrameLayout) rootView, articleSubheadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
