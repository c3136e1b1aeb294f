/*
 * Binds article_number_fact_view, a LinearLayout root with two TextViews, numberFactText and
 * numberFactTitle. Both inflate overloads inflate the layout and hand off to bind, whose checks
 * make the holder's two TextView fields non-null.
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

public final class ArticleNumberFactViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numberFactText;

  @NonNull
  public final TextView numberFactTitle;

  private ArticleNumberFactViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView numberFactText, @NonNull TextView numberFactTitle) {
    this.rootView = rootView;
    this.numberFactText = numberFactText;
    this.numberFactTitle = numberFactTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleNumberFactViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleNumberFactViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the LinearLayout root as the return value. Parent contributes
    // layout parameters and is required to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.article_number_fact_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleNumberFactViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Text comes before title. With numberFactText present and numberFactTitle absent, id ends at
    // numberFactTitle and the exception names it.
    missingId: {
      id = R.id.numberFactText;
      TextView numberFactText = ViewBindings.findChildViewById(rootView, id);
      if (numberFactText == null) {
        break missingId;
      }

      id = R.id.numberFactTitle;
      TextView numberFactTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberFactTitle == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the LinearLayout cast is the remaining way to
      // fail.
      return new ArticleNumberFactViewBinding((LinearLayout) rootView, numberFactText,
          numberFactTitle);
    }
    // Resolved only on the failure path, so the resource name lookup costs nothing when binding
    // succeeds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
