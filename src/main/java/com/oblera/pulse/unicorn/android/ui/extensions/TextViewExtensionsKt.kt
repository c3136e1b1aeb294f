/*
 * Wraps the text in a SpannableString and marks each case-sensitive match of the search phrase.
 * Each match gets a grey text color and a background color that shows whether this view holds the
 * active search result.
 */
package com.oblera.pulse.unicorn.android.ui.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.m10s.pulse.unicorn.R

/**
 * Sets the text to the content and marks all occurrences of the searchPhrase.
 */
fun TextView.setTextAndHighlightSearchPhrase(
    text: String,
    searchPhrase: String,
    selectedSearch: Boolean = false
) {
    val spannable = SpannableString(text)
    // This first lookup only decides whether the loop runs at all. The loop repeats the search
    // starting from index 0.
    var indexOfSearchPhrase = text.indexOf(searchPhrase, 0, ignoreCase = false)
    // crawl through the text and highlight all occurrences of the search phrase
    var index = 0
    // Matches may overlap, because the next search starts one character after the previous match
    // start. For example, "aa" in "aaa" is marked at positions 0 and 1.
    while (index < text.length && indexOfSearchPhrase != -1) {
        indexOfSearchPhrase = text.indexOf(searchPhrase, index, ignoreCase = false)
        if (indexOfSearchPhrase == -1) break
        spannable.apply {
            setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.pulse_unicorn_grey_100
                    )
                ),
                indexOfSearchPhrase,
                indexOfSearchPhrase + searchPhrase.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The active highlight color is used when selectedSearch is true, and the normal
            // highlight color otherwise.
            setSpan(
                BackgroundColorSpan(
                    if (selectedSearch) ContextCompat.getColor(
                        context,
                        R.color.pulse_unicorn_json_preview_search_phrase_highlight_active
                    ) else ContextCompat.getColor(
                        context,
                        R.color.pulse_unicorn_json_preview_search_phrase_highlight
                    )
                ),
                indexOfSearchPhrase,
                indexOfSearchPhrase + searchPhrase.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        index = indexOfSearchPhrase + 1
    }
    // The spans are applied in one assignment after all matches have been marked.
    this.text = spannable
}
