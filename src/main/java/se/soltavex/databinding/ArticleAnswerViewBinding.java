/*
 * Holds typed references to the views of the article_answer_view layout so callers reach them
 * without repeated lookups. Either inflate overload builds the layout and hands the new root to
 * bind. bind looks up six required child views by ID, stops at the first one absent, and throws a
 * NullPointerException naming it. Only bind calls the private constructor, so every instance has
 * all fields non-null and fixed for its lifetime, and getRoot returns the ConstraintLayout at the
 * top of the layout.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class ArticleAnswerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView anwserText;

  @NonNull
  public final ComposeView expertImage;

  @NonNull
  public final ConstraintLayout expertInformationContainer;

  @NonNull
  public final TextView expertJobTitle;

  @NonNull
  public final TextView expertName;

  @NonNull
  public final LinearLayout expertTextInformationContainer;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ArticleAnswerViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView anwserText,
      @NonNull ComposeView expertImage, @NonNull ConstraintLayout expertInformationContainer,
      @NonNull TextView expertJobTitle, @NonNull TextView expertName,
      @NonNull LinearLayout expertTextInformationContainer) {
    this.rootView = rootView;
    this.anwserText = anwserText;
    this.expertImage = expertImage;
    this.expertInformationContainer = expertInformationContainer;
    this.expertJobTitle = expertJobTitle;
    this.expertName = expertName;
    this.expertTextInformationContainer = expertTextInformationContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater returns the parent rather than the
    // new view when it attaches; the parent is still passed so the root's layout attributes are
    // read against the parent's type.
    View root = inflater.inflate(R.layout.article_answer_view, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleAnswerViewBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it holds the ID of the first view that was
    // not found.
    int id;
    missingId: {
      id = R.id.anwserText;
      // findChildViewById searches below rootView and does not match rootView itself.
      TextView anwserText = ViewBindings.findChildViewById(rootView, id);
      if (anwserText == null) {
        break missingId;
      }

      id = R.id.expertImage;
      ComposeView expertImage = ViewBindings.findChildViewById(rootView, id);
      if (expertImage == null) {
        break missingId;
      }

      id = R.id.expertInformationContainer;
      ConstraintLayout expertInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (expertInformationContainer == null) {
        break missingId;
      }

      id = R.id.expertJobTitle;
      TextView expertJobTitle = ViewBindings.findChildViewById(rootView, id);
      if (expertJobTitle == null) {
        break missingId;
      }

      id = R.id.expertName;
      TextView expertName = ViewBindings.findChildViewById(rootView, id);
      if (expertName == null) {
        break missingId;
      }

      id = R.id.expertTextInformationContainer;
      LinearLayout expertTextInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (expertTextInformationContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ArticleAnswerViewBinding((ConstraintLayout) rootView, anwserText, expertImage,
          expertInformationContainer, expertJobTitle, expertName, expertTextInformationContainer);
    }
    // For example, if expertImage is absent, id still holds R.id.expertImage, the later lookups
    // are skipped, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
