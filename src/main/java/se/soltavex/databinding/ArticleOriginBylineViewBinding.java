/*
 * Binds article_origin_byline_view, a LinearLayout root with one required TextView,
 * originBylineText. inflate creates the tree and calls bind, which has a single check and so needs
 * no labelled block.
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

public final class ArticleOriginBylineViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView originBylineText;

  private ArticleOriginBylineViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView originBylineText) {
    this.rootView = rootView;
    this.originBylineText = originBylineText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleOriginBylineViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleOriginBylineViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false means this returns the LinearLayout root itself. Parent gives layout
    // parameters, and a true attachToParent needs it non-null.
    View root = inflater.inflate(R.layout.article_origin_byline_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleOriginBylineViewBinding bind(@NonNull View rootView) {
    int id = R.id.originBylineText;
    TextView originBylineText = ViewBindings.findChildViewById(rootView, id);
    // A null result means the id is absent below the root, and the resource name of that id is put
    // in the NullPointerException message.
    if (originBylineText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new ArticleOriginBylineViewBinding((LinearLayout) rootView, originBylineText);
  }
}
