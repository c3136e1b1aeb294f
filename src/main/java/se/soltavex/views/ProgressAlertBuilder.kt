/*
 * Builds a non-cancelable alert dialog around an inflated progress layout and styles its title,
 * message and background to the app's Compose theme. The layout is inflated at construction, while
 * its views and the dialog builder resolve lazily. dialog stays null until create() runs, and
 * title() and message() write into the same views the dialog shows.
 */
package se.soltavex.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import se.soltavex.App
import se.soltavex.R
import se.soltavex.compose.applyComposeTextStyle
import se.soltavex.compose.getColors

class ProgressAlertBuilder(val context: Context) {

    private val dialogLayout: View = ContextCompat.getSystemService(context, LayoutInflater::class.java)!!.inflate(R.layout.alert_progress, null)
    private val titleTextView: TextView by lazy { dialogLayout.findViewById(R.id.alertTitle) }
    private val messageTextView: TextView by lazy { dialogLayout.findViewById(R.id.alertMessage) }
    private val container: LinearLayout by lazy { dialogLayout.findViewById(R.id.alertContainer) }

    private val builder: AlertDialog.Builder by lazy {
        AlertDialog.Builder(context, R.style.CustomAlertDialogTheme).apply {
            setView(dialogLayout)
            // Back presses and outside taps do not close the dialog, so the caller has to dismiss
            // it.
            setCancelable(false)
        }
    }
    /**
     * Set only by create(); showing and dismissing it is left to the caller.
     */
    internal var dialog: AlertDialog? = null

    fun create(): ProgressAlertBuilder {
        dialog = builder.create()
        container.setBackgroundColor(context.getColors().canvasSecondary.toArgb())
        applyComposeTextStyle(titleTextView, context, App.typography.h3)
        applyComposeTextStyle(messageTextView, context, App.typography.h7)
        return this
    }

    fun title(@StringRes textRes: Int) {
        titleTextView.setText(textRes)
    }

    fun message(@StringRes textRes: Int) {
        messageTextView.setText(textRes)
    }
}
