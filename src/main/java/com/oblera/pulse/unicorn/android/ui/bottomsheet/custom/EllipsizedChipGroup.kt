package com.oblera.pulse.unicorn.android.ui.bottomsheet.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.chip.ChipGroup
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.unicorn.android.ui.extensions.capitalized

import java.util.Stack

/**
 * The idea is to compute how many chips can fit in the group.
 * Once there is no space left for the next chip, we replace the last one with
 * a "+x" chip, to show a number on more keypaths chosen.
 *
 * The "magical" part is handled in the [onLayout] method; chips are laid out
 * aligned to the right edge of the group.
 */
class EllipsizedChipGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChipGroup(context, attrs, defStyleAttr) {

    private lateinit var moreChip: View
    private var filters: ArrayList<String> = ArrayList()

    /**
     * Filter chips are added first and moreChip last. onLayout relies on moreChip being the final
     * child.
     */
    fun setChips(filters: List<String>) {
        removeAllViews()
        this.filters.clear()
        filters.forEach { name ->
            val chip = LayoutInflater.from(context)
                .inflate(R.layout.pulse_unicorn_chip_filter_item, this, false)
            chip.findViewById<TextView>(R.id.chip_filter_item_name).text = name.capitalized
            addView(chip)
            this.filters.add(name)
        }

        // Setup the chip to show remaining items
        moreChip = LayoutInflater.from(context)
            .inflate(R.layout.pulse_unicorn_chip_filter_item, this, false)
        moreChip.findViewById<TextView>(R.id.chip_filter_item_name).text = "+1"
        addView(moreChip)
    }

    // * As we can't pass some objects to the onLayout method, we are reading it straight from the ChipGroup.
    // * We don't inflate or remove moreChip by doing it here, instead we make the chips INVISIBLE
    //   and only show the ones that fit.
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // No view, no layout
        if (childCount == 0) return
        // The last child (moreChip) stays hidden unless it is laid out below.
        getChildAt(childCount - 1)?.visibility = View.INVISIBLE

        // Coordinates are relative to this group, so the usable width ends at paddingEnd.
        val maxWidth = r - l - paddingEnd
        val viewStack = Stack<View>()
        var horizontalSpace = 0
        var limitMessage = false

        // Place views from the end we don't want to show the last one here (-1)
        for (i in 0 until childCount - 1) {
            val child = getChildAt(i) ?: continue
            if (!limitMessage) {
                // The comparison is strict, so a chip that exactly fills the width counts as
                // overflow.
                if (horizontalSpace + child.measuredWidth < maxWidth) {
                    horizontalSpace += child.measuredWidth
                    viewStack.push(child)
                } else {
                    horizontalSpace += moreChip.measuredWidth

                    // If the add more chip is positioned outside the layout area,
                    // we change its text and remove the last chip
                    if (horizontalSpace >= maxWidth && viewStack.isNotEmpty()) {
                        viewStack.pop()
                        moreChip.findViewById<TextView>(R.id.chip_filter_item_name).text =
                            "+${childCount - i}"
                    } else {
                        moreChip.findViewById<TextView>(R.id.chip_filter_item_name).text =
                            "+${childCount - i - 1}"
                    }
                    viewStack.push(moreChip)
                    limitMessage = true
                }
            }
            // Every filter chip is hidden here; only those laid out below become visible again.
            child.visibility = View.INVISIBLE
        }

        // The list is reversed so moreChip, pushed last, sits at the right edge and the earlier
        // chips extend leftward in their original order.
        val viewList = viewStack.toArray().reversed()
        var offset = 0
        for (item in viewList) {
            val childView = item as View
            val leftEdgeOffset = offset + childView.measuredWidth
            childView.visibility = View.VISIBLE
            childView.layout(maxWidth - leftEdgeOffset, 0, maxWidth - offset, childView.measuredHeight)
            offset += childView.measuredWidth
        }

        viewStack.clear()
    }

}
