package se.soltavex.sdk

/**
 * A lambda used to get a message in case of failure to get privacy permissions.
 */
internal object PrivacyPermissionsFailure : () -> String {
    /**
     * Returns the same fixed message on every call.
     */
    override fun invoke(): String = "Failed to get privacy permissions"
}
