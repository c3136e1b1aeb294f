/*
 * Binds the activity_topic layout, rooted at a CoordinatorLayout with an app bar, a toolbar, a
 * frame container and a ComposeView. inflate builds the view tree and hands it to bind. bind
 * fetches the four children by ID in a fixed order and builds the binding only when none is
 * missing; otherwise it throws a NullPointerException naming the first ID not found.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import se.soltavex.R;

public final class ActivityTopicBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * Compose host view, found in the layout like any other child; bind requires it to be present.
   */
  @NonNull
  public final ComposeView dialogCompose;

  @NonNull
  public final Toolbar topToolbar;

  private ActivityTopicBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout container,
      @NonNull ComposeView dialogCompose, @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.dialogCompose = dialogCompose;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only supplies layout parameters, and addView below
    // attaches on request, so a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the error path knows which ID failed. If only dialog_compose
    // is absent, the first two lookups pass and the message names the R.id.dialog_compose
    // resource.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dialog_compose;
      ComposeView dialogCompose = ViewBindings.findChildViewById(rootView, id);
      if (dialogCompose == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      Toolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; any other root type throws ClassCastException.
      return new ActivityTopicBinding((CoordinatorLayout) rootView, appBarLayout, container,
          dialogCompose, topToolbar);
    }
    // Converts the failing numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
