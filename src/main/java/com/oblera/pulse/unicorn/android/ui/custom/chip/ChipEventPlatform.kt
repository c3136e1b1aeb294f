/*
 * Shows a small vertical chip with an icon and a label for the platform an event came from. The
 * constructor inflates the chip layout into the view itself. Callers then pass an EventPlatform to
 * setEventPlatform, which finds the icon and title children by id again on every call.
 */
package com.oblera.pulse.unicorn.android.ui.custom.chip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventPlatform

class ChipEventPlatform @JvmOverloads constructor(
	context: Context,
	attributesSet: AttributeSet? = null,
	defaultStyleRef: Int = 0
) : LinearLayout(context, attributesSet, defaultStyleRef) {

	init {
		initViews()
	}

	private fun initViews() {
		orientation = VERTICAL
		// attachToRoot is true, so the inflated icon and title become children of this chip, and
		// findViewById on the chip can reach them.
		LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_chip_event_platform, this, true)
	}

	fun setEventPlatform(eventPlatform: EventPlatform) {
		// Only ANDROID, IOS and WEB change anything; any other value leaves the icon and title as
		// they were, so a reused chip keeps its previous platform.
		when (eventPlatform) {
			EventPlatform.ANDROID -> setAndroidPlatformEventVisuals()
			EventPlatform.IOS -> setIosPlatformEventVisuals()
			EventPlatform.WEB -> setWebPlatformEventVisuals()
			else -> {  }
		}
	}

	private fun setIosPlatformEventVisuals() {
		findViewById<ImageView>(R.id.chip_event_platform_icon).setImageResource(R.drawable.pulse_unicorn_ic_platform_ios)
		findViewById<TextView>(R.id.chip_event_platform_title).setText(R.string.pulse_unicorn_chip_event_platform_ios)
	}

	private fun setAndroidPlatformEventVisuals() {
		findViewById<ImageView>(R.id.chip_event_platform_icon).setImageResource(R.drawable.pulse_unicorn_ic_platform_android)
		findViewById<TextView>(R.id.chip_event_platform_title).setText(R.string.pulse_unicorn_chip_event_platform_android)
	}

	private fun setWebPlatformEventVisuals() {
		findViewById<ImageView>(R.id.chip_event_platform_icon).setImageResource(R.drawable.pulse_unicorn_ic_platform_web)
		findViewById<TextView>(R.id.chip_event_platform_title).setText(R.string.pulse_unicorn_chip_event_platform_web)
	}
}
