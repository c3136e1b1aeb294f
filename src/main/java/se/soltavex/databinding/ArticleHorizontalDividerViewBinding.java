/*
 * Binds article_horizontal_divider_view, whose FrameLayout root holds one required FrameLayout
 * child, divider. Both inflate overloads build the tree and pass it to bind, which throws naming
 * the id when that child is absent.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleHorizontalDividerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout divider;

  private ArticleHorizontalDividerViewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHorizontalDividerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHorizontalDividerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout parameters from parent while
    // returning the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.article_horizontal_divider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHorizontalDividerViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    missingId: {
      id = R.id.divider;
      // The child is a FrameLayout nested in the root FrameLayout. A null result means no view
      // with this id exists below the root.
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ArticleHorizontalDividerViewBinding((FrameLayout) rootView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
