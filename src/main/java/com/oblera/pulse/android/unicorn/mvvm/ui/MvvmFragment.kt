/*
 * Supplies a base fragment that follows the same order as the bottom sheet base: inflate the
 * layout, call initViews, return the view, and only then pass the view model to initViewModel.
 */
package com.oblera.pulse.android.unicorn.mvvm.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

abstract class MvvmFragment<VM : ViewModel> : Fragment() {

    protected lateinit var fragmentView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // fragmentView is set before initViews, so subclasses may read it inside initViews.
        fragmentView = LayoutInflater.from(requireContext()).inflate(getLayoutId(), container, false)
        initViews()
        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViewModel is called here rather than in onCreateView, because viewLifecycleOwner is
        // only valid once a view has been created.
        initViewModel(viewModel)
    }

    /**
     * The observer is bound to the view's lifecycle, not the fragment's, so it stops once the view
     * is destroyed, even while the fragment remains.
     */
    fun <T> LiveData<T>.observe(observe: (T) -> Unit) =
        observe(viewLifecycleOwner, Observer { observe(it) })

    /**
     * The renamed JVM name keeps this overload's bytecode signature distinct from the extension
     * above.
     */
    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>, observe: (T) -> Unit) = liveData.observe(observe)

    abstract fun getLayoutId(): Int

    protected abstract val viewModel: VM

    abstract fun initViews()

    abstract fun initViewModel(viewModel: VM)
}
