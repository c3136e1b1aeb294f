/*
 * Paints a translucent primary-colour rectangle beneath the first activated child of a
 * RecyclerView to mark the selection.
 */
package se.soltavex.views

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.R
import se.soltavex.utils.children

object SelectorDecoration : RecyclerView.ItemDecoration() {

    /**
     * Created on the first draw and then kept, because this object is a singleton. Every
     * RecyclerView that uses it shares the colour resolved from the first parent's context.
     */
    private var drawable: ColorDrawable? = null

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        if (drawable == null) {
            drawable = ColorDrawable(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(
                        parent.context,
                        R.color.primary
                    ),
                    (0.3 * 255).toInt()
                )
            )
        }

        // Only the first activated child is highlighted; any others are ignored.
        parent.children.firstOrNull { it.isActivated }?.let {
            drawable?.setBounds(it.left, it.top, it.right, it.bottom)
            drawable?.draw(c)
        }
    }
}
