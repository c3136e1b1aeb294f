/*
 * A rule that decides whether a divider goes under a child, and with which horizontal insets.
 */
package se.soltavex.views

import android.view.View

interface ItemDecoratorDelegate {
  val paddingLeft: Int
  val paddingRight: Int

  fun canDraw(child: View, nextChild: View?): Boolean
}
