/*
 * Binds the article_question_view layout, a LinearLayout root holding two MaterialButtons and a
 * TextView, to typed fields. Either inflate overload inflates the layout and hands its root to
 * bind. bind finds each child by ID and builds the instance, or throws naming the first ID it
 * could not find.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class ArticleQuestionViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Never null once built, because bind constructs the binding only after all three lookups
   * succeed.
   */
  public final MaterialButton nextQuestion;

  public final MaterialButton previousQuestion;

  public final TextView questionText;

  private ArticleQuestionViewBinding(LinearLayout rootView, MaterialButton nextQuestion,
      MaterialButton previousQuestion, TextView questionText) {
    this.rootView = rootView;
    this.nextQuestion = nextQuestion;
    this.previousQuestion = previousQuestion;
    this.questionText = questionText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ArticleQuestionViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ArticleQuestionViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters while still returning
    // the layout's own root for bind. Attaching is done by hand afterwards, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.article_question_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticleQuestionViewBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.nextQuestion;
      MaterialButton nextQuestion = ViewBindings.findChildViewById(rootView, id);
      if (nextQuestion == null) {
        break missingId;
      }

      id = R.id.previousQuestion;
      MaterialButton previousQuestion = ViewBindings.findChildViewById(rootView, id);
      if (previousQuestion == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      return new ArticleQuestionViewBinding((LinearLayout) rootView, nextQuestion, previousQuestion,
          questionText);
    }
    // For example, if nextQuestion is found but previousQuestion is not, id still holds
    // R.id.previousQuestion, and getResourceName turns it into that view's resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
