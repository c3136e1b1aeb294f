package se.soltavex.sdk

import io.ktor.client.HttpClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import se.soltavex.sdk.api.httpclient.noAuthHttpClient
import se.soltavex.sdk.config.OmniConfig
import se.soltavex.sdk.interfaces.ISPiDManager
import se.soltavex.sdk.settings.createDataStoreWithDefaults

/**
 * A SPiD login a test switches on and off; each one-time code is "<userId>:<n>".
 */
class TestSpid(var loggedIn: Boolean = true, val user: String = "user-1") : ISPiDManager {
    private var codes = 0
    var logouts = 0
    override fun getAuthorizedHttpClient(): HttpClient = noAuthHttpClient
    override fun isLoggedIn() = loggedIn
    override fun userId() = user.takeIf { loggedIn }
    override fun logout() { loggedIn = false; logouts++ }
    override fun tokenExpired() {}
    override suspend fun getOneTimeCode() = "$user:${++codes}"
}

/**
 * The settings store in a fresh file (once per process) and a newly configured SDK.
 */
fun configureOmni(spid: ISPiDManager = ISPiDManager.empty): Omni {
    createDataStoreWithDefaults(CoroutineScope(Dispatchers.IO + SupervisorJob())) {
        File.createTempFile("omni", ".preferences_pb").apply { delete() }.absolutePath
    }
    return Omni.configure(OmniConfig { it.spidManager = spid })
}
