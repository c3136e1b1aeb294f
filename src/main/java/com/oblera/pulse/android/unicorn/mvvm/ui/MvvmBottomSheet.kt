/*
 * Supplies a base bottom sheet that inflates a subclass layout, lets the subclass set up views,
 * and then hands it the view model. The observe helpers tie LiveData observers to the view
 * lifecycle.
 */
package com.oblera.pulse.android.unicorn.mvvm.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class MvvmBottomSheet<VM : ViewModel> : BottomSheetDialogFragment() {

    protected lateinit var bottomSheetView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initViews runs before the view is returned, so subclasses can look up children of
        // bottomSheetView there.
        bottomSheetView = LayoutInflater.from(requireContext()).inflate(getLayoutId(), container, false)
        initViews()
        return bottomSheetView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so viewLifecycleOwner already exists when initViewModel
        // registers observers.
        initViewModel(viewModel)
    }

    /**
     * The inner call resolves to LiveData's own observe member, because members win over
     * extensions. Using viewLifecycleOwner removes observers when the view is destroyed, so a
     * recreated view does not get duplicate observers.
     */
    fun <T> LiveData<T>.observe(observe: (T) -> Unit) =
        observe(viewLifecycleOwner, Observer { observe(it) })

    /**
     * Without JvmName, both helpers would compile to observe(LiveData, Function1) on the JVM and
     * clash.
     */
    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>, observe: (T) -> Unit) = liveData.observe(observe)

    abstract fun getLayoutId(): Int

    protected abstract val viewModel: VM

    abstract fun initViews()

    abstract fun initViewModel(viewModel: VM)
}
