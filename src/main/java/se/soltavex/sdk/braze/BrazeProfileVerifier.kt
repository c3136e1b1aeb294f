/*
 * Checks whether the stored Braze profile fits the current SPiD user and device, and corrects
 * Braze when it does not. A missing device id stops the check. A required new device id resets the
 * profile. A valid profile turns on content cards and exports only if sync is needed.
 */
package se.soltavex.sdk.braze

import io.github.aakira.napier.Napier
import se.soltavex.sdk.Omni

public class BrazeProfileVerifier internal constructor(
  private val braze: Braze
) {

  public suspend fun verify() {


    val spidUserId = Omni.instance.session.spidUserId()
    // Without a device id there is nothing to match the profile against, so verification ends
    // silently.
    val deviceId = braze.deviceId ?: return
    Napier.i(
      message = "Verifying profile in device: $deviceId," +
          " for SPiD user id: $spidUserId ${braze.brazeProfile}",
      tag = "se.soltavex.sdk.braze.Braze"
    )

    // This check comes before the validity check, so a reset wins even over a profile that would
    // count as valid.
    if (braze.requireNewDeviceId()) {
      Napier.d(message = "Braze - require new device id, resetting SDK", tag = "se.soltavex.sdk.braze.Braze")
      braze.resetProfile(spidUserId)
      return
    }


    if (braze.brazeProfile.isValid(spidUserId, deviceId)) {
      braze.onProfileSetup()
      braze.enableContentCards()

      if (braze.brazeProfile.requireSync()) {
        Napier.i("Braze Profile requires sync", tag = "se.soltavex.sdk.braze.Braze")
        braze.exportProfileAfterDelay()
      }

    } else {
      // For an invalid profile, a null user means a delayed export. A found user has its missing
      // attributes patched before an immediate flush and export.
      val user = braze.brazeProfile.getUser(spidUserId, deviceId)
      if (user == null) {
        Napier.d(message = "Braze - user not found", tag = "se.soltavex.sdk.braze.Braze")
        braze.exportProfileAfterDelay()
      } else {
        Napier.d(message = "Braze - verifying attributes for user $user", tag = "se.soltavex.sdk.braze.Braze")
        if (user.missingPrivacyVerificationToken(deviceId)) {
          braze.setBrace2PrivacyVerificationToken()
        }
        braze.setInstallationDateCustomAttributeIfNeeded(user)
        braze.requestImmediateDataFlushAndExportProfile()
      }
    }

  }
}
