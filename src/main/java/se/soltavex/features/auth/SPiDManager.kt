package se.soltavex.features.auth

import com.oblera.account.webflows.api.UserProfileResponse
import com.oblera.account.webflows.user.User
import com.oblera.account.webflows.util.Either
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import se.soltavex.sdk.settings.UserData
import se.soltavex.sdk.settings.settingsSpidUser

private suspend fun SPiDManager.UserState.fetchUserData(): UserData = coroutineScope {
    val user = user ?: return@coroutineScope settingsSpidUser

    // Keep the stored user when logged out or when the same user is already stored
    if (!user.isLoggedIn() || user.userId == settingsSpidUser.userId)
        return@coroutineScope settingsSpidUser

    val response = async { user.fetchUserProfileData() }.await()
    val userData = UserData(response.getUserName(), response?.email ?: "", userId())
    // Invalid data is still returned but never overwrites the stored user.
    if (userData.isValid) settingsSpidUser = userData
    userData
}

private suspend fun User.fetchUserProfileData(): UserProfileResponse? {
    // A failed profile fetch resumes with null instead of throwing, so callers get an empty name
    // and email rather than an exception.
    return suspendCancellableCoroutine { continuation ->
        fetchProfileData { result ->
            when (result) {
                is Either.Right -> continuation.resume(result.value)
                is Either.Left -> continuation.resume(null)
            }
        }
    }
}

private fun UserProfileResponse?.getUserName(): String {
    val name = this?.name?.givenName?.takeIf { !it.isNullOrBlank() }
    val displayName = this?.displayName?.takeIf { !it.isNullOrBlank() }
    // A blank given name falls back to the display name, then to an empty string.
    return name ?: displayName ?: ""
}
