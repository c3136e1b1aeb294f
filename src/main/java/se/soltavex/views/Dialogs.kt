/*
 * Builds two app dialogs, each with a plain-function form for Java. Both return the AlertDialog
 * without showing it, so the caller calls show() and decides when it is dismissed.
 */
package se.soltavex.views

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import se.soltavex.R

/** A progress dialog that only the caller can dismiss; created, not shown. */
fun Context.createIndeterminateProgressDialog(@StringRes messageResource: Int, @StringRes titleResource: Int): AlertDialog =
    ProgressAlertBuilder(this).apply {
        // dialog!! throws NullPointerException if create() leaves the builder without a dialog.
        title(titleResource)
        message(messageResource)
    }.create().dialog!!

/**
 * Renamed because, on the JVM, the extension above has the same signature (Context, Int, Int).
 */
@JvmName("createIndeterminateProgressDialogFor")
fun createIndeterminateProgressDialog(context: Context, @StringRes messageResource: Int, @StringRes titleResource: Int) =
    context.createIndeterminateProgressDialog(messageResource, titleResource)

/** Asks before the mail app opens to write to an article's author; created, not shown. */
fun createEmailConfirmationDialog(context: Context, onSend: () -> Unit, onCancel: () -> Unit): AlertDialog =
    SimpleAlertBuilder(context, R.layout.alert_simple).apply {
        // The alert_simple layout is used without its image here.
        hideImage()
        title(R.string.email_confirmation_dialog_title)
        description(R.string.email_confirmation_dialog_text)
        // onSend runs on the positive button and onCancel on the negative one; the same !! rule
        // applies after create().
        positiveButton(R.string.email_confirmation_dialog_positive_button, onSend)
        negativeButton(R.string.email_confirmation_dialog_negative_button, onCancel)
    }.create().dialog!!
