/*
 * Exposes two composable preview lambdas, both rendering the same base login alert dialog preview.
 */
package se.soltavex.compose.dialog

import androidx.compose.runtime.Composable

public val loginAlertDialogPreview1: @Composable () -> Unit = { Preview_LoginAlertDialog_Base() }

public val loginAlertDialogPreview2: @Composable () -> Unit = { Preview_LoginAlertDialog_Base() }
