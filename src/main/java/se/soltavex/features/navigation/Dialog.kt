/*
 * Serves as the base type for dialog routes. NavigationManager.firstNonDialogRoute uses this type
 * to tell dialogs apart from screen routes when searching the back stack.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package se.soltavex.features.navigation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import kotlinx.serialization.Serializable

@Serializable
open class Dialog : Route() {
    // dialogs show no top bar
    @Composable
    override fun TopBar(topBarScrollBehaviour: TopAppBarScrollBehavior) {
    }
}
