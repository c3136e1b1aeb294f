/*
 * Builds, but does not show, the confirmation dialog from the omni_key_popup layout, with an
 * optional poster image.
 */
package se.soltavex.views

import android.content.Context
import androidx.appcompat.app.AlertDialog
import se.soltavex.R

/**
 * The positive button runs the callback and then dismisses; the negative button only dismisses.
 * The !! holds because create() has just assigned dialog, and the caller must call show().
 */
fun Context.createOmniKeyPopup(showImage: Boolean, onPositiveButtonClicked: (() -> Unit)?): AlertDialog {
    return SimpleAlertBuilder(this, R.layout.omni_key_popup)
        .apply {
            title(R.string.omni_key_popup_title)
            description(R.string.omni_key_popup_text)
            negativeButton(R.string.omni_key_popup_negative_button)
            positiveButton(R.string.omni_key_popup_positive_button, onPositiveButtonClicked)
            if (showImage) image(R.drawable.omni_mer_sales_poster_feature2) else hideImage()
        }
        .create()
        .dialog!!
}
