/*
 * Defines the three serializable navigation keys of the intro flow, each pairing a fixed route
 * string with its NavKey identity.
 */
package se.soltavex.features.intro

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed class IntroRoute(val route: String) : NavKey {
    @Serializable
    data object Intro : IntroRoute("intro")

    @Serializable
    data object IntroSubscriptions : IntroRoute("intro_subscriptions")

    @Serializable
    data object IntroNewsMix : IntroRoute("intro_newsmix")
}
