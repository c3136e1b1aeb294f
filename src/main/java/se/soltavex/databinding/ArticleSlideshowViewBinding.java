/*
 * Binds the article_slideshow_view layout, a FrameLayout root around one ComposeView, to typed
 * fields. The inflate overloads inflate the layout and pass its root to bind, which requires the
 * ComposeView child to be present and builds the instance around it.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleSlideshowViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Found by R.id.slideshowComposeView under rootView; not null once bind has returned.
   */
  public final ComposeView slideshowComposeView;

  private ArticleSlideshowViewBinding(FrameLayout rootView, ComposeView slideshowComposeView) {
    this.rootView = rootView;
    this.slideshowComposeView = slideshowComposeView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ArticleSlideshowViewBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static ArticleSlideshowViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_slideshow_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleSlideshowViewBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.slideshowComposeView;
      ComposeView slideshowComposeView = ViewBindings.findChildViewById(rootView, id);
      if (slideshowComposeView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the supplied root is not a FrameLayout, even
      // if the child was found.
      return new ArticleSlideshowViewBinding((FrameLayout) rootView, slideshowComposeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
