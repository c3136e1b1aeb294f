/*
 * Computes where each slot of a serialized config should be injected into a weighted content list.
 * Each Slot is copied with a back-reference to its config and its own position, so it can read the
 * initial weight and the slot before it. A slot's target is its threshold plus the weight already
 * used. Its injection index is the first point where the running weight reaches that target, moved
 * forward past zero-weight items. Results are cached per slot until slots() resets them, and slots
 * must be resolved in list order.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ContentInjectionConfig(
    @SerialName("initialFeedWeight") val initialWeight: Int = 0,
    @SerialName("slots") private val _slots: List<Slot> = emptyList(),
) {
    // Each slot gets a reference to this config and its own position in the list
    @Transient
    private val slots: List<Slot> = _slots.mapIndexed { index, slot ->
        slot.copy(_parent = this, index = index)
    }

    @Serializable
    data class Slot(
        @SerialName("densityScore") val weightThreshold: Int,
        @SerialName("prio") val priorities: List<Priority>,
        private val _parent: ContentInjectionConfig? = null,
        val index: Int = -1,
    ) : ContentItem() {
        /**
         * Only the copies in the parent's slots list have a parent, so a Slot taken straight from
         * deserialization throws here.
         */
        val count: Int by lazy { _parent!!.slots.count() }

        private val initialWeightOffset by lazy { _parent!!.initialWeight }

        private var injectedAtIndex: Int? = null
        var weightAtInjectedIndex: Int? = null

        private val previousSlotInjectionIndex: Int get() = previousSlot?.injectedAtIndex ?: -1

        private var weightTarget: Int? = null
        var content: ContentItem? = null

        internal val previousSlot by lazy { _parent!!.slots.getOrNull(index - 1) }

        /**
         * Example: with weights [1,2,0,3,1], initial weight 0 and threshold 3, the target is 3.
         * The running sum reaches 3 at index 1, and index 2 weighs 0, so the slot goes at 3, with
         * a weight of 3 before it.
         */
        fun injectionIndex(content: List<ContentItem> = emptyList()): Int {
            if (injectedAtIndex == null) {
                val injectIndex = indexOfNextWeightedItem(
                    startIndex = indexOf(
                        list = content,
                        startIndex = previousSlotInjectionIndex,
                        weight = weightTarget(content)
                    ),
                    contentItems = content
                )
                injectedAtIndex = injectIndex
                // A negative index means the target was never reached, and the weight is then left
                // null.
                weightAtInjectedIndex = if (injectIndex < 0) null else weight(
                    content.take(injectIndex)
                )
            }
            return injectedAtIndex!!
        }

        // The first slot is offset by the config's initial weight, later slots by the weight up to the previous injection
        fun weightTarget(content: List<ContentItem> = emptyList()): Int {
            if (weightTarget == null) {
                weightTarget = weightThreshold + (
                    previousSlot?.let {
                        // The previous slot's injectionIndex must have run already, because this
                        // throws while that slot's cached index is still null.
                        weight(content.take(it.injectedAtIndex!!+1))
                    } ?: initialWeightOffset
                )
            }
            return weightTarget!!
        }

        internal fun reset() {
            content = null
            injectedAtIndex = null
            weightTarget = null
        }

        private companion object {
            fun weight(list: List<ContentItem>): Int = list.sumOf { it.weight }

            fun indexOf(list: List<ContentItem>, startIndex: Int, weight: Int): Int {
                (startIndex..<list.size - 1).forEach {
                    if (weight(list.take(it + 1)) >= weight) {
                        return it
                    }
                }
                return -1
            }

            // Moves past the given index, skipping items without weight
            fun indexOfNextWeightedItem(startIndex: Int, contentItems: List<ContentItem>): Int {
                if (startIndex < 0) return startIndex
                var index = startIndex
                // Returns the list size when only zero-weight items follow the start index.
                while (contentItems.getOrNull(++index)?.weight == 0) continue
                return index
            }
        }
    }

    @Serializable
    enum class Priority {
        @SerialName("native") Native,
        @SerialName("xandr") Xandr,
        @SerialName("xandrNative") XandrNative,
        @SerialName("xandrNativeBackfill") XandrNativeBackfill,
        @SerialName("box") Box,
        @SerialName("brandmetrics") BrandMetrics,
        @SerialName("braze") Braze
    }

    /**
     * Clears every slot's cached content, index and target so the next pass recomputes them
     * against new content.
     */
    internal fun slots(): List<Slot> {
        slots.forEach { it.reset() }
        return slots
    }

    companion object {
        val empty = ContentInjectionConfig()
    }
}
