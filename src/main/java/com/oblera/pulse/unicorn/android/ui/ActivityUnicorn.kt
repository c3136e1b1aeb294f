/*
 * Only inflates its layout in onCreate, and the screens come from that layout. A view model taken
 * with activityViewModels lives as long as this activity, which is what lets the fragments share
 * one.
 */
package com.oblera.pulse.unicorn.android.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.m10s.pulse.unicorn.R

/**
 * Hosts the inspector's navigation graph; the fragments share ViewModelShared through this
 * activity and set their own toolbars as its action bar.
 */
class ActivityUnicorn : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pulse_unicorn_activity_unicorn_main)
    }
}
