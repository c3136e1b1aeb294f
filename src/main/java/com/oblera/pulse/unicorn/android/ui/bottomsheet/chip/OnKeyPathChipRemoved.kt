/*
 * Callback that is handed the key path string of a removed chip.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet.chip

interface OnKeyPathChipRemoved {

    fun onKeyPathChipRemoved(keyPath: String)
}
