/*
 * Inflates a dialog layout when constructed, and the setter methods write text, images and click
 * handlers straight into that layout's views. create() wraps the layout in a non-cancelable
 * AlertDialog, and show() creates one and displays it. Button clicks run their callback and then
 * dismiss the dialog. Dismissal invokes whatever action was last stored by dismiss().
 */
package se.soltavex.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import se.soltavex.R
import se.soltavex.utils.hide

class SimpleAlertBuilder(val context: Context, layoutId: Int) {

    /**
     * Lazy, because initializers run in declaration order and dialogLayout is declared below; the
     * builder is first read in create(), after the layout exists.
     */
    private val builder = lazy {
        AlertDialog.Builder(context, R.style.CustomAlertDialogTheme)
            .also {
                it.setView(dialogLayout)
                it.setCancelable(false)
                // Reads dismissAction when the dialog closes, so dismiss() may be called before or
                // after create().
                it.setOnDismissListener { dismissAction?.invoke() }
            }
    }

    /**
     * Stays null until create(); the button handlers and show() depend on it.
     */
    internal var dialog: AlertDialog? = null
    private var dismissAction: (() -> Unit)? = null
    private val dialogLayout =
        ContextCompat.getSystemService(context, LayoutInflater::class.java)!!.inflate(layoutId, null)
    /**
     * Kept as a Lazy object rather than a delegate, so it is read through .value.
     */
    private val topImage = lazy { dialogLayout.findViewById<AppCompatImageView>(R.id.alertImage) }
    private val titleTextView by lazy { dialogLayout.findViewById<TextView>(R.id.alertTitle) }
    private val descriptionTextView by lazy { dialogLayout.findViewById<TextView>(R.id.alertDescription) }
    private val positiveButton by lazy { dialogLayout.findViewById<Button>(R.id.alertPositiveButton) }
    private val negativeButton by lazy { dialogLayout.findViewById<Button>(R.id.alertNegativeButton) }

    fun create(): SimpleAlertBuilder {
        // Every call builds a new AlertDialog and replaces the stored one.
        dialog = builder.value.create()
        return this
    }

    fun show(): SimpleAlertBuilder {
        // needed to be called before show
        create()
        dialog!!.show()
        return this
    }

    fun title(@StringRes textRes: Int) {
        titleTextView.setText(textRes)
    }

    fun description(@StringRes textRes: Int) {
        descriptionTextView.setText(textRes)
    }

    fun image(@DrawableRes drawableRes: Int) {
        topImage.value.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    fun hideImage() {
        topImage.value.hide()
    }

    fun positiveButton(@StringRes textRes: Int, onClick: (() -> Unit)? = null) {
        positiveButton.setText(textRes)
        // Dismisses whichever dialog was created last, which in turn fires the stored dismiss
        // action.
        positiveButton.setOnClickListener {
            onClick?.invoke()
            dialog?.dismiss()
        }
    }

    fun negativeButton(@StringRes textRes: Int, onClick: (() -> Unit)? = null) {
        negativeButton.setText(textRes)
        negativeButton.setOnClickListener {
            onClick?.invoke()
            dialog?.dismiss()
        }
    }

    /**
     * Does not close the dialog; it only stores or clears the action run on dismissal.
     */
    fun dismiss(dismiss: (() -> Unit)? = null) {
        dismissAction = dismiss
    }
}
