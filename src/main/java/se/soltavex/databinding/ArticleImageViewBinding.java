/*
 * Wraps the article_image_view layout: a LinearLayout root holding a caption TextView, a
 * ComposeView and a FrameLayout. inflate builds the layout and hands its root to bind. bind finds
 * the three children by ID in order and throws a NullPointerException naming the first one absent.
 * Only bind reaches the private constructor, so every field is non-null.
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

public final class ArticleImageViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ComposeView composeTeaserImage;

  @NonNull
  public final FrameLayout imageFrame;

  private ArticleImageViewBinding(@NonNull LinearLayout rootView, @NonNull TextView caption,
      @NonNull ComposeView composeTeaserImage, @NonNull FrameLayout imageFrame) {
    this.rootView = rootView;
    this.caption = caption;
    this.composeTeaserImage = composeTeaserImage;
    this.imageFrame = imageFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the inflated view itself comes back for bind; attaching,
    // when asked, is done by addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.article_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleImageViewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so the error below can name it; for example, a missing
    // imageFrame leaves id at R.id.imageFrame after caption and composeTeaserImage were found.
    int id;
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.composeTeaserImage;
      ComposeView composeTeaserImage = ViewBindings.findChildViewById(rootView, id);
      if (composeTeaserImage == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ArticleImageViewBinding((LinearLayout) rootView, caption, composeTeaserImage,
          imageFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
