/*
 * Expands and collapses one node of a JSON tree preview and builds its child rows lazily. Each
 * handler is the click listener of one JsonElementView. The first click turns every key or element
 * of its JSONObject or JSONArray into a child JsonElementView, which fillJsonElementViewWithData
 * configures and gives its own deeper handler, so the tree grows only as nodes are opened. Later
 * clicks only flip the visibility of the built children, and only when no search phrase is set.
 */
package com.oblera.pulse.unicorn.android.ui.custom.jsonpreview

import android.content.Context
import android.view.View

import org.json.JSONArray
import org.json.JSONObject

class JsonElementHandler(
	private val context: Context,
	private var jsonObject: Any,
	private val jsonElementView: JsonElementView,
	private val hierarchy: Int,
	private val searchPhrase: String
) : View.OnClickListener {

	/**
	 * onClick reads this inversely: children are shown while it is false, and building the
	 * children sets it to false.
	 */
	private var isExpanded = true
	private var isJsonArray = jsonObject is JSONArray

	companion object {
		private const val NAME_VALUE_PAIRS_INDEX = "nameValuePairs"
	}

	override fun onClick(v: View) {
		// A Boolean tag on the clicked view overrides the expansion state for this one click. The
		// tag is then cleared, so later clicks use the handler's own state.
		if (v.tag is Boolean) {
			isExpanded = v.tag as Boolean
			v.tag = null
		}

		// With a single child, the rows for the JSON content are built on this click. Once any row
		// is added, childCount exceeds one and later clicks take the toggle branch.
		if (jsonElementView.childCount == 1) {
			val jsonPropertyNames = getJsonPropertyNames()

			if (jsonPropertyNames != null) {
				isExpanded = false

				val childPropertyNames = replaceJsonObjectWithNameValuePairsIfPresent(jsonPropertyNames)
				processSortedJsonArray(childPropertyNames)
			}
			else {
				toggleIsExpanded()
			}

			jsonElementView.showIcon(isExpanded)

			invalidateJsonElementView()
		}
		else if (searchPhrase.isEmpty()) {
			toggleIsExpanded()
			jsonElementView.showIcon(isExpanded)

			// Children are shown while isExpanded is false
			for (i in 1 until jsonElementView.childCount) {
				jsonElementView.getChildAt(i).visibility = if (!isExpanded) View.VISIBLE else View.GONE
			}
		}
	}

	private fun toggleIsExpanded() {
		isExpanded = !isExpanded
	}

	private fun getJsonPropertyNames(): JSONArray? {
		return if (isJsonArray) {
			jsonObject as JSONArray
		} else {
			(jsonObject as JSONObject?)?.names()
		}
	}

	// Unwraps an object whose only property is a nameValuePairs wrapper
	private fun replaceJsonObjectWithNameValuePairsIfPresent(jsonPropertyNames: JSONArray): JSONArray {
		// Example: {"nameValuePairs": {"b": 1, "a": 2}} has the single name nameValuePairs, so the
		// handler switches to the inner object and returns its names b and a. An inner object
		// without names yields an empty array.
		if (!isJsonArray && jsonPropertyNames.length() == 1 && NAME_VALUE_PAIRS_INDEX == jsonPropertyNames.opt(0).toString()) {
			val rawJsonObject = jsonObject as JSONObject
			val nameValuePairs: Any? = rawJsonObject.opt(NAME_VALUE_PAIRS_INDEX)
			if (nameValuePairs != null) {
				jsonObject = nameValuePairs
				isJsonArray = jsonObject is JSONArray
				return if (isJsonArray) {
					jsonObject as JSONArray
				} else {
					(jsonObject as JSONObject).names() ?: JSONArray()
				}
			}
		}
		return jsonPropertyNames
	}

	private fun processSortedJsonArray(jsonPropertyNames: JSONArray) {
		val sortedJsonArray = sortJsonArray(jsonPropertyNames)
		for (j in 0 until sortedJsonArray.length()) {
			val childJsonElementView = JsonElementView(jsonElementView.context)
			val childKey = sortedJsonArray.opt(j)

			if (isJsonArray) {
				// Array elements are labelled by their position after sorting, not by their
				// original index. For example, [3, 10, 2] sorts by text to 10, 2, 3 and is shown
				// as 0:10, 1:2, 2:3.
				fillJsonElementViewWithData(j.toString(), childKey, childJsonElementView)
			} else {
				val jsonData = jsonObject as JSONObject?
				if (jsonData != null) {
					val valueKey = childKey as String
					val childValue = jsonData.opt(valueKey)
					if (childValue != null) {
						fillJsonElementViewWithData(valueKey, childValue, childJsonElementView)
					}
				}
			}

			jsonElementView.addChildView(childJsonElementView)
		}
	}

	private fun invalidateJsonElementView() {
		jsonElementView.requestLayout()
		jsonElementView.invalidate()
	}

	private fun sortJsonArray(jsonArray: JSONArray): JSONArray {
		val finalJsonArray = JSONArray()
		val jsonValues = ArrayList<Any?>()
		for (i in 0 until jsonArray.length()) {
			jsonValues.add(jsonArray.opt(i))
		}
		if (jsonValues.size > 1) {
			// The comparison uses toString(), so numbers sort as text (10 before 9) and objects
			// sort by their JSON text.
			jsonValues.sortWith { o1, o2 -> o1.toString().compareTo(o2.toString()) }
		}
		for (i in 0 until jsonArray.length()) {
			finalJsonArray.put(jsonValues[i])
		}

		return finalJsonArray
	}

	private fun fillJsonElementViewWithData(key: String, jsonValue: Any, jsonElementView: JsonElementView) {
		when (jsonValue) {
			is JSONObject -> {
				handleJsonObjectData(key, jsonElementView, jsonValue)
			}
			is JSONArray -> {
				handleJsonArrayData(key, jsonElementView, jsonValue)
			}
			else -> {
				handleJsonPropertyData(key, jsonElementView, jsonValue)
			}
		}
	}

	private fun handleJsonObjectData(
		key: String,
		jsonElementView: JsonElementView,
		jsonValue: JSONObject
	) {
		// Object rows get a handler two levels deeper but are indented one level deeper. Array
		// rows get a handler one level deeper and no extra indentation.
		jsonElementView.showIcon(true)
		jsonElementView.setHandler(
			JsonElementHandler(
				context = context,
				jsonObject = jsonValue,
				jsonElementView = jsonElementView,
				hierarchy = hierarchy + 2,
				searchPhrase = searchPhrase
			)
		)

		jsonElementView.setKey("\"$key\":", searchPhrase)
		jsonElementView.showObjectBrackets("{...}", searchPhrase)
		jsonElementView.setHierarchySpacing(getHierarchyIndentation(hierarchy + 1))
	}

	private fun handleJsonArrayData(
		key: String,
		jsonElementView: JsonElementView,
		jsonValue: JSONArray
	) {
		jsonElementView.showIcon(true)
		jsonElementView.setHandler(
			JsonElementHandler(
				context = context,
				jsonObject = jsonValue,
				jsonElementView = jsonElementView,
				hierarchy = hierarchy + 1,
				searchPhrase = searchPhrase
			)
		)

		jsonElementView.setKey("\"$key\":", searchPhrase)
		jsonElementView.setValue(jsonValue.length(), searchPhrase)
		jsonElementView.setValueArraySizeStyle()
		jsonElementView.setHierarchySpacing(getHierarchyIndentation(hierarchy))
	}

	private fun handleJsonPropertyData(
		key: String,
		jsonElementView: JsonElementView,
		jsonValue: Any
	) {
		jsonElementView.hideIcon()
		jsonElementView.setKey("\"$key\":", searchPhrase)

		when (jsonValue) {
			is String -> {
				// Strings are wrapped in quotes, Boolean and Number values stay unquoted, and any
				// other value is quoted via toString().
				jsonElementView.setValue("\"" + jsonValue + "\"", searchPhrase)
			}
			is Boolean -> {
				jsonElementView.setValue(jsonValue, searchPhrase)
			}
			is Number -> {
				jsonElementView.setValue(jsonValue, searchPhrase)
			}
			else -> {
				jsonElementView.setValue("\"" + jsonValue.toString() + "\"", searchPhrase)
			}
		}

		jsonElementView.setHierarchySpacing(getHierarchyIndentation(hierarchy + 1))
	}

	private fun getHierarchyIndentation(hierarchy: Int): String {
		// Each level adds two spaces, so hierarchy 3 gives six spaces and 0 or less gives an empty
		// string.
		val spaceString = StringBuilder()
		for (i in 0 until hierarchy) {
			spaceString.append("  ")
		}
		return spaceString.toString()
	}
}
