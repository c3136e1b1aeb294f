/*
 * One method through which a view reports which of its views holds a search phrase, or null.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search

import android.view.View

interface JsonSearchable {

    /**
     * Returns the view that contains [searchPhrase], or null when it does not.
     */
    fun matchedSearchPhrase(searchPhrase: String): View?
}
