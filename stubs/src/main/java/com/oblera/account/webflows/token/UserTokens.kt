// Stands in for the sign-in SDK's tokens (com.oblera.account.webflows.token.UserTokens), which are
// not served: the access token the local client hands its signed-in user.
package com.oblera.account.webflows.token

data class UserTokens(val accessToken: String)
