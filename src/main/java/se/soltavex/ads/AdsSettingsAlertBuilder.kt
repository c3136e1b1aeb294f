/*
 * Builds and shows a non-cancelable ads-settings dialog over one inflated layout that is reused on
 * every show. Callers wire the close button, footer text and two link actions through the public
 * methods, which act on views found lazily in that layout. show dismisses any previous dialog,
 * detaches the layout and creates a fresh dialog that displays the creative ID.
 */
package se.soltavex.ads

import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import se.soltavex.R

class AdsSettingsAlertBuilder(
    val context: Context,
    private val creativeId: String
) {
    private var dialog: AlertDialog? = null

    /**
     * Lazy so it is first read only in show, after dialogLayout below has been inflated by the
     * constructor; the same builder, and so the same layout view, backs every dialog it creates.
     */
    private val builder by lazy {
        AlertDialog.Builder(context, R.style.CustomAlertDialogTheme).apply {
            setView(dialogLayout)
            setCancelable(false)
        }
    }

    private val dialogLayout: View =
        ContextCompat.getSystemService(context, LayoutInflater::class.java)!!
            .inflate(R.layout.alert_ads_settings, null)

    fun show(): AdsSettingsAlertBuilder = this.apply {
        dialog?.dismiss()
        (dialogLayout.parent as? ViewGroup)?.removeView(dialogLayout)
        dialog = builder.create().apply {
            creativeIdTextView.text = "Annonsens ID-nummer: $creativeId"
            show()
        }
    }

    private val closeButton: ImageButton by lazy { dialogLayout.findViewById(R.id.alert_ads_settings_close) }

    fun onCloseClicked() {
        // The listener reads dialog at click time, so wiring it before or after show reaches
        // whichever dialog is current.
        closeButton.setOnClickListener { dialog?.cancel() }
    }

    private val footerTextView: TextView by lazy { dialogLayout.findViewById(R.id.alert_ads_settings_footer) }

    fun footerSpannableText(footerText: SpannableString) {
        footerTextView.setText(footerText, TextView.BufferType.SPANNABLE)
    }

    private val firstLinkTextView: TextView by lazy { dialogLayout.findViewById(R.id.alert_ads_settings_link_1) }

    fun onFirstLinkClicked(function: () -> Unit) {
        firstLinkTextView.setOnClickListener { function() }
    }

    private val secondLinkTextView: TextView by lazy { dialogLayout.findViewById(R.id.alert_ads_settings_link_2) }

    fun onSecondLinkClicked(function: () -> Unit) {
        secondLinkTextView.setOnClickListener { function() }
    }

    private val creativeIdTextView: TextView by lazy { dialogLayout.findViewById(R.id.creativeId) }
}
