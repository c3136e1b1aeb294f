/*
 * Base for fragments that links an optional toolbar to navigation and passes the view model to
 * setup once the view exists. onViewCreated runs setupToolbar, then initViewModel; sharedViewModel
 * is scoped to the activity, so its fragments share one instance.
 */
package com.oblera.pulse.unicorn.android.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.mvvm.ui.MvvmFragment
import com.oblera.pulse.android.unicorn.mvvm.viewmodel.ViewModelShared

/** Base class for sharing behavior between the concrete fragments */
abstract class BaseFragment<VM : ViewModel> : MvvmFragment<VM>() {

    /**
     * Return null to skip all toolbar wiring in setupToolbar.
     */
    abstract fun getToolbar(): Toolbar?

    protected val sharedViewModel: ViewModelShared by activityViewModels()

    /**
     * Sets the toolbar to fragment views. The fragment have to specify the [getToolbar] method
     */
    protected open fun setupToolbar() {
        // fragmentUnicornEventList is the only top-level destination, so it shows no Up arrow; the
        // fallback returning false leaves a failed Up unhandled.
        getToolbar()?.let { toolbar ->
            val appBarConfiguration = AppBarConfiguration(
                setOf(
                    R.id.fragmentUnicornEventList
                ), fallbackOnNavigateUpListener = { false }
            )
            // findNavController throws if this fragment is not hosted by a NavHost.
            NavigationUI.setupWithNavController(toolbar, findNavController(), appBarConfiguration)
            this.setHasOptionsMenu(true)
            (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists, so getToolbar can return a view from the layout.
        setupToolbar()
        initViewModel(viewModel)
    }

}
