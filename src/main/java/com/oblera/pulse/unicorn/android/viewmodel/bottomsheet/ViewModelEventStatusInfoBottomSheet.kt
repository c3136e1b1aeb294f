/*
 * Public, empty ViewModel; the only one among these ViewModels not marked internal.
 */
package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.ViewModel

class ViewModelEventStatusInfoBottomSheet : ViewModel() {
}
