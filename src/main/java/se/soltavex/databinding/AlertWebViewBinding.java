/*
 * Binds the alert_web_view layout, a FrameLayout root whose single required child is a WebView.
 * inflate creates the view tree and hands it to bind, which either returns the holder or throws
 * when the WebView id cannot be found.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class AlertWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView alertWebView;

  private AlertWebViewBinding(@NonNull FrameLayout rootView, @NonNull WebView alertWebView) {
    this.rootView = rootView;
    this.alertWebView = alertWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the FrameLayout itself. attachToParent
    // then decides whether it is added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.alert_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertWebViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // With one lookup the labelled block has one exit, and id can only hold the WebView's id when
    // the exception is built.
    missingId: {
      id = R.id.alertWebView;
      WebView alertWebView = ViewBindings.findChildViewById(rootView, id);
      if (alertWebView == null) {
        break missingId;
      }

      return new AlertWebViewBinding((FrameLayout) rootView, alertWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
