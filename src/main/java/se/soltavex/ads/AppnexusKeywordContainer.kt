/*
 * Keeps ad keyword lists in one in-memory map, keyed by a random UUID that saveKeywords returns.
 * Owners keep that UUID and later replace or drop their list with it. getAllKeywords merges every
 * list into one flat list. Before merging, it runs the Glimr consent check so that a debug toast
 * can appear.
 */
package se.soltavex.ads

import android.widget.Toast
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oblera.com.logging.debug
import se.soltavex.App
import se.soltavex.sdk.Omni
import java.util.UUID

object AppnexusKeywordContainer {

    /**
     * Each UUID owns one list. Lists are replaced whole and never merged by key, so the same
     * keyword name can appear in several lists.
     */
    private val keywords = mutableMapOf<UUID, List<Pair<String, String>>>()
    private var uuidForLoggedinStatus: UUID? = null

    init {
        setKeywordForLoggedInStatus()
    }

    fun setKeywordForLoggedInStatus(ppid1: String? = null, ppid2: String? = null){
        // Only whether each ppid is present is recorded, never its value. For example, ppid1 =
        // "abc" and ppid2 = null produce the pairs ("aa-sch-schuserhash", "1") and
        // ("aa-sch-schenvhash", "0").
        val ppidIndex1 = if (ppid1!=null) "1" else "0"
        val ppidIndex2 = if (ppid2!= null) "1" else "0"

        val appnexusKeywords = listOf(
            "aa-sch-schuserhash" to ppidIndex1,
            "aa-sch-schenvhash" to ppidIndex2)

        // The first call, made from init with both values null, creates the entry. Later calls
        // overwrite that same entry, so only one logged-in-status list ever exists.
        uuidForLoggedinStatus?.let {
            debug("update Keywords for logged-in status, $ppid1, $ppid2")
            updateKeywords(it, appnexusKeywords)
        } ?: run {
            debug("set Keywords for logged-in status, $ppid1, $ppid2")
            uuidForLoggedinStatus = saveKeywords(newKeywords = appnexusKeywords)
        }
    }

    fun updateKeywords(key: UUID, newKeywords: List<Pair<String, String>>){
        this.keywords[key] = newKeywords
    }

    /**
     * UUID.randomUUID never returns null, so the let block always runs and returns the new key.
     */
    fun saveKeywords(newKeywords: List<Pair<String, String>>) = UUID.randomUUID()?.let { uuid ->
        this.keywords[uuid]= newKeywords
        uuid
    }

    fun removeKeywords(key: UUID) {
        this.keywords.remove(key)
    }

    /**
     * The Boolean from checkForMissedKeywords is not used in the result. The call only triggers
     * its possible toast.
     */
    fun getAllKeywords() = checkForMissedKeywords().let { keywords.flatMap { it.value } }

    // Glimr keywords are missing when consent is granted but none are stored; non-production builds show a toast
    fun checkForMissedKeywords(): Boolean {
        if (!Glimr.supported) {
            return false
        }
        if (Omni.instance.tcf.consents.value.isGlimrGranted) {
            // The check counts as missed when no key is set, when the key has no entry (for
            // example after removal), or when its list is empty.
            val missed = Glimr.keywordContainerKey?.let {
                this.keywords[it]?.isEmpty()
            } ?: true
            if (missed && !App.isProductionVersion) {
                // The toast is posted on the main dispatcher because the caller may be on any
                // thread.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
                    Toast.makeText(App.instance, "W: Glimr's keywords missed.", Toast.LENGTH_SHORT).show()
                }
            }
            return missed
        } else {
            return false
        }
    }
}
