/*
 * Holds Braze constants and the app installation date, which is read once from installationDate()
 * on first access and cached for later calls.
 */
package se.soltavex.sdk.braze

import kotlin.time.Instant
import se.soltavex.sdk.util.installationDate

private const val EXTERNAL_ID_PREFIX = "sdrn:oblera.com:user:"

private val installationDateLazy = lazy { Instant.fromEpochMilliseconds(installationDate()) }

internal fun getInstallationDate() = installationDateLazy.value

private const val PRIVACY_VERIFICATION_TOKEN = "omni_privacy_verification_token"
private const val INSTALL_DATA_KEY = "omni_app_install_date"
