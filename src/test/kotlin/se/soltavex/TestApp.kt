/*
 * Starts the app on the JVM host as a device would, then exposes helpers that tests call while the
 * app runs. Each start clears what an earlier start left in this JVM (Koin, Firebase, the
 * coroutine-test switch), then fakes the device state. It then points every API setting and system
 * property at the local backend, and only then runs App's own start. The companion object is
 * shared by all starts: it holds the backend and its lazily read base address. Its helpers set
 * consent choices, feed WorkManager a network that meets its constraints, and wait out the
 * session-start takeover.
 */
package se.soltavex

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_FOREGROUND
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN
import android.net.NetworkCapabilities.NET_CAPABILITY_TRUSTED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import androidx.startup.InitializationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.oblera.pulse.tracker.environment.ConfigurationEndpoints
import com.sourcepoint.cmplibrary.model.exposed.ConsentStatus
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.GDPRPurposeGrants
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SpGdpr
import com.sourcepoint.cmplibrary.util.SpUtils
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.soltavex.sdk.Omni
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.interfaces.IStoxManager
import se.soltavex.sdk.settings.AndroidSetting
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.setSettingsBlocking
import stubs.server.LocalBackend

/**
 * The app as the JVM host starts it: first the host's part that a device has done before
 * App.onCreate (a fresh process, the startup provider, a network with internet access), then
 * the debug settings that point the app at the local server, then App itself. Job tests run on it with @Config(application = ...).
 */
class TestApp : App() {
    override fun onCreate() {
        // The app's process-wide objects (the tracker's collector) outlive a test in this JVM, where a
        // device would end the process: their work after a test's end must not fail the next test
        // (kotlinx-coroutines-test's switch for coroutines unrelated to the test, internal there).
        Class.forName("kotlinx.coroutines.test.TestScopeKt").getMethod("setCatchNonTestRelatedExceptions", Boolean::class.java).invoke(null, false)
        // Removes any Koin context that an earlier start in this JVM left in the global context,
        // so this start's setup begins from none.
        stopKoin()
        // A device's process is named after the package unless the manifest names another; the
        // host's reading of this manifest (its meta-data) leaves it unset, and WorkManager runs no
        // work outside the app's default process.
        applicationInfo.processName = packageName
        // Runs the androidx.startup initializers declared in the manifest, as the provider would
        // before App.onCreate. It comes after the process name is set, because initializers such
        // as WorkManager's check which process they are in.
        InitializationProvider().attachInfo(this, null)
        val connectivity = getSystemService(ConnectivityManager::class.java)
        // Gives the active network only the internet capability, which is enough for code that
        // asks whether the device is online. The full set that WorkManager's constraints check
        // comes later, from networkMeetsWorkConstraints.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // Firebase's init provider, with the options a google-services file would give.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(this, FirebaseOptions.Builder()
            .setApplicationId("1:1:android:1").setApiKey("A" + "x".repeat(38)).setProjectId("local").build())
        // All settings are written before super.onCreate so App reads them at its start. The first
        // read of base starts the local backend, and later starts reuse that address.
        setSettingsBlocking<String, String>(Setting.Environment, Environment.DEVELOP.value)
        // The API settings take the base with a trailing slash, while the stox manager property
        // below takes it bare.
        setSettingsBlocking<String, String>(Setting.OmniApi, "$base/")
        setSettingsBlocking<String, String>(Setting.OmniSettingsApi, "$base/")
        setSettingsBlocking<String, String>(Setting.OmniGfxApi, "$base/")
        // Tests set introViewed before a start to choose whether this start shows the intro.
        setSettingsBlocking<Boolean, Boolean>(AndroidSetting.IntroViewed, introViewed)
        // System properties are read by the tracker's configuration and by IStoxManager, so they
        // must be set before the app creates either of them.
        System.setProperty(ConfigurationEndpoints.CONFIGURATION_URL_PROPERTY, "$base/pulse/config/")
        System.setProperty(IStoxManager.BASE_URL_PROPERTY, base)
        super.onCreate()
    }

    companion object {
        /**
         * One backend serves every start and test in this class loader. Tests read what it
         * recorded: collected events, pixel hits and push devices.
         */
        val backend = LocalBackend()
        val base: String by lazy { backend.start() }

        /**
         * What the reader chooses in the consent pop-up (the consent stand-in reports it): all
         * purposes granted or all refused.
         */
        fun chooseConsents(granted: Boolean) {
            // The one flag fills the vendor grant, both listed purposes and the consent status, so
            // a choice is all-or-nothing.
            val grants = mapOf("6006e3abdd926426f307a209" to GDPRPurposeGrants(granted, mapOf("1" to granted, "7" to granted)))
            // The value stays in place across tests until a test sets it back to an empty
            // SPConsents.
            SpUtils.chosenConsents = SPConsents(SpGdpr(GDPRConsent(grants, ConsentStatus(granted))))
        }

        /**
         * Gives WorkManager's network callbacks a network that meets its constraints (a device
         * condition). Its shared callback is process-wide and stays registered with the connectivity
         * service of the start that registered it, which the host renews for each test: it hears too.
         */
        fun networkMeetsWorkConstraints() {
            // Uses the current start's connectivity service, because the host renews it for each
            // test.
            val connectivity = App.instance.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance().also { capabilities ->
                listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_RESTRICTED, NET_CAPABILITY_TRUSTED, NET_CAPABILITY_NOT_VPN,
                    NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_ROAMING, NET_CAPABILITY_FOREGROUND, NET_CAPABILITY_NOT_CONGESTED,
                    NET_CAPABILITY_NOT_SUSPENDED, NET_CAPABILITY_NOT_VCN_MANAGED).forEach { shadowOf(capabilities).addCapability(it) }
            }
            // WorkManager's shared callback is a Kotlin object, so its instance is read from the
            // static INSTANCE field by reflection.
            val shared = Class.forName("androidx.work.impl.constraints.SharedNetworkCallback").getField("INSTANCE")
                .apply { isAccessible = true }.get(null) as ConnectivityManager.NetworkCallback
            (shadowOf(connectivity).networkCallbacks.filter { it.javaClass.name.startsWith("androidx.work.") } + shared).distinct().forEach {
                // Reports both the capabilities and an unblocked status for the active network, as
                // a device's connectivity service reports both.
                it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities)
                it.onBlockedStatusChanged(connectivity.activeNetwork!!, false)
            }
        }

        /** Whether the intro counts as seen on the next start (a first launch shows it). */
        var introViewed = true

        /**
         * Waits (at most 10 s) until the session the app's coming to the foreground started has
         * taken the app back to Home (its takeover navigation, a second later), so that a test's
         * own navigation after it stays.
         */
        fun awaitSessionStart() {
            // The wall-clock limit is 10 s. On the host the app runs on real threads, so the loop
            // polls with sleeps.
            val deadline = System.currentTimeMillis() + 10_000
            fun startedAt() = Omni.instance.sessionStartTimestampInSecondsFlow.value
            // Keeps waiting while no session has started, or until 3 s after its start in epoch
            // seconds. Example: a session that started at 1000 s releases the loop once the clock
            // reads 1003 s or later.
            while (System.currentTimeMillis() < deadline && startedAt().let { it == null || System.currentTimeMillis() / 1000 < it + 3 }) {
                Thread.sleep(50)
            }
            // Runs the main-looper work that is now due, such as the takeover navigation to Home,
            // before the test continues.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
