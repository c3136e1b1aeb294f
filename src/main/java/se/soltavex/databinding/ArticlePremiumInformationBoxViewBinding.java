/*
 * Wraps the article_premium_information_box_view layout: a FrameLayout root with a CardView, a
 * MaterialButton, and title and text TextViews. Either inflate overload builds the layout and
 * passes its root to bind. bind finds the four children by ID in a fixed order and stops at the
 * first absent one, throwing a NullPointerException with that ID's resource name. The private
 * constructor is called only from bind, so all fields are set, non-null and final.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.soltavex.R;

public final class ArticlePremiumInformationBoxViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton premiumInformationBoxButton;

  @NonNull
  public final CardView premiumInformationBoxContainer;

  @NonNull
  public final TextView premiumInformationBoxText;

  @NonNull
  public final TextView premiumInformationBoxTitle;

  private ArticlePremiumInformationBoxViewBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton premiumInformationBoxButton,
      @NonNull CardView premiumInformationBoxContainer,
      @NonNull TextView premiumInformationBoxText, @NonNull TextView premiumInformationBoxTitle) {
    this.rootView = rootView;
    this.premiumInformationBoxButton = premiumInformationBoxButton;
    this.premiumInformationBoxContainer = premiumInformationBoxContainer;
    this.premiumInformationBoxText = premiumInformationBoxText;
    this.premiumInformationBoxTitle = premiumInformationBoxTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticlePremiumInformationBoxViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticlePremiumInformationBoxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root; attaching to the parent is done
    // below when requested.
    View root = inflater.inflate(R.layout.article_premium_information_box_view, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticlePremiumInformationBoxViewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the view that failed; for example, a
    // missing premiumInformationBoxText means the title is never searched and the message names
    // premiumInformationBoxText.
    int id;
    missingId: {
      id = R.id.premiumInformationBoxButton;
      MaterialButton premiumInformationBoxButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumInformationBoxButton == null) {
        break missingId;
      }

      id = R.id.premiumInformationBoxContainer;
      CardView premiumInformationBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumInformationBoxContainer == null) {
        break missingId;
      }

      id = R.id.premiumInformationBoxText;
      TextView premiumInformationBoxText = ViewBindings.findChildViewById(rootView, id);
      if (premiumInformationBoxText == null) {
        break missingId;
      }

      id = R.id.premiumInformationBoxTitle;
      TextView premiumInformationBoxTitle = ViewBindings.findChildViewById(rootView, id);
      if (premiumInformationBoxTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ArticlePremiumInformationBoxViewBinding((FrameLayout) rootView,
          premiumInformationBoxButton, premiumInformationBoxContainer, premiumInformationBoxText,
          premiumInformationBoxTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
