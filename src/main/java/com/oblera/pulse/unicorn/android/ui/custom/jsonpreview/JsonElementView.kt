package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.m10s.pulse.unicorn.R
import com.oblera.pulse.unicorn.android.ui.custom.jsonpreview.search.JsonSearchable
import com.oblera.pulse.unicorn.android.ui.extensions.setTextAndHighlightSearchPhrase

/**
 * One row of the JSON preview: hierarchy spacing, collapse icon, key and value, plus the element's
 * children added through addChildView. It can report itself as a search match.
 */
class JsonElementView : LinearLayout, JsonSearchable {

    /**
     * Shared by setKey, setValue and showObjectBrackets, so the phrase from the last of these
     * calls is the one used when highlights are redrawn.
     */
    private var searchPhrase: String = ""

    /**
     * Raw key and value are kept so updateSelectedSearchPhraseVisuals can redraw the highlights
     * without reading back the styled TextView text.
     */
    private var jsonKey = ""

    private var jsonValue = ""

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    private fun initViews() {
        setOrientation(VERTICAL)
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true, the layout's views become children of this view, so findViewById
        // on this view finds them.
        inflater.inflate(R.layout.pulse_unicorn_cell_json_element, this, true)
        findViewById<LinearLayout>(R.id.cell_json_element_content).setBackgroundColor(Color.TRANSPARENT)
        // Icon, key and value start GONE and only appear once a setter or showIcon is called.
        findViewById<ImageView>(R.id.cell_json_element_collapse_icon).visibility = View.GONE
        findViewById<TextView>(R.id.cell_json_element_key).visibility = View.GONE
        findViewById<TextView>(R.id.cell_json_element_value).visibility = View.GONE
    }

    /**
     * Used for showing element indentation with given string
     */
    fun setHierarchySpacing(hierarchySpacing: String) {
        val horizontalSeparationView: TextView = findViewById(R.id.cell_json_element_hierarchy_spacing)
        horizontalSeparationView.text = hierarchySpacing
    }

    /**
     * Hides collapse icon from layout (displaying empty space)
     */
    fun hideIcon() {
        val collapseIcon: ImageView = findViewById(R.id.cell_json_element_collapse_icon)
        // INVISIBLE keeps the icon's space, so a row without an icon stays aligned with sibling
        // rows that have one. GONE would shift its key left.
        collapseIcon.visibility = View.INVISIBLE
    }

    /**
     * Displays collapse icon in layout
     *
     * @param canExpand - `true` shows the expand icon, `false` shows the collapse icon
     */
    fun showIcon(canExpand: Boolean) {
        val collapseIcon: ImageView = findViewById(R.id.cell_json_element_collapse_icon)
        collapseIcon.visibility = View.VISIBLE
        if (canExpand) {
            collapseIcon.setImageResource(R.drawable.pulse_unicorn_ic_expand)
        } else {
            collapseIcon.setImageResource(R.drawable.pulse_unicorn_ic_collapse)
        }
    }

    /**
     * Hides value view
     * NOTE: This method should be called always before `setValue()` or `setValueArraySizeStyle()` method.
     */
    fun hideValue() {
        val valueTextView: TextView = findViewById(R.id.cell_json_element_value)
        valueTextView.visibility = View.GONE
    }

    /**
     * Displays [value] with given color
     * NOTE: Call this method only after hiding value view by calling `hideValue()` method.
     *
     * @param value - element value
     */
    fun setValue(value: Any, searchPhrase: String) {
        this.searchPhrase = searchPhrase
        // Anything that is not a String, Boolean or Number gets the null color. JSONObject.NULL is
        // one such value and shows as "null".
        jsonValue = value.toString()
        val valueTextView: TextView = findViewById(R.id.cell_json_element_value)
        valueTextView.visibility = View.VISIBLE
        if (value is String) {
            JsonElementTextColorHelper.setStringTextColor(valueTextView)
        } else if (value is Boolean) {
            JsonElementTextColorHelper.setBoolTextColor(valueTextView)
        } else if (value is Number) {
            JsonElementTextColorHelper.setNumberTextColor(valueTextView)
        } else {
            JsonElementTextColorHelper.setNullTextColor(valueTextView)
        }
        valueTextView.setTextAndHighlightSearchPhrase(value.toString(), searchPhrase)
    }

    /**
     * Displays JSON object (curly) brackets in the value view
     *  NOTE: Call this method only after hiding value view by calling `hideValue()` method.
     *
     * @param bracketsString - string representation of JSON object opened and closed brackets
     * @param searchPhrase - phrase highlighted in the brackets string
     */
    fun showObjectBrackets(bracketsString: String, searchPhrase: String) {
        this.searchPhrase = searchPhrase
        jsonValue = bracketsString
        val valueView: TextView = findViewById(R.id.cell_json_element_value)
        valueView.visibility = View.VISIBLE
        JsonElementTextColorHelper.setObjectTextColor(valueView)
        valueView.setTextAndHighlightSearchPhrase(bracketsString, searchPhrase)
    }

    /**
     * Shows value view styled with the array color
     * NOTE: Call this method only after hiding value view by calling `hideValue()` method.
     */
    fun setValueArraySizeStyle() {
        // Only visibility and color change here. The text and jsonValue are left as they are, so
        // the caller sets the displayed size text.
        val valueTextView: TextView = findViewById(R.id.cell_json_element_value)
        valueTextView.visibility = View.VISIBLE
        JsonElementTextColorHelper.setArrayTextColor(valueTextView)
    }

    /**
     * Displays [key] with given color
     *
     * @param key - key value
     */
    fun setKey(key: String, searchPhrase: String) {
        this.searchPhrase = searchPhrase
        jsonKey = key
        val keyView: TextView = findViewById(R.id.cell_json_element_key)
        JsonElementTextColorHelper.setKeyTextColor(keyView)
        keyView.setTextAndHighlightSearchPhrase(key, searchPhrase)
        keyView.visibility = View.VISIBLE
    }

    /**
     * Highlights the search phrase again in key and value, marking it as selected when [isSelectActive] is `true`.
     */
    fun updateSelectedSearchPhraseVisuals(isSelectActive: Boolean) {
        findViewById<TextView>(R.id.cell_json_element_key)
            .setTextAndHighlightSearchPhrase(jsonKey, searchPhrase, isSelectActive)
        findViewById<TextView>(R.id.cell_json_element_value)
            .setTextAndHighlightSearchPhrase(jsonValue, searchPhrase, isSelectActive)
    }

    val key: String
        get() = findViewById<TextView>(R.id.cell_json_element_key).text.toString()
    val value: String
        get() = findViewById<TextView>(R.id.cell_json_element_value).text.toString()

    /**
     * Sets click listener to element view
     *
     * @param listener - [OnClickListener] object to handle click
     */
    fun setHandler(listener: OnClickListener) {
        setOnClickListener(listener)
    }

    /**
     * Replaces click listener with one that does nothing
     */
    fun clearHandler() {
        // From here on callOnClick runs this empty listener, so expand() and collapse() only
        // change the tag.
        setOnClickListener { }
    }

    /**
     * Expands element (fake click + tag value = `true`)
     */
    fun expand() {
        // The tag is set before the click, so a listener that reads the tag sees the requested
        // state.
        tag = ELEMENT_EXPANDED
        callOnClick()
    }

    /**
     * Collapses element (fake click + tag value = `false`)
     */
    fun collapse() {
        tag = ELEMENT_COLLAPSED
        callOnClick()
    }

    /**
     * Adds child view to elements content view
     */
    fun addChildView(child: View) {
        // The child's own params win. The final throw only guards the platform-typed return of
        // generateDefaultLayoutParams.
        val params: ViewGroup.LayoutParams = child.getLayoutParams()
            ?: generateDefaultLayoutParams()
            ?: throw IllegalArgumentException("generateDefaultLayoutParams() cannot return null")
        // addViewInLayout does not request a new layout pass, unlike addView.
        addViewInLayout(child, -1, params)
    }

    override fun matchedSearchPhrase(searchPhrase: String): View? {
        // The match is case-sensitive and uses the displayed text. An empty phrase matches every
        // element.
        val matchedValue = findViewById<TextView>(R.id.cell_json_element_value).text.toString().contains(searchPhrase)
        return if (findViewById<TextView>(R.id.cell_json_element_key).text.toString().contains(searchPhrase) or matchedValue) {
            this
        } else {
            null
        }
    }

    companion object {

        private const val ELEMENT_COLLAPSED = false
        private const val ELEMENT_EXPANDED = true
    }
}
