/*
 * Binds the dialog_debug layout, a FrameLayout root containing one WebView, to typed fields.
 * inflate produces the layout and calls bind, which looks up alertWebView by ID and wraps it with
 * the root, or throws naming that ID when it is absent.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class DialogDebugBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Located by R.id.alertWebView in bind; non-null in any constructed binding.
   */
  public final WebView alertWebView;

  private DialogDebugBinding(FrameLayout rootView, WebView alertWebView) {
    this.rootView = rootView;
    this.alertWebView = alertWebView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogDebugBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDebugBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_debug, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDebugBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.alertWebView;
      WebView alertWebView = ViewBindings.findChildViewById(rootView, id);
      if (alertWebView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a FrameLayout.
      return new DialogDebugBinding((FrameLayout) rootView, alertWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
