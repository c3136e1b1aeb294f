/*
 * Draws index letters over RecyclerView rows, taken from the first letter or digit of each row's
 * VMTopic title after NFD normalization. Each draw pass rebuilds the shared itemList from the
 * visible children, keeping one entry per letter, then draws bottom-up with the text sized to half
 * the row height. The topmost row's letter stays pinned while the next row shares it, and scrolls
 * and fades out when the next row starts a new letter.
 */
package se.soltavex.views

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.text.Normalizer
import se.soltavex.R
import se.soltavex.features.subscriptions.VMTopic

class AlphabetDecorator(val paddingLeft: Int = 0, val font: Typeface?) :
    RecyclerView.ItemDecoration() {

  private val textPaint =
    TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
      color = Color.DKGRAY
      textAlign = Paint.Align.LEFT
      font?.let { typeface = it }
    }

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    super.onDrawOver(c, parent, state)
    val textOffsetLeft = parent.paddingLeft
    val childCount = parent.childCount
    if (childCount < 1) return

    itemList.clear()
    for (childIndex in 0 until childCount) {
      val view = parent.getChildAt(childIndex)
      val holder = parent.getChildViewHolder(view)
      val letter = (holder.itemView.getTag(R.id.vm) as? VMTopic)?.title
          ?.filter { it.isLetterOrDigit() }
          ?.let { Normalizer.normalize(it, Normalizer.Form.NFD) }
          ?.firstOrNull() ?: continue

      val itemData = ItemData(letter, view, childIndex)
      // ItemData equality compares only the letter, ignoring case, so only the topmost child for
      // each letter is kept.
      if (itemData !in itemList) itemList.add(itemData)
    }

    // Reversed so drawing goes bottom-up and lastIndex holds the child drawn just below the
    // current one.
    itemList.reverse()

    var lastIndex = -1
    for ((letter, v, index) in itemList) {
      // True only when child 1 starts a different letter than child 0.
      val isHalfHidden = lastIndex == 1 && index == 0

      val bottom = v.bottom.toFloat()
      val top = v.top.toFloat()
      val heightOfV = bottom - top
      textPaint.textSize = heightOfV / 2
      val halfText = textPaint.textSize / 2
      var bottomLeaf = bottom - halfText - textPaint.descent() / 2
      if (index == 0 && !isHalfHidden) {
        // Subtracting child 0's top cancels its scroll offset, so its letter stays pinned while no
        // new letter follows it.
        bottomLeaf -= top
      }

      if (index == 0 && isHalfHidden) {
        // Fades with the visible part of the row: height 100 and bottom 40 give alpha 102.
        textPaint.alpha = (bottom * 255 / heightOfV).toInt()
      } else {
        textPaint.alpha = 255
      }

      c.drawText(letter.toString(), textOffsetLeft + paddingLeft.toFloat(), bottomLeaf, textPaint)

      lastIndex = index
    }
  }

  data class ItemData(val c: Char, val v: View, var index: Int) {
    override fun equals(other: Any?): Boolean =
        other is ItemData && c.equals(other.c, ignoreCase = true)

    override fun hashCode(): Int {
      return c.hashCode()
    }
  }

  /**
   * Cleared and refilled on every onDrawOver pass.
   */
  private val itemList = mutableListOf<ItemData>()
}
