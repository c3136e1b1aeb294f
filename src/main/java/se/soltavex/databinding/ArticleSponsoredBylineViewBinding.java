/*
 * Wraps the article_sponsored_byline_view layout, a FrameLayout root with one TextView,
 * annonsTextView. inflate builds the layout and hands its root to bind. bind looks the text view
 * up by ID below the root and throws a NullPointerException naming the ID if it is absent.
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

public final class ArticleSponsoredBylineViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView annonsTextView;

  private ArticleSponsoredBylineViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView annonsTextView) {
    this.rootView = rootView;
    this.annonsTextView = annonsTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleSponsoredBylineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleSponsoredBylineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new view itself; it is added to the parent afterwards
    // only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.article_sponsored_byline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleSponsoredBylineViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.annonsTextView;
      // The search covers only views below rootView, so the root itself never matches.
      TextView annonsTextView = ViewBindings.findChildViewById(rootView, id);
      if (annonsTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ArticleSponsoredBylineViewBinding((FrameLayout) rootView, annonsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
