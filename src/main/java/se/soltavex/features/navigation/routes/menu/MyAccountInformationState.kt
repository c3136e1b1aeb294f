/*
 * Snapshot of the account details shown in the menu, with a derived status label.
 */
package se.soltavex.features.navigation.routes.menu

data class MyAccountInformationState(
    val username: String?,
    val isLoggedIn: Boolean,
    val isPremium: Boolean,
    val isAdFree: Boolean,
    val productName: String?,
    val isReadHistoryEnabled: Boolean
) {
    val membershipText: String
        get() = when {
            // Checked first, so premium wins even when isLoggedIn is false.
            isPremium -> "Medlem"
            isLoggedIn -> "Inloggad"
            else -> "Ej inloggad"
        }
}
