/*
 * Binds a LinearLayout row with a ComposeView icon, a TextView name and a CustomSeekBar. The
 * inflate overloads build the row and call bind. bind finds the three children by ID in that order
 * and builds the holder, or throws a NullPointerException naming the first one it cannot find.
 */
package se.soltavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.soltavex.R;
import se.soltavex.views.CustomSeekBar;

public final class UsermixCategorySeekBarBinding implements ViewBinding {
    /**
     * Cast from the view given to bind, so the row's root has to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ComposeView categoryIconCompose;

    @NonNull
    public final TextView categoryName;

    @NonNull
    public final CustomSeekBar seekBar;

    private UsermixCategorySeekBarBinding(@NonNull LinearLayout rootView,
            @NonNull ComposeView categoryIconCompose,
            @NonNull TextView categoryName,
            @NonNull CustomSeekBar seekBar) {
        this.rootView = rootView;
        this.categoryIconCompose = categoryIconCompose;
        this.categoryName = categoryName;
        this.seekBar = seekBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UsermixCategorySeekBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UsermixCategorySeekBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the call return the row's root; attachToParent true then adds
        // it through addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.usermix_category_seek_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UsermixCategorySeekBarBinding bind(@NonNull View rootView) {
        // Breaks out of the block to report the first view that is missing.
        int id;
        // id is set before each lookup so a break leaves the failing view's ID in place for the
        // message below.
        missingId: {
            id = R.id.categoryIconCompose;
            ComposeView categoryIconCompose = ViewBindings.findChildViewById(rootView, id);
            if (categoryIconCompose == null) {
                break missingId;
            }

            // The IDs mix spellings: category_name and seek_bar are snake_case while
            // categoryIconCompose is camelCase, though all three fields are camelCase.
            id = R.id.category_name;
            TextView categoryName = ViewBindings.findChildViewById(rootView, id);
            if (categoryName == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            CustomSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            return new UsermixCategorySeekBarBinding((LinearLayout) rootView, categoryIconCompose,
                    categoryName, seekBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
