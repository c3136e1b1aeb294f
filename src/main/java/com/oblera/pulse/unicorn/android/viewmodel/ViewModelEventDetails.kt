/*
 * Declares an empty ViewModel with no fields, state or methods of its own.
 */
package com.oblera.pulse.unicorn.android.viewmodel

import androidx.lifecycle.ViewModel

internal class ViewModelEventDetails : ViewModel() {
}
