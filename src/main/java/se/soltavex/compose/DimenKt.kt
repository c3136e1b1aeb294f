/*
 * Converts a Dp to pixels after truncating it to whole dp.
 */
@file:JvmName("DimenKt")

package se.soltavex.compose

import androidx.compose.ui.unit.Dp
import se.soltavex.utils.dpToPx

fun Dp.toPixels(): Int = dpToPx(this.value.toInt())
