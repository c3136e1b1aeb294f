package se.soltavex.extras

import android.app.NotificationManager
import android.content.Context
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblera.pulse.unicorn.android.ui.ActivityUnicorn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import se.soltavex.R
import se.soltavex.TestApp
import se.soltavex.features.debug.DebugSettingsActivity
import se.soltavex.sdk.config.contentApi
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.settings.settingsPulseUnicornEnabled

@RunWith(AndroidJUnit4::class)
@Config(application = TestApp::class)
class ExtraJobsTest {

    private val app get() = ApplicationProvider.getApplicationContext<TestApp>()

    @Test
    fun debugSettingsSwitchEnvironmentAndOpenInspector() {
        assertEquals("${TestApp.base}/", contentApi)
        ActivityScenario.launch(DebugSettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                ShadowLooper.idleMainLooper()
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
                setSettingsBlocking<String, String>(Setting.OmniApi, "")
                fragment.findPreference<ListPreference>("env")!!.callChangeListener("Stage")
            }
        }
        assertEquals("https://content-stage.newsapp.example/", contentApi)

        // The inspector's switch (its change restarts the process): on the next start its sticky
        // notification opens it.
        settingsPulseUnicornEnabled = true
        app.onCreate()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val sticky = notifications.allNotifications.single()
        shadowOf(sticky.contentIntent).let { assertEquals(ActivityUnicorn::class.java.name, it.savedIntent.component!!.className) }
        ActivityScenario.launch<ActivityUnicorn>(shadowOf(sticky.contentIntent).savedIntent).use { }
    }
}
