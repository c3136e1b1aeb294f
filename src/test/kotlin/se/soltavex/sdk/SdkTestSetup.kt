/*
 * Shared setup for the SDK tests: a SPiD login that can be switched on and off, and one settings
 * store that configureOmni installs before each configure. Every test that calls configureOmni
 * reads and writes the same lazily created store. Values that one test writes therefore stay for
 * the later tests of the run.
 */
package se.soltavex.sdk

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okio.Path.Companion.toPath
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.OmniConfig
import se.soltavex.sdk.interfaces.ISPiDManager
import se.soltavex.sdk.settings.dataStore

/**
 * A SPiD login a test switches on and off; each one-time code is "<userId>:<n>".
 */
class TestSpid(var loggedIn: Boolean = true, val user: String = "user-1") : ISPiDManager {
    /**
     * Codes are counted per instance, so the first code of a default TestSpid is "user-1:1", the
     * next "user-1:2".
     */
    private var codes = 0
    var logouts = 0
    override fun getAuthorizedHttpClient(): HttpClient = noAuthHttpClient
    override fun isLoggedIn() = loggedIn
    /**
     * userId is null while the login is switched off.
     */
    override fun userId() = user.takeIf { loggedIn }
    /**
     * Counting logouts lets a test check how many times the SDK logged the user out.
     */
    override fun logout() { loggedIn = false; logouts++ }
    override fun tokenExpired() {}
    override suspend fun getOneTimeCode() = "$user:${++codes}"
}

/**
 * One settings store for the tests of a run, in a file of its own: the app's start (the startup
 * provider) may have made one in a test's files dir, which does not outlive that test.
 */
private val testStore by lazy {
    // SupervisorJob keeps one failed child of the store's scope from cancelling the scope for the
    // rest of the run.
    PreferenceDataStoreFactory.createWithPath(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
        // createTempFile reserves a unique name, and delete removes the empty file, so the store
        // starts with no file at that path.
        File.createTempFile("omni", ".preferences_pb").apply { delete() }.absolutePath.toPath()
    }
}

/**
 * The shared test store and a newly configured SDK.
 */
fun configureOmni(spid: ISPiDManager = ISPiDManager.empty): Omni {
    // The store is installed before configure, so the newly configured SDK reads and writes the
    // shared store.
    dataStore = testStore
    return Omni.configure(OmniConfig { it.spidManager = spid })
}
