/*
 * Renders a status chip for a PulseEvent. bindEvent maps the event's status onto one of five
 * visual sets, and each set restyles the same four children of the inflated layout: the background
 * wrapper, the title, the status icon and the error-info icon. For the two invalid statuses it
 * also makes the whole chip clickable and forwards the click to the caller's displayDetails
 * callback. The layout must be inflated in init before any bind, since every setter looks up its
 * views by id on each call.
 */
package com.oblera.pulse.unicorn.android.ui.custom.chip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.android.unicorn.domain.model.EventStatus
import com.oblera.pulse.android.unicorn.domain.model.PulseEvent

class ChipEventStatus @JvmOverloads constructor(
	context: Context,
	attributesSet: AttributeSet? = null,
	defaultStyleRef: Int = 0
) : LinearLayout(context, attributesSet, defaultStyleRef) {

	init {
		initViews()
	}

	private fun initViews() {
		LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_chip_event_status, this, true)
		orientation = VERTICAL
	}

	/**
	 * displayDetails is not called here; it runs only when the user taps a chip bound to INVALID
	 * or FAILED_INVALID. Example: FAILED_INVALID gets the failed colours, a visible error-info
	 * icon and a click listener, while FAILED_VALID gets the same colours with the error-info icon
	 * hidden and no listener.
	 */
	fun bindEvent(event: PulseEvent, displayDetails: () -> Unit) {
		when (event.eventStatus) {
			EventStatus.SENT,
			EventStatus.VALID -> setValidEventVisuals()

			EventStatus.FAILED -> setFailedEventVisuals()

			EventStatus.FAILED_INVALID -> {
				setFailedInvalidEventVisuals()
				setOnClickListener { displayDetails() }
			}

			EventStatus.FAILED_VALID -> setFailedValidEventVisuals()

			EventStatus.INVALID -> {
				setInvalidEventVisuals()
				setOnClickListener { displayDetails() }
			}
			else -> {  }
		}
	}

	/**
	 * Each setter writes all four views, including the error-info visibility. Binding a new status
	 * after an earlier one therefore replaces every visual part rather than leaving a stale error
	 * icon.
	 */
	private fun setValidEventVisuals() {
		findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper)
			.setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_valid)

		findViewById<TextView>(R.id.chip_event_status_title).apply {
			setText(R.string.pulse_unicorn_chip_event_status_valid)
			setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_chip_event_valid_text))
		}

		findViewById<ImageView>(R.id.chip_event_status_icon)
			.setImageResource(R.drawable.pulse_unicorn_ic_status_valid)

		findViewById<ImageView>(R.id.chip_event_status_error_info)
			.visibility = View.GONE
	}

	/**
	 * This is the only set that uses the invalid background, text colour and icon. It also shows
	 * the error-info icon, matching the click listener that bindEvent attaches for INVALID.
	 */
	private fun setInvalidEventVisuals() {
		findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper)
			.setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_invalid)

		findViewById<TextView>(R.id.chip_event_status_title).apply {
			setText(R.string.pulse_unicorn_chip_event_status_invalid)
			setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_chip_event_invalid_text))
		}

		findViewById<ImageView>(R.id.chip_event_status_icon)
			.setImageResource(R.drawable.pulse_unicorn_ic_status_invalid)

		findViewById<ImageView>(R.id.chip_event_status_error_info).apply {
			visibility = View.VISIBLE
			setImageResource(R.drawable.pulse_unicorn_ic_validation_error_info)
		}
	}

	private fun setFailedEventVisuals() {
		findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper)
			.setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_failed)

		findViewById<TextView>(R.id.chip_event_status_title).apply {
			setText(R.string.pulse_unicorn_chip_event_status_failed)
			setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_chip_event_failed_text))
		}

		findViewById<ImageView>(R.id.chip_event_status_icon)
			.setImageResource(R.drawable.pulse_unicorn_ic_status_failed)

		findViewById<ImageView>(R.id.chip_event_status_error_info)
			.visibility = View.GONE
	}

	/**
	 * Background, title, colour and icon match setFailedEventVisuals; the visible error-info icon
	 * is the only difference from it and from setFailedValidEventVisuals.
	 */
	private fun setFailedInvalidEventVisuals() {
		findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper)
			.setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_failed)

		findViewById<TextView>(R.id.chip_event_status_title).apply {
			setText(R.string.pulse_unicorn_chip_event_status_failed)
			setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_chip_event_failed_text))
		}

		findViewById<ImageView>(R.id.chip_event_status_icon)
			.setImageResource(R.drawable.pulse_unicorn_ic_status_failed)

		findViewById<ImageView>(R.id.chip_event_status_error_info).apply {
			setImageResource(R.drawable.pulse_unicorn_ic_validation_error_info)
			visibility = View.VISIBLE
		}
	}

	private fun setFailedValidEventVisuals() {
		findViewById<ConstraintLayout>(R.id.chip_event_status_wrapper)
			.setBackgroundResource(R.drawable.pulse_unicorn_background_chip_event_failed)

		findViewById<TextView>(R.id.chip_event_status_title).apply {
			setText(R.string.pulse_unicorn_chip_event_status_failed)
			setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_chip_event_failed_text))
		}

		findViewById<ImageView>(R.id.chip_event_status_icon)
			.setImageResource(R.drawable.pulse_unicorn_ic_status_failed)

		findViewById<ImageView>(R.id.chip_event_status_error_info)
			.visibility = View.GONE
	}
}
