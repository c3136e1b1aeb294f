// Stands in for the sign-in SDK's profile answer (com.oblera.account.webflows.api.UserProfileResponse),
// which is not served: the profile of the local user the stand-in client signs in.
package com.oblera.account.webflows.api

data class UserProfileResponse(
    val name: Name?,
    val displayName: String?,
    val email: String?,
) {
    data class Name(val givenName: String?)
}
