/*
 * Wraps the article_map_view layout, a LinearLayout root around one CustomMapView. bind finds the
 * map view by ID below the root. It either returns a binding holding both views or throws a
 * NullPointerException naming the missing ID.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;
import se.soltavex.views.CustomMapView;

public final class ArticleMapViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMapView mapView;

  private ArticleMapViewBinding(@NonNull LinearLayout rootView, @NonNull CustomMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The new view is inflated unattached so it is what bind receives; a true attachToParent then
    // adds it to the parent, which must be non-null.
    View root = inflater.inflate(R.layout.article_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleMapViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mapView;
      // The search skips rootView itself, so the map view must be a descendant of the root, not
      // the root.
      CustomMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ArticleMapViewBinding((LinearLayout) rootView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
