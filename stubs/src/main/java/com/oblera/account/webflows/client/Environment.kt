// Stands in for the sign-in SDK's environments (com.oblera.account.webflows.client.Environment),
// which are not served: the production and pre-production sign-in services and their web pages.
package com.oblera.account.webflows.client

enum class Environment(val url: String) {
    PRO_COM("https://login.publisher.example"),
    PRE("https://login-pre.publisher.example"),
}
