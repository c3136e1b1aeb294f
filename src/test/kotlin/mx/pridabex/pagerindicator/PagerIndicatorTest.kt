/*
 * Checks that PagerIndicator tints the current page's dot with the active color and draws it
 * larger, and that a tap on a dot moves the pager. Each dot is drawn through a recording
 * DotPainter that stores its last tint and size in drawn. drawScreen forces a real draw so drawn
 * is up to date before each assertion.
 */
package mx.pridabex.pagerindicator

import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PagerIndicatorTest {

    private val compose = createAndroidComposeRule<ComponentActivity>()

    /** The compose rule's host activity, which the app's manifest does not declare. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Registers ComponentActivity with the package manager so the compose rule can launch it;
        // as the outer rule, this runs before the compose rule starts the activity.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        base
    }.around(compose)

    /** Last tint and size each dot was drawn with. */
    private val drawn = mutableMapOf<Int, Pair<ColorFilter?, Size>>()

    /**
     * Keeps the filter handed to applyColorFilter and, on each draw, stores it with the drawn size
     * under the dot's index.
     */
    private inner class DotPainter(private val index: Int) : Painter() {
        private var tint: ColorFilter? = null
        // With no intrinsic size, the painter takes whatever size the indicator gives each dot.
        override val intrinsicSize = Size.Unspecified
        // Returning true tells Compose the painter applies the filter itself, so the tint reaches
        // applyColorFilter and is recorded.
        override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
            tint = colorFilter
            return true
        }
        override fun DrawScope.onDraw() {
            drawn[index] = tint to size
        }
    }

    /**
     * Draws the window's decor view into an off-screen bitmap on the UI thread, which runs every
     * DotPainter.onDraw and refreshes drawn.
     */
    private fun drawScreen() {
        compose.waitForIdle()
        val screen = compose.activity.window.decorView
        compose.runOnUiThread { screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888))) }
    }

    @Test
    fun selectedPageDotIsDrawnActiveAndTapsMoveThePager() {
        lateinit var pagerState: PagerState
        compose.setContent {
            // Three pages, starting on page 1, so the middle dot is the active one.
            pagerState = rememberPagerState(initialPage = 1) { 3 }
            HorizontalPager(pagerState, Modifier.height(40.dp)) { Text("page $it") }
            PagerIndicator(
                pagerState = pagerState,
                activeColor = Color.Red,
                inactiveColor = Color.Gray,
                modifier = Modifier.testTag("dots"),
                dotPainter = { DotPainter(it) },
                circleSize = 6.dp,
                activeCircleSize = 10.dp,
            )
        }
        drawScreen()
        val active = ColorFilter.tint(Color.Red)
        val inactive = ColorFilter.tint(Color.Gray)
        assertEquals(listOf(inactive, active, inactive), (0..2).map { drawn[it]?.first })
        // The active dot is laid out at 10 dp against 6 dp for the others, so its drawn width is
        // larger.
        assertEquals(true, drawn.getValue(1).second.width > drawn.getValue(0).second.width)

        // The click lands 2 px inside the indicator's right edge, on the last dot, which should
        // move the pager to page 2.
        compose.onNodeWithTag("dots").performTouchInput { click(centerRight.copy(x = width - 2f)) }
        drawScreen()

        assertEquals(2, pagerState.currentPage)
        assertEquals(listOf(inactive, inactive, active), (0..2).map { drawn[it]?.first })
    }
}
