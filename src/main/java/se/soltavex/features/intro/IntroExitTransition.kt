/*
 * Supplies the navigation exit transition as ContentTransformNone and ignores the scope it
 * receives, so every scene change gets the same transform whatever the initial and target scenes.
 */
package se.soltavex.features.intro

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.scene.Scene
import se.soltavex.compose.ContentTransformNone

private object IntroExitTransition : AnimatedContentTransitionScope<Scene<NavKey>>.() -> ContentTransform {

    override operator fun invoke(
        navDisplay: AnimatedContentTransitionScope<Scene<NavKey>>,
    ) = ContentTransformNone
}
