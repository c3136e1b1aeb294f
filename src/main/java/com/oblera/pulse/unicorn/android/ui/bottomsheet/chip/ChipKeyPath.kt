/*
 * Shows a key path as a tappable chip. Tapping it hands its key path to the listener and then
 * removes the chip from its flexbox parent. Callers must call setupKeyPathChip and
 * setFlexboxParent before any tap, because the click handler reads those lateinit fields.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet.chip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.m10s.pulse.unicorn.R

class ChipKeyPath @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var flexbox: FlexboxLayout
    lateinit var keyPathChipRemovedListener: OnKeyPathChipRemoved
    lateinit var keyPath: String

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_chip_key_path, this, true)
        orientation = VERTICAL
        setOnClickListener {
            val parent = flexbox
            // The listener gets the key path before the chip leaves the flexbox, so it still runs
            // while the chip is attached.
            keyPathChipRemovedListener.onKeyPathChipRemoved(keyPath)
            parent.removeView(this)
        }
    }

    fun setupKeyPathChip(keyPath: String, keyPathChipRemovedListener: OnKeyPathChipRemoved) {
        this.keyPath = keyPath
        findViewById<TextView>(R.id.chip_key_path_name).text = keyPath
        this.keyPathChipRemovedListener = keyPathChipRemovedListener
    }

    fun setFlexboxParent(flexbox: FlexboxLayout) {
        this.flexbox = flexbox
    }
}
