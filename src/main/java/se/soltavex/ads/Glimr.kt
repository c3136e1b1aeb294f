/*
 * Turns Glimr SDK tags into ad keywords, and only when a Glimr token is configured. Tags stored in
 * settings are exposed as a StateFlow. That flow supplies immediate keywords and the fallback
 * written back on withdrawal. A collector re-applies keywords whenever the consent flag changes or
 * a new session starts. With consent, fresh tags are fetched from the SDK, persisted through
 * setSettings and converted into one container entry. Without consent, the stored tags are
 * re-saved and the entry is removed. initKeywords applies the current consent once, on demand.
 */
package se.soltavex.ads

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.glimr.sdk.engine.GLEvent
import io.glimr.sdk.engine.GLManager
import java.util.UUID
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.configuration.Configuration
import se.soltavex.sdk.Omni
import se.soltavex.sdk.interfaces.GlimrKeywords
import se.soltavex.sdk.interfaces.IGlimrManager
import se.soltavex.sdk.settings.setSettings
import se.soltavex.sdk.settings.settingsGlimrTagsFlow
import se.soltavex.utils.runBlockingFirst
import timber.log.Timber

object Glimr : IGlimrManager {

    /**
     * Evaluated once, on first access.
     */
    val supported: Boolean by lazy {
        Configuration.instance.secrets.glimrToken != null
    }
    /**
     * A null keywords map becomes an empty HashMap, the type that setKeywords and GlimrKeywords
     * accept.
     */
    private val _glimrTags = settingsGlimrTagsFlow.map { HashMap(it.keywords ?: emptyMap()) }
    /**
     * Collection starts only on the first subscriber. Until then, value holds the first emission
     * obtained through runBlockingFirst.
     */
    private val glimrTags: StateFlow<HashMap<String, ArrayList<String>>> = _glimrTags.stateIn(
        App.lifecycleScope,
        SharingStarted.Lazily,
        runBlockingFirst { _glimrTags },
    )

    /**
     * Set on the first non-empty tag conversion and never cleared. AppnexusKeywordContainer reads
     * it to detect missing Glimr keywords.
     */
    var keywordContainerKey: UUID? = null

    init {
        if (supported){
            // Re-apply keywords whenever the Glimr consent changes or a new session starts
            ProcessLifecycleOwner.get().lifecycleScope.launch {
                // distinctUntilChanged limits triggers to real flips of the flag. combine re-emits
                // the current flag on each new session timestamp, but only after both flows have
                // emitted once.
                Omni.instance.tcf.consents.map { it.isGlimrGranted }
                    .distinctUntilChanged()
                    .combine(Omni.instance.newSessionTimestampFlow) { granted, _ -> granted }
                    .collectLatest { updateKeywords(it) }
            }
        }
    }

    fun initKeywords(){
        if(supported) {
            updateKeywords(Omni.instance.tcf.consents.value.isGlimrGranted)
        }
    }

    private fun updateKeywords(isGlimrEnabled: Boolean){
        Timber.tag(Glimr::class.java.name).i("TCF - Glimr enabled: ${isGlimrEnabled} - setting glimr keywords")
        if (isGlimrEnabled) {
            // Passing setSettings persists each freshly fetched tag set.
            updateGlimrTags { setSettings(it) }
        } else {
            Timber.tag(Glimr::class.java.name).d("Removing keywords")
            setSettings(GlimrKeywords(glimrTags.value))
            // The key stays set, so a later grant updates the same key and restores the entry.
            keywordContainerKey?.let { key -> AppnexusKeywordContainer.removeKeywords(key) }
        }
    }

    /**
     * Fetches the tags; onTags gets them (null tags as an empty map) and they become ad keywords.
     */
    override fun updateGlimrTags(onTags: (GlimrKeywords) -> Unit) {
        // The SDK is initialised on every call. Stored tags become keywords at once, and the
        // callback replaces them when fresh tags arrive. The callback is registered before
        // getGlimrTags starts the fetch.
        GLManager.getInstance().run {
            init(App.instance, Configuration.instance.secrets.glimrToken)
            setKeywords(glimrTags.value)
            setGlimrTagsCallback(object : GLEvent {
                override fun glimrTagsUpdated(glimrTags: HashMap<String, ArrayList<String>>?) {
                    // For null tags, onTags receives an empty map, but setKeywords returns early
                    // and leaves the previous keywords in place.
                    onTags(GlimrKeywords(glimrTags ?: emptyMap()))
                    setKeywords(glimrTags)
                }

                override fun tagsUpdateError(errorCode: Int, errorString: String?) {
                    Timber.tag(Glimr::class.java.name).w("glimrTagsFailed %s, %s", errorCode, errorString)
                }
            }
            )
            getGlimrTags()
        }
    }

    private fun setKeywords(glimrTags: HashMap<String, ArrayList<String>>?) {
        Timber.tag(Glimr::class.java.name).d("Raw tags %s", glimrTags)
        glimrTags ?: return
        val appnexusKeywords = mutableListOf<Pair<String, String>>()
        // Tags are sorted by prefix. For example, "glimr_x" and "ab_beacon_y" become
        // "se-generic-geofence", "glwe_rain" becomes "se-generic-weather", and any other tag
        // becomes "se-generic-geo".
        GLManager.mapToArrayList(glimrTags).forEach {
            tag: String ->
            when {
                (tag.startsWith("glimr_") || tag.startsWith("ab_beacon_")  || tag.startsWith("ab_geofence_" )) -> {
                    appnexusKeywords.add("se-generic-geofence" to tag)
                }
                tag.startsWith("glwe_") -> {
                    appnexusKeywords.add("se-generic-weather" to tag)
                }
                else -> {
                    appnexusKeywords.add("se-generic-geo" to tag)
                }
            }
        }
        // An empty conversion leaves the existing entry untouched rather than clearing it.
        if (appnexusKeywords.isNotEmpty()) {
            keywordContainerKey?.let { key ->
                AppnexusKeywordContainer.updateKeywords(key, appnexusKeywords)
            } ?: kotlin.run {
                keywordContainerKey = AppnexusKeywordContainer.saveKeywords(appnexusKeywords)
            }
        }
    }
}
