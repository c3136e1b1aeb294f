/*
 * Binds a LinearLayout that contains a ProgressBar, exposing the root twice, as rootView and as
 * loadMore, plus the bar. The inflate overloads build the layout and pass it to bind.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;

public final class RecyclerviewProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView, not a separate child.
     */
    @NonNull
    public final LinearLayout loadMore;

    @NonNull
    public final ProgressBar progressBar2;

    private RecyclerviewProgressBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout loadMore, @NonNull ProgressBar progressBar2) {
        this.rootView = rootView;
        this.loadMore = loadMore;
        this.progressBar2 = progressBar2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerviewProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerviewProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as this layout's root; attaching then happens
        // through addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.recyclerview_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerviewProgressBinding bind(@NonNull View rootView) {
        // The root is used directly because the child lookup below searches only inside the root
        // and would never match the root's own ID.
        LinearLayout loadMore = (LinearLayout) rootView;

        // A null result throws with progressBar2's resource name in the message.
        ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, R.id.progressBar2);
        if (progressBar2 == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.progressBar2)));
        }

        return new RecyclerviewProgressBinding((LinearLayout) rootView, loadMore, progressBar2);
    }
}
