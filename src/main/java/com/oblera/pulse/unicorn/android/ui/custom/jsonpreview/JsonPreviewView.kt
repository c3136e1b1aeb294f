package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search.JsonPreviewSearch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Scrollable JSON tree. NestedScrollView takes one direct child, so every element lives inside
 * contentView.
 */
class JsonPreviewView : NestedScrollView {

    private lateinit var contentView: LinearLayout
    private var jsonObject: JSONObject? = null
    private var jsonArray: JSONArray? = null
    private lateinit var jsonPreviewSearch: JsonPreviewSearch

    /**
     * May hold the same view several times, because the search adds an element once for itself and
     * once per child.
     */
    private val searchMatchedViews = mutableListOf<JsonElementView>()

    private var searchPhrase = ""

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        contentView = LinearLayout(context)
        val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        contentView.layoutParams = params
        contentView.orientation = LinearLayout.VERTICAL
        addView(contentView)
    }

    /**
     * Binds JSON by creating JSON object/array from parsed file and creating views with JSON data.
     *
     * @param jsonString - JSON String object used to parse JSON file
     */
    fun bindJson(jsonString: String?) {
        // Both fields are reset first. If parsing fails or the root is not an object or array,
        // nothing new is built and contentView keeps its current views.
        clearEventJsonVariables()
        if (jsonString != null) {
            try {
                // nextValue may return a JSONObject, JSONArray, String, Boolean, Number or
                // JSONObject.NULL. Only the first two are rendered, and malformed input throws
                // JSONException.
                val json = JSONTokener(jsonString).nextValue()
                if (json is JSONObject) {
                    jsonObject = json
                } else if (json is JSONArray) {
                    jsonArray = json
                } else {
                    Log.w("UNICORN", "Invalid JSON")
                    return
                }
                // The stored phrase is reused so that rebinding keeps the current search
                // highlighted.
                createRootJsonElementView(searchPhrase)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun bindJsonPreviewSearch(jsonPreviewSearch: JsonPreviewSearch) {
        this.jsonPreviewSearch = jsonPreviewSearch
        jsonPreviewSearch.setJsonPreviewView(this)
    }

    /**
     * Requires bindJsonPreviewSearch to be called first, otherwise the lateinit jsonPreviewSearch
     * access throws.
     */
    fun setSearchPhrase(searchPhrase: String) {
        this.searchPhrase = searchPhrase
        createRootJsonElementView(searchPhrase)
        // Everything is expanded before searching, because only elements that exist as views can
        // be matched.
        expandAll()
        searchMatchedViews.clear()

        searchViewsMatchingSearchPhrase(contentView, searchPhrase)
        jsonPreviewSearch.setData(searchMatchedViews.distinct(), searchPhrase)
    }

    /**
     * Clears JSONObject and JSONArray variables
     */
    private fun clearEventJsonVariables() {
        jsonArray = null
        jsonObject = null
    }

    /**
     * Creates parent JSON element view to hold JSON data
     */
    private fun createRootJsonElementView(searchPhrase: String) {
        // When neither jsonObject nor jsonArray is set, this view is never added and contentView
        // is unchanged.
        val rootElementView = JsonElementView(context)
        rootElementView.showIcon(true)
        rootElementView.setKey(getRootElementString(), searchPhrase)
        val jsonObject = jsonObject
        if (jsonObject != null) {
            val onClickListener = JsonElementHandler(context, jsonObject, rootElementView, 0, searchPhrase)
            rootElementView.setHandler(onClickListener)
            prepareRootElement(rootElementView)
        }
        val jsonArray = jsonArray
        if (jsonArray != null) {
            val onClickListener = JsonElementHandler(context, jsonArray, rootElementView, 0, searchPhrase)
            rootElementView.setHandler(onClickListener)
            prepareRootElement(rootElementView)
        }
    }

    //region Root element functions
    /**
     * Handles creation of root element view (expands by default)
     */
    private fun prepareRootElement(rootElementView: JsonElementView) {
        // Order matters: the expanding click must run while the handler is still attached.
        // clearHandler then pins the root open, so later fake clicks from expandAll or collapseAll
        // do nothing on it.
        rootElementView.expand()
        contentView.removeAllViews()
        contentView.addView(rootElementView)
        rootElementView.clearHandler()
    }
    //endregion

    /**
     * @return root element string representation based on JSON data from object/array
     */
    private fun getRootElementString(): String {
        val rootElementStringBuilder = StringBuilder()
        // With no JSON bound this falls through to the array placeholder, but the root is not
        // shown in that case.
        if (jsonObject != null) {
            rootElementStringBuilder.append(ROOT_ELEMENT_OBJECT)
        } else {
            rootElementStringBuilder.append(ROOT_ELEMENT_ARRAY)
        }
        return rootElementStringBuilder.toString()
    }

    //region Expand/Collapse all functions
    /**
     * Expands all elements
     */
    private fun expandAll() {
        clickAllViews(contentView, true)
    }

    /**
     * Collapses all elements
     */
    private fun collapseAll() {
        clickAllViews(contentView, false)
    }

    /**
     * Collapsing and expanding all JSON elements based on [expand] value.
     *
     * @param expand - `true` (then expand elements) or `false` (then collapse elements)
     */
    private fun clickAllViews(viewGroup: ViewGroup, expand: Boolean) {
        var viewsInGroup = 0
        val isElementView = viewGroup is JsonElementView
        if (isElementView) {
            // Expand or collapse current element view
            expandOrCollapseJsonElement(viewGroup, expand)
        }
        // The child count is read after the current element is expanded, so children created by
        // that expansion are visited too.
        viewsInGroup = viewGroup.childCount
        // Search for children elements to expand or collapse their content
        for (i in 0 until viewsInGroup) {
            val child: View = viewGroup.getChildAt(i)
            // Expand or collapse current element view
            if (isElementView) {
                // An element with n children receives n + 1 expand or collapse calls, each setting
                // the same tag.
                expandOrCollapseJsonElement(viewGroup, expand)
            }
            if (child is ViewGroup) {
                clickAllViews(child, expand)
            }
        }

    }
    //endregion

    /**
     * Collects JSON element views in [viewGroup] and its children that match [searchPhrase].
     *
     * @param searchPhrase - phrase searched in keys and values
     */
    private fun searchViewsMatchingSearchPhrase(viewGroup: ViewGroup, searchPhrase: String) {
        var viewsInGroup = 0

        val isElementView = viewGroup is JsonElementView

        if (isElementView) {
            // check whether the view contains the searched phrase
            val searchedPhraseMatchingView = viewGroup.matchedSearchPhrase(searchPhrase)
            if (searchedPhraseMatchingView != null) {
                searchMatchedViews.add(viewGroup)
            }
        }

        // Same pattern as clickAllViews: a matching element with n children is added n + 1 times,
        // and setSearchPhrase removes the repeats with distinct().
        viewsInGroup = viewGroup.childCount

        for (i in 0 until viewsInGroup) {
            val child: View = viewGroup.getChildAt(i)
            if (isElementView) {
                // check whether the view contains the searched phrase
                val searchedPhraseMatchingView = viewGroup.matchedSearchPhrase(searchPhrase)
                if (searchedPhraseMatchingView != null) {
                    searchMatchedViews.add(viewGroup)
                }
            }

            if (child is ViewGroup) {
                searchViewsMatchingSearchPhrase(child, searchPhrase)
            }
        }
    }

    /**
     * Expand or collapse JSONElementView object.
     *
     * @param expand - `true` (then expand element) or `false` (then collapse elements)
     */
    private fun expandOrCollapseJsonElement(jsonElementView: JsonElementView, expand: Boolean) {
        if (expand) {
            jsonElementView.expand()
        } else {
            jsonElementView.collapse()
        }
    }

    companion object {

        /**
         * Shown as the root element's key, chosen by whether an object or an array was bound.
         */
        private const val ROOT_ELEMENT_ARRAY = "[...]"
        private const val ROOT_ELEMENT_OBJECT = "{...}"
    }
}
