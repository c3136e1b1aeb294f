/*
 * Holds the colour styling for each kind of token in the JSON preview and applies it directly to a
 * given TextView, resolving colours from that view's context. Every helper except
 * setArrayTextColor clears the background to transparent; the array helper sets a drawable
 * background around the size text instead. Object text and key text share the same key colour.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R

class JsonElementTextColorHelper {

	companion object {
		fun setObjectTextColor(textView: TextView) {
			textView.apply {
				setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_json_preview_key))
				setBackgroundColor(Color.TRANSPARENT)
			}
		}

		fun setArrayTextColor(textView: TextView) {
			textView.apply {
				setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_json_preview_array))
				// Only this helper sets a background drawable, so a TextView styled afterwards by
				// any other helper here loses it through the transparent background.
				setBackgroundResource(R.drawable.pulse_unicorn_background_json_element_array_size)
			}
		}

		fun setKeyTextColor(textView: TextView) {
			textView.apply {
				setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_json_preview_key))
				setBackgroundColor(Color.TRANSPARENT)
			}
		}

		fun setStringTextColor(textView: TextView) {
			textView.apply {
				setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_json_preview_string))
				setBackgroundColor(Color.TRANSPARENT)
			}
		}

		fun setNumberTextColor(textView: TextView) {
			textView.apply {
				setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_json_preview_number))
				setBackgroundColor(Color.TRANSPARENT)
			}
		}

		fun setBoolTextColor(textView: TextView) {
			textView.apply {
				setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_json_preview_boolean))
				setBackgroundColor(Color.TRANSPARENT)
			}
		}

		fun setNullTextColor(textView: TextView) {
			textView.apply {
				setTextColor(ContextCompat.getColor(context, R.color.pulse_unicorn_json_preview_null))
				setBackgroundColor(Color.TRANSPARENT)
			}
		}
	}
}
