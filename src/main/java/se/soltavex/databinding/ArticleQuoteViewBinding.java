/*
 * Wraps the article_quote_view layout, a LinearLayout root with quoteAuthor and quoteText
 * TextViews. inflate builds the layout and passes its root to bind. bind finds both children by
 * ID, author first, and throws a NullPointerException naming the first missing one. A successful
 * bind yields a binding whose fields are all non-null.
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

public final class ArticleQuoteViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quoteAuthor;

  @NonNull
  public final TextView quoteText;

  private ArticleQuoteViewBinding(@NonNull LinearLayout rootView, @NonNull TextView quoteAuthor,
      @NonNull TextView quoteText) {
    this.rootView = rootView;
    this.quoteAuthor = quoteAuthor;
    this.quoteText = quoteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleQuoteViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleQuoteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new root, not the parent, comes back; attaching when asked needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.article_quote_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleQuoteViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.quoteAuthor;
      TextView quoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (quoteAuthor == null) {
        break missingId;
      }

      id = R.id.quoteText;
      TextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ArticleQuoteViewBinding((LinearLayout) rootView, quoteAuthor, quoteText);
    }
    // With quoteAuthor missing, quoteText is never looked up and the message names quoteAuthor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
