// Stands in for the sign-in SDK's client (com.oblera.account.webflows.client.Client), which is not
// served and whose sign-in service cannot be reached: it signs in one local user per install (no
// login page) and keeps that user, with its access token, until logout.
package com.oblera.account.webflows.client

import android.content.Context
import androidx.core.content.edit
import com.oblera.account.webflows.token.UserTokens
import com.oblera.account.webflows.user.User
import java.util.UUID

class Client(
    context: Context,
    val environment: Environment,
    val clientId: String,
    val redirectUri: String,
) {
    private val store = context.getSharedPreferences("webflows_local_user_$clientId", Context.MODE_PRIVATE)

    val accountPagesUrl: String get() = "${environment.url}/account/summary"

    /**
     * The user signed in before, or null when nobody is.
     */
    fun resumeLastLoggedInUser(): User? {
        val accessToken = store.getString(ACCESS_TOKEN, null) ?: return null
        return User(this, localUserId(), UserTokens(accessToken))
    }

    /**
     * Signs in the install's local user with a new access token.
     */
    fun login(): User = User(this, localUserId(), newTokens()).also(::store)

    internal fun newTokens() = UserTokens(UUID.randomUUID().toString())

    internal fun store(user: User) = store.edit { putString(ACCESS_TOKEN, user.tokens?.accessToken) }

    private fun localUserId(): String = store.getString(USER_ID, null)
        ?: UUID.randomUUID().toString().also { store.edit { putString(USER_ID, it) } }

    private companion object {
        const val USER_ID = "user_id"
        const val ACCESS_TOKEN = "access_token"
    }
}
