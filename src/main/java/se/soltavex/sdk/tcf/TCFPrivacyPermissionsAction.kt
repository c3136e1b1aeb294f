/*
 * Acts as a suspend function that writes the given permission list to the PrivacyPermissions
 * setting through launchSetSettings and returns nothing.
 */
package se.soltavex.sdk.tcf

import se.soltavex.sdk.settings.Setting
import se.soltavex.sdk.settings.launchSetSettings

internal class TCFPrivacyPermissionsAction : suspend (List<Permission>) -> Unit {
    override suspend operator fun invoke(mValue: List<Permission>) {
        val type = Setting.PrivacyPermissions
        launchSetSettings<String, List<Permission>>(type, mValue)
    }
}
