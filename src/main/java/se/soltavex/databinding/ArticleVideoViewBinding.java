/*
 * Wraps the article_video_view layout: a LinearLayout root with a ComposeView, a caption TextView
 * and a FrameLayout. Either inflate overload builds the layout and hands its root to bind. bind
 * finds the three children by ID in order and stops at the first absent one, throwing a
 * NullPointerException with its resource name. Only bind calls the private constructor, so all
 * fields are non-null.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleVideoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView articleVideoComposeView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final FrameLayout imageFrame;

  private ArticleVideoViewBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView articleVideoComposeView, @NonNull TextView caption,
      @NonNull FrameLayout imageFrame) {
    this.rootView = rootView;
    this.articleVideoComposeView = articleVideoComposeView;
    this.caption = caption;
    this.imageFrame = imageFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; addView below attaches it only
    // when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.article_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleVideoViewBinding bind(@NonNull View rootView) {
    // Tracks the current lookup; for example, a missing caption leaves id at R.id.caption,
    // imageFrame is never searched, and the message names caption.
    int id;
    missingId: {
      id = R.id.articleVideoComposeView;
      ComposeView articleVideoComposeView = ViewBindings.findChildViewById(rootView, id);
      if (articleVideoComposeView == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ArticleVideoViewBinding((LinearLayout) rootView, articleVideoComposeView, caption,
          imageFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
