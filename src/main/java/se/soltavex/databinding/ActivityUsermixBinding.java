/*
 * Binds the activity_usermix layout: a CoordinatorLayout root with an app bar, a toolbar and a
 * frame container. inflate creates the tree and delegates to bind. bind requires the three
 * children by ID and throws a NullPointerException naming the first one that is absent.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import se.soltavex.R;

public final class ActivityUsermixBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Toolbar topToolbar;

  private ActivityUsermixBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout container,
      @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.container = container;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsermixBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout parameters come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsermixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done here rather than by the inflater, so bind always receives the
    // layout root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_usermix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsermixBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. With no app bar, id remains R.id.appBarLayout and the
    // container and toolbar are never searched.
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

      id = R.id.top_toolbar;
      Toolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout, or it throws ClassCastException.
      return new ActivityUsermixBinding((CoordinatorLayout) rootView, appBarLayout, container,
          topToolbar);
    }
    // The failing ID is turned into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
