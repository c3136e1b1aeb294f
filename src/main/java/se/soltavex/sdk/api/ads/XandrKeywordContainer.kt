package se.soltavex.sdk.api.ads

import io.github.aakira.napier.Napier

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import se.soltavex.sdk.interfaces.IGlimrManager

class XandrKeywordContainer {

    // MARK: Private properties

    /**
     * Key of the stored glimr tag keywords
     */
    private var uuidForGlimrTags: Uuid? = null

    /**
     * Key of the stored logged-in status keywords
     */
    private var uuidForXandrVendorIds: Uuid? = null

    /**
     * Stored keywords
     */
    private val keywords: MutableMap<Uuid, List<Pair<String, String>>> = mutableMapOf()

    // MARK: Initializers

    /**
     * Constructor
     */
    init {
        // Logged-in keywords always exist and start as "0" and "0" until hashes are given.
        setKeywordForLoggedInStatus()
    }

    // MARK: Internal functions

    /**
     * Sets keywords telling whether a user hash and an environment hash are present
     */
    internal fun setKeywordForLoggedInStatus(userHash: String? = null, envHash: String? = null) {
        // Keywords
        val userKeywordValue: String = if (userHash != null) "1" else "0"
        val envKeywordValue: String = if (envHash != null) "1" else "0"
        // Only presence is sent as "1" or "0"; the hashes never become keyword values.
        val keywords = listOf(
            "aa-sch-schuserhash" to userKeywordValue,
            "aa-sch-schenvhash" to envKeywordValue
        )

        // Update existing or set new keywords
        uuidForXandrVendorIds?.let {
            Napier.d("update Keywords for logged-in status, $userHash, $envHash")
            updateKeywords(it, keywords)
        } ?: run {
            Napier.d("set Keywords for logged-in status, $userHash, $envHash")
            uuidForXandrVendorIds = saveKeywords(keywords)
        }
    }

    /**
     * Updates keywords corresponding to given tags
     */
    private fun updateKeywords(
        key: Uuid,
        newKeywords: List<Pair<String, String>>
    ) {
        keywords[key] = newKeywords
    }

    /**
     * Saves keywords
     */
    @OptIn(ExperimentalUuidApi::class)
    private fun saveKeywords(newKeywords: List<Pair<String, String>>): Uuid {
        // Random key per keyword group; getKeywords flattens all groups in map insertion order.
        val uuid = Uuid.generateV4()
        keywords[uuid] = newKeywords
        return uuid
    }

    /**
     * Removes keywords by key
     */
    private fun removeKeywords(key: Uuid) {
        keywords.remove(key)
    }

    /**
     * Returns a list of stored keywords
     */
    internal fun getKeywords(): List<Pair<String, String>> {
        // All keywords values are stored in a list combined again.
        return keywords.values.flatten()
    }

    /**
     * Returns an indicator if there are missing glimr keywords
     */
    internal fun missingGlimrKeywords(): Boolean {
        // Unsupported or ungranted glimr never counts as missing keywords.
        if (!IGlimrManager.isSupported) {
            return false
        }

        if (!IGlimrManager.isGranted) {
            return false
        }
        // Missing when no tag key is stored or its stored list is empty.
        return uuidForGlimrTags?.let { keywords[it]?.isEmpty() ?: true } ?: true
    }

    /**
     * Written with the stored glimr tags; reads give what was last written.
     */
    internal var glimrTags: Map<String, ArrayList<String>> = emptyMap()
        @JvmName("assignGlimrTags")
        set(value) {
            field = value
            setGlimrTags(value)
        }

    /**
     * Stores keywords for the given glimr tags, or removes them if there are none.
     */
    internal fun setGlimrTags(tags: Map<String, ArrayList<String>> = emptyMap()) {
        Napier.i("setKeywords, tags: $tags")
        // Example: tags {a: [glwe_1, x]} yield se-generic-weather=glwe_1 and se-generic-geo=x; the
        // prefix match is case-sensitive.
        val newKeywords = tags.values.flatten().fold(mutableListOf<Pair<String, String>>()) { result, id ->
            when {
                id.startsWith("glwe_") -> result.add("se-generic-weather" to id)
                id.startsWith("glgc_") -> result.add("se-generic-geofence" to id)
                else -> result.add("se-generic-geo" to id)
            }
            result
        }

        // Store or remove new keywords depending on original tags
        if (!newKeywords.isEmpty()) {
            uuidForGlimrTags?.let {
                updateKeywords(it, newKeywords)
            } ?: run {
                uuidForGlimrTags = saveKeywords(newKeywords)
            }
        } else {
            // Empty tags remove the stored glimr keywords and clear the key, so
            // missingGlimrKeywords then reports true.
            uuidForGlimrTags?.let {
                removeKeywords(it)
                uuidForGlimrTags = null
            }
        }
    }
}
