/*
 * Tints a CheckBox's button with the library purple, with the color resolved through the
 * checkbox's own context.
 */
package com.oblera.pulse.unicorn.android.ui.extensions

import android.content.res.ColorStateList
import android.widget.CheckBox

import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R

fun CheckBox.setupComponentStyle() {
    buttonTintList = ColorStateList.valueOf(
        ContextCompat.getColor(context, R.color.pulse_unicorn_purple)
    )
}
