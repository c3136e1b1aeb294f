/*
 * Returns ContentTransformNone for every scope and every Int index, ignoring both arguments, so
 * the transform never changes with the index passed in.
 */
package se.soltavex.features.intro

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.scene.Scene
import se.soltavex.compose.ContentTransformNone

private object IntroIndexedTransition : AnimatedContentTransitionScope<Scene<NavKey>>.(Int) -> ContentTransform {

    override operator fun invoke(
        navDisplay: AnimatedContentTransitionScope<Scene<NavKey>>,
        index: Int,
    ) = ContentTransformNone
}
