/*
 * Checks how settings are written to the shared DataStore, and how the backend base URLs are
 * derived from the environment and the override settings. setUp installs the shared store through
 * configureOmni, so values written here stay for the other tests of the run. This is why the first
 * test clears its categories at the end.
 */
package se.soltavex.sdk

import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.config.Environment
import se.soltavex.sdk.config.adsApi
import se.soltavex.sdk.config.contentApi
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.config.settingsApi
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.ThemeMode
import se.soltavex.sdk.settings.dataStore
import se.soltavex.sdk.settings.setSettings
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.settings.setSettingsTheme
import se.soltavex.sdk.settings.settingsCategoriesFlow
import se.soltavex.sdk.settings.settingsEnvironment
import se.soltavex.sdk.settings.settingsFSAFrequencyInHours
import se.soltavex.sdk.settings.settingsFrequencyInHours
import se.soltavex.sdk.settings.settingsThemeFlow

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {

    @Before
    fun setUp() {
        configureOmni()
    }

    @Test
    fun valuesAreStoredOnTheirKeysInTheirStoredForm() = runBlocking<Unit> {
        // Each of these three calls writes one setting. The raw preferences are read afterwards to
        // see the form in which each value was stored.
        setSettingsTheme(ThemeMode.DARK)
        listOf(Category(id = "c1", title = "Sport")).setSettings()
        settingsFSAFrequencyInHours = 6f

        // data.first() gives a snapshot of all the stored preferences at once.
        val stored = dataStore.data.first()
        // Enums as their Int value, objects as JSON text.
        assertEquals(ThemeMode.DARK.value, stored[intPreferencesKey("generic_theme")])
        // Only the quoted id is looked for in the JSON text, so field order and other fields do
        // not affect the check.
        assertTrue(stored[stringPreferencesKey("content_categories")]!!.contains("\"c1\""))
        assertEquals(ThemeMode.DARK, settingsThemeFlow.first())
        assertEquals("Sport", settingsCategoriesFlow.first().single().title)
        // The debug screen's frequency is the one the ads read.
        assertEquals(6f, settingsFrequencyInHours)
        // The store is shared by the tests of this run.
        emptyList<Category>().setSettings()
    }

    @Test
    fun backendBasesFollowTheEnvironmentUnlessOverridden() {
        // An empty OmniApi override leaves the content base to the environment, which here gives
        // the stage host.
        settingsEnvironment = Environment.STAGE
        setSettingsBlocking<String, String>(Setting.OmniApi, "")
        assertFalse(isProductionVersion())
        assertTrue(contentApi, contentApi.startsWith("https://content-stage."))

        // Non-empty overrides win over the environment. The content base is the override itself,
        // and the ads base is that override with ads/ appended.
        setSettingsBlocking<String, String>(Setting.OmniApi, "http://127.0.0.1:1/")
        setSettingsBlocking<String, String>(Setting.OmniSettingsApi, "http://127.0.0.1:2/")
        assertEquals("http://127.0.0.1:1/", contentApi)
        assertEquals("http://127.0.0.1:1/ads/", adsApi)
        assertEquals("http://127.0.0.1:2/", settingsApi)

        // The overrides are still stored here, yet isProductionVersion turns true, so the flag
        // follows the environment alone.
        settingsEnvironment = Environment.PRODUCTION
        assertTrue(isProductionVersion())
    }
}
