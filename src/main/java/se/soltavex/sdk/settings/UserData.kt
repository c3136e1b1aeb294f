package se.soltavex.sdk.settings

import kotlinx.serialization.Serializable

/**
 * Serializable so it can be stored as a JSON string. Email has no default, so JSON without it
 * cannot be decoded.
 */
@Serializable
public data class UserData(
    val displayName: String = "",
    val email: String,
    val userId: String? = null
) {
    public companion object {
        /**
         * Default [UserData] object with empty fields.
         * Its [isValid] returns false.
         */
        public val default: UserData = UserData(email = "")
    }

    /**
     * Validates the user data: display name and email must be non-empty and a user id must be set.
     */
    public fun isValid(): Boolean {
        // All three checks fail for default.
        return displayName.isNotEmpty() &&
            email.isNotEmpty() &&
            userId != null
    }
}
