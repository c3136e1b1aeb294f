/*
 * Composes the intro area inside a ConstraintLayout scope: a NavDisplay over the shared back stack
 * sits beside a footer bar. Each pass resets the scope, creates two references and constrains the
 * display and footer to them. The entry provider maps three intro routes to their content and
 * DialogRoute to a dialog; each intro screen's content gets footerIdDelegate, which supplies the
 * string resource id for the footer label.
 */
package se.soltavex.features.intro

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.scene.SinglePaneSceneStrategy
import androidx.navigation3.ui.NavDisplay

import se.soltavex.features.navigation.routes.DialogRoute

/**
 * Main constraint content composable for intro screen.
 * 
 * Consolidates layout logic:
 * 1. Layout reference creation and cleanup
 * 2. NavDisplay with entry providers
 * 3. Modifier creation
 * 4. Footer box setup and footer rendering
 */
class IntroMainScreenConstraintContent(
	private val contentTracker: MutableState<Unit?>,
	private val scope: ConstraintLayoutScope,
	private val onHelpersChanged: () -> Unit,
	private val backStack: NavBackStack<Any>,
	private val isLoggedIn: Boolean,
	private val activity: Activity,
	private val footerIdDelegate: MutableState<Int?>,
) {

	@Composable
	operator fun invoke() {
		// Writes Unit to the tracker on every pass, so readers of contentTracker see that this
		// content ran.
		contentTracker.value = Unit
		// Taken before reset and compared at the end to tell whether this pass changed the layout
		// helpers.
		val helpersHashCode = scope.helpersHashCode
		scope.reset()

		// Create refs and constraints
		val (navDisplayRef, bottomBarRef) = scope.createRefs()
		// The constraint lambda is remembered per bottomBarRef, so it is rebuilt only when that
		// ref changes.
		val navDisplayModifier = scope.constrainAs(
			Modifier,
			navDisplayRef,
			remember(bottomBarRef) { constrainBeside(bottomBarRef) }
		)

		// Build NavDisplay content
		val sceneStrategies = listOf(
			DialogSceneStrategy(),
			SinglePaneSceneStrategy()
		)
		val contentProvider = entryProvider {
			entry<IntroRoute.Intro>(
				metadata = emptyMap(),
			) {
				IntroContent(isLoggedIn, activity, backStack, footerIdDelegate)()
			}
			entry<IntroRoute.IntroNewsMix>(
				metadata = emptyMap(),
			) {
				IntroNewsMixContent(footerIdDelegate)()
			}
			entry<IntroRoute.IntroSubscriptions>(
				metadata = emptyMap(),
			) {
				IntroSubscriptionsContent(footerIdDelegate)()
			}
			// The dialog() metadata is what lets DialogSceneStrategy pick this entry up.
			entry<DialogRoute>(
				metadata = DialogSceneStrategy.dialog(),
			) { dialogRoute: DialogRoute ->
				IntroActivityDialogContent.dialogContent(dialogRoute)
			}
		}

		// Scene strategies are tried in list order, so entries marked as dialogs get a dialog
		// scene before SinglePaneSceneStrategy handles the rest.
		NavDisplay(
			backStack = backStack,
			modifier = navDisplayModifier,
			onBack = remember(backStack) { IntroBackHandler(backStack) },
			sceneStrategies = sceneStrategies,
			transitionSpec = remember { IntroTransitionSpec },
			popTransitionSpec = remember { IntroPopSpec },
			predictivePopTransitionSpec = remember { IntroPredictivePopSpec },
			entryProvider = contentProvider,
		)

		// Footer
		val footerModifier = scope.constrainAs(
			Modifier,
			bottomBarRef,
			remember { IntroFooterConstraint }
		)

		Box(modifier = footerModifier, contentAlignment = Alignment.TopStart) {
			// While the id is null the box stays empty.
			footerIdDelegate.value?.let { footerId ->
				IntroFooter(
					modifier = Modifier.fillMaxWidth(),
					footerTabName = stringResource(footerId),
					onTabClick = remember(backStack, activity) {
						IntroFooterAction(backStack, activity)
					},
				)
			}
		}

		// Notify when the layout helpers changed
		if (scope.helpersHashCode != helpersHashCode) {
			// Runs onHelpersChanged after composition is applied, and only when the helpers hash
			// differs from the snapshot.
			SideEffect(onHelpersChanged)
		}
	}
}
