/*
 * Wraps the data_controller layout's LinearLayout root, which has no child fields, so bind only
 * checks for null and casts.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import se.soltavex.R;

public final class DataControllerBinding implements ViewBinding {
  private final LinearLayout rootView;

  private DataControllerBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DataControllerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DataControllerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DataControllerBinding bind(View rootView) {
    // With no child lookups there is no ID to report, so a null root fails with the parameter name
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException here.
    return new DataControllerBinding((LinearLayout) rootView);
  }
}
