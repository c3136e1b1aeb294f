package se.soltavex.sdk

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.getSettingsFlow
import se.soltavex.sdk.settings.setSettingsBlocking
import se.soltavex.sdk.tcf.Permission
import se.soltavex.sdk.tcf.TCF

@RunWith(RobolectricTestRunner::class)
class ConsentStorageTest {

    @Test
    fun chosenConsentsAreStoredAndReadByTheNextStart() = runBlocking<Unit> {
        configureOmni()
        val chosen = TCF.Consents(vendor = "v", all = false, analytics = true, marketing = false, ads = true, settings = false, isDefault = false)
        chosen.persist()
        withTimeout(30_000) { getSettingsFlow<String, TCF.Consents>(Setting.Consents).first { it == chosen } }

        val tcf = configureOmni().tcf
        assertEquals(chosen, tcf.consents.value)
        assertTrue(tcf.isPrebidAndXandrEnabled())
        assertFalse(tcf.isBrazeGranted())
        assertTrue(tcf.isGDPRResurfaceLinkEnabled)

        // Geolocation follows the privacy permissions, and with ads it grants Glimr.
        TCF.Privacy.privacyPermissionsFlow.value = listOf(Permission("GEOLOCATION_TARGETED_ADVERTISING"))
        withTimeout(30_000) { tcf.consents.first { it.isGlimrGranted } }
    }

    @Test
    fun categoryGrantsFollowThePurposeMapping() {
        configureOmni()
        setSettingsBlocking<String, TCF.PurposeMapping>(Setting.GdprPurposeMapping, TCF.PurposeMapping.default)
        assertTrue(TCF.cmsAnalyticsGrants(mapOf("p1" to true, "p2" to true)))
        assertFalse(TCF.cmsAnalyticsGrants(mapOf("p1" to true, "p2" to false)))
        assertFalse(TCF.cmsAnalyticsGrants(null))

        setSettingsBlocking<String, TCF.PurposeMapping>(Setting.GdprPurposeMapping, TCF.PurposeMapping(advertisement = listOf("p1")))
        assertTrue(TCF.cmsAdvertisementGrants(mapOf("p1" to true, "p2" to false)))
        assertFalse(TCF.cmsMarketingGrants(mapOf("p1" to true, "p2" to false)))
    }
}
