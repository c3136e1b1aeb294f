/*
 * A search bar for the JSON preview. It keeps a list of matching element views and shows the
 * current position as "n/total". Its prev and next buttons step through the matches.
 * setJsonPreviewView must be called before setData receives results or before any navigation,
 * because scrolling reads the lateinit preview view. Each setData call resets the selection to the
 * first match. Each move keeps the old index so its highlight can be cleared, then refreshes the
 * button states and posts a smooth scroll to the selected element.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonElementView
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.JsonPreviewView

class JsonPreviewSearch @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attributeSet, defStyle) {

    /**
     * Set by setJsonPreviewView and read only when scrolling.
     */
    private lateinit var jsonPreviewView: JsonPreviewView

    private val searchData: MutableList<JsonElementView> = mutableListOf()
    /**
     * Index of the highlighted match. previousSearchResultIndex holds the index from before the
     * last move, so its highlight can be turned off.
     */
    private var selectedSearchResultIndex = 0
    private var previousSearchResultIndex = 0

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.pulse_unicorn_json_preview_search, this, true)
        initNavigationButtons()
        // Stays hidden until setData receives a non-empty search phrase.
        visibility = View.GONE
    }

    private fun initNavigationButtons() {
        findViewById<ImageView>(R.id.json_preview_search_button_next)
            .setOnClickListener { navigateToNextSearchResult() }
        findViewById<ImageView>(R.id.json_preview_search_button_prev)
            .setOnClickListener { navigateToPrevSearchResult() }
    }

    fun setJsonPreviewView(jsonPreviewView: JsonPreviewView) {
        this.jsonPreviewView = jsonPreviewView
    }

    /**
     * Both indices are reset to 0 before the copy. This way the refresh only marks the first match
     * and never clears an old index that may lie past the end of the new list.
     */
    fun setData(searchData: List<JsonElementView>, searchPhrase: String) {
        setVisibilityBasedOnSearchPhrase(searchPhrase)
        this.selectedSearchResultIndex = 0
        this.previousSearchResultIndex = this.selectedSearchResultIndex
        this.searchData.clear()
        this.searchData.addAll(searchData)
        setCurrentSearchPositionText()
        updateNavigationButtonsEnableState()
        updateVisualsForSelectedJsonElement()
        // Scrolling is skipped when there are no results, since index 0 would be out of range.
        if (searchData.isNotEmpty()) {
            scrollToSelectedSearchResult(searchData[selectedSearchResultIndex])
        }
    }

    private fun setVisibilityBasedOnSearchPhrase(searchPhrase: String) {
        visibility = if (searchPhrase.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun navigateToNextSearchResult() {
        // The guard keeps the index within 0..size-1. On an empty list or at the last match
        // nothing moves, but the buttons are still refreshed.
        if ((selectedSearchResultIndex + 1) < searchData.size) {
            previousSearchResultIndex = selectedSearchResultIndex
            selectedSearchResultIndex += 1
            goToSelectedSearchResult()
        }
        updateNavigationButtonsEnableState()
    }

    private fun navigateToPrevSearchResult() {
        if ((selectedSearchResultIndex - 1) >= 0) {
            previousSearchResultIndex = selectedSearchResultIndex
            selectedSearchResultIndex -= 1
            goToSelectedSearchResult()
        }
        updateNavigationButtonsEnableState()
    }

    private fun goToSelectedSearchResult() {
        updateVisualsForSelectedJsonElement()
        setCurrentSearchPositionText()
        scrollToSelectedSearchResult(searchData[selectedSearchResultIndex])
    }

    private fun updateVisualsForSelectedJsonElement() {
        if (searchData.isNotEmpty()) {
            val selectedJsonElement = searchData[selectedSearchResultIndex]
            selectedJsonElement.updateSelectedSearchPhraseVisuals(true)
            // Right after setData both indices are equal. Clearing here would undo the highlight
            // just set on the same element, so this step is skipped.
            if (previousSearchResultIndex != selectedSearchResultIndex) {
                searchData[previousSearchResultIndex].updateSelectedSearchPhraseVisuals(false)
            }
        }
    }

    /**
     * With one result both buttons are disabled, since 0 > 0 and 0 < 0 are both false. With no
     * results size-1 is -1, so next is disabled too.
     */
    private fun updateNavigationButtonsEnableState() {
        findViewById<ImageView>(R.id.json_preview_search_button_prev).isEnabled =
            selectedSearchResultIndex > 0
        findViewById<ImageView>(R.id.json_preview_search_button_next).isEnabled =
            selectedSearchResultIndex < (searchData.size - 1)
    }

    /**
     * The position is shown 1-based: index 2 of 5 results reads "3/5".
     */
    private fun setCurrentSearchPositionText() {
        if (searchData.size > 0) {
            findViewById<TextView>(R.id.json_preview_search_text).text =
                "${selectedSearchResultIndex + 1}/${searchData.size}"
        } else {
            findViewById<TextView>(R.id.json_preview_search_text).text =
                context.getString(R.string.pulse_unicorn_no_search_results_found)
        }
    }

    private fun scrollToSelectedSearchResult(jsonElementView: JsonElementView) {
        // The scroll is posted to the preview view's queue, so the element's position is read
        // after the current UI work.
        jsonPreviewView.post {
            // offsetDescendantRectToMyCoords throws if the element is not a descendant of the
            // preview view. Any failure just leaves the scroll position as it is.
            try {
                val point = Rect()
                jsonElementView.getDrawingRect(point)
                // This turns the element's own rectangle into preview coordinates, so point.top is
                // its vertical offset inside the scrolled content.
                jsonPreviewView.offsetDescendantRectToMyCoords(jsonElementView, point)
                jsonPreviewView.smoothScrollTo(0, point.top)
            } catch (exception: Exception) {
                // scrolling failures are ignored
            }
        }
    }
}
