/*
 * Binds the debug_settings_activity layout, a LinearLayout root, to a FrameLayout named settings
 * and a ComposeView named tempButtonTest. Both inflate overloads end in bind, which requires
 * settings and then tempButtonTest and builds the instance only when both exist.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class DebugSettingsActivityBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Found by R.id.settings; not null once bind has returned.
   */
  public final FrameLayout settings;

  public final ComposeView tempButtonTest;

  private DebugSettingsActivityBinding(LinearLayout rootView, FrameLayout settings,
      ComposeView tempButtonTest) {
    this.rootView = rootView;
    this.settings = settings;
    this.tempButtonTest = tempButtonTest;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DebugSettingsActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DebugSettingsActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the call returns the
    // layout's own root for bind instead of the parent.
    View root = inflater.inflate(R.layout.debug_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebugSettingsActivityBinding bind(View rootView) {
    // The first missing child view stops the lookup and its ID is reported below.
    int id;
    missingId: {
      id = R.id.settings;
      FrameLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.tempButtonTest;
      ComposeView tempButtonTest = ViewBindings.findChildViewById(rootView, id);
      if (tempButtonTest == null) {
        break missingId;
      }

      return new DebugSettingsActivityBinding((LinearLayout) rootView, settings, tempButtonTest);
    }
    // If settings is present but tempButtonTest is missing, id is R.id.tempButtonTest and its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
