/*
 * Divider items share one delegate and differ only in layout id, optional line colour and, for
 * cluster lines, the group they report.
 */
package se.soltavex.features.newsfeed

import androidx.annotation.LayoutRes
import se.soltavex.R
import se.soltavex.features.newsfeed.delegates.DividerDelegate

/** Space or a line between items; the layout id picks which (see DividerDelegate). */
open class VMDivider(
    @LayoutRes val layout: Int = R.layout.line_divider,
    val lineColour: Int? = null,
) : VMItem() {
    override val widget: Widget = DividerDelegate

    companion object {
        /**
         * This is a getter, so each read builds a new divider, and identity lookups in a list
         * never mix up two dividers.
         */
        val large: VMItem
            get() = VMDivider(R.layout.item_divider_large_view)

        val lineDivider: VMItem
            get() = VMDivider()

        /** A line between the items of a cluster, in the cluster's own group. */
        fun lineDividerForCluster(vm: VMItem): VMItem = object : VMDivider() {
            // This is read once when the divider is built, so it holds the cluster's group as it
            // was at that moment.
            override val groupInformation = vm.groupInformation
        }
    }
}
