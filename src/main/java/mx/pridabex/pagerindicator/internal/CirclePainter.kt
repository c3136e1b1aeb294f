/*
 * One painter object is shared by every dot. Painter.draw passes the tint through applyColorFilter
 * just before onDraw, and returning true says the filter is applied here, so the white circle
 * comes out in the tint colour. With no intrinsic size, it fills whatever size it is drawn at.
 */
package mx.pridabex.pagerindicator.internal

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter

/**
 * Fills the whole draw size with a circle; the dot colour comes in as a tint colour filter.
 */
internal object CirclePainter : Painter() {

    private var colorFilter: ColorFilter? = null

    override val intrinsicSize: Size = Size.Unspecified

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    override fun DrawScope.onDraw() {
        drawCircle(color = Color.White, colorFilter = colorFilter)
    }
}
