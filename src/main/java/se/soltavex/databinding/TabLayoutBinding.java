/*
 * Binds a layout whose root is itself a TabLayout, with no children looked up; tabLayout and
 * rootView refer to the same view.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

import se.soltavex.R;

public final class TabLayoutBinding implements ViewBinding {
    @NonNull
    private final TabLayout rootView;

    @NonNull
    public final TabLayout tabLayout;

    private TabLayoutBinding(@NonNull TabLayout rootView, @NonNull TabLayout tabLayout) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
    }

    @Override
    @NonNull
    public TabLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the TabLayout itself; attaching with true
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.tab_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabLayoutBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, so a null argument is caught here with the message
        // rootView instead of failing at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type throws ClassCastException.
        TabLayout tabLayout = (TabLayout) rootView;

        return new TabLayoutBinding((TabLayout) rootView, tabLayout);
    }
}
