/*
 * Draws a one-dp divider line under each visible RecyclerView child that some registered delegate
 * accepts, judged on that child and the child after it. The first accepting delegate, in list
 * order, supplies the left and right insets inside the parent's padding. Children that no delegate
 * accepts get no line, and with an empty delegate list nothing is drawn.
 */
package se.soltavex.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import se.soltavex.R
import se.soltavex.utils.dip

class DividerItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {
  private val paint = Paint().apply {
    color = ContextCompat.getColor(context, R.color.divider)
    strokeWidth = context.dip(1).toFloat()
  }

  val delegates = mutableListOf<ItemDecoratorDelegate>()

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    val paddingLeft = parent.paddingLeft
    val paddingRight = parent.width - parent.paddingRight
    val childCount = parent.childCount
    for (i in 0 until childCount) {
      val child = parent.getChildAt(i)
      // This reduces to i + 1 < childCount, so the last visible child is checked with a null next
      // child.
      val hasNextChild = i in 0..i + 1 && i + 1 < childCount
      val delegate = this.delegates.firstOrNull {
        it.canDraw(child, if (hasNextChild) parent.getChildAt(i + 1) else null)
      } ?: continue
      val params = child.layoutParams as RecyclerView.LayoutParams
      // Adds the bottom margin and the rounded translationY so the line follows rows moved by
      // animations.
      val childBottomPosition = child.bottom + params.bottomMargin +
          child.translationY.roundToInt()

      c.drawLine(
          paddingLeft + delegate.paddingLeft.toFloat(),
          childBottomPosition.toFloat(),
          paddingRight - delegate.paddingRight.toFloat(),
          childBottomPosition.toFloat(),
          paint)
    }
  }
}
