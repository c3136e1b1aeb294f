/*
 * Deserializes three lists of injectable content and regroups them by injection priority. Each
 * read of contentMap rebuilds the grouping, checking the session's ad-free state and the tcf flag
 * at that moment, and keeps only items whose willLoadByFrequencyCap is true.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.Omni

@Serializable
data class InjectableContent(
    @SerialName("native-ads")
    private val nativeAds: List<FramedItem> = emptyList(),
    private val placeholders: List<PlaceHolder> = emptyList(),
    private val boxes: List<FramedItem> = emptyList(),
) {
    val contentMap: Map<ContentInjectionConfig.Priority, ContentResponseWrapper<ContentItemWrapper>>
        get() = ContentInjectionConfig.Priority.entries.associateWith { ContentResponseWrapper(get(it).filter { item -> item.item.willLoadByFrequencyCap }) }

    val invalidContentMap: Map<ContentInjectionConfig.Priority, ContentResponseWrapper<ContentItemWrapper>>
        get() = ContentInjectionConfig.Priority.entries.associateWith { ContentResponseWrapper<ContentItemWrapper>(timestamp = 0L) }

    /**
     * Computed once at construction, unlike the contentMap getter, so later changes to ad-free or
     * tcf state do not update it.
     */
    val isEmpty: Boolean = contentMap.values.all { it.items.isEmpty() }

    private fun get(byPriority: ContentInjectionConfig.Priority): List<ContentItemWrapper> {
        val isAdFree = Omni.instance.session.isAdFree()
        // Ad-free sessions get nothing for Native and the three Xandr priorities, but BrandMetrics
        // and Box still pass. The Xandr kinds also need tcf enabled. Any other priority yields an
        // empty list.
        return when (byPriority) {
            ContentInjectionConfig.Priority.Native -> if (isAdFree) emptyList() else nativeAds
            // For example, with one Xandr and one Braze placeholder, only the Xandr placeholder's
            // resources are flattened into the result.
            ContentInjectionConfig.Priority.Xandr -> if (isAdFree || !Omni.instance.tcf.isPrebidAndXandrEnabled()) emptyList() else placeholders.filter { it.type == PlaceHolder.Type.Xandr }.flatMap { it.resources }
            ContentInjectionConfig.Priority.XandrNative -> if (isAdFree || !Omni.instance.tcf.isPrebidAndXandrEnabled()) emptyList() else placeholders.filter { it.type == PlaceHolder.Type.XandrNative }.flatMap { it.resources }
            ContentInjectionConfig.Priority.XandrNativeBackfill -> if (isAdFree || !Omni.instance.tcf.isPrebidAndXandrEnabled()) emptyList() else placeholders.filter { it.type == PlaceHolder.Type.XandrNativeBackfill }.flatMap { it.resources }
            ContentInjectionConfig.Priority.BrandMetrics -> placeholders.filter { it.type == PlaceHolder.Type.Brandmetrics }.flatMap { it.resources }
            ContentInjectionConfig.Priority.Box -> boxes
            else -> emptyList()
        }.map { ContentItemWrapper(it) }
    }

    @Serializable
    data class PlaceHolder(val type: Type = Type.Unknown, val resources: List<ContentItem>) : ContentItem() {
        @Serializable
        enum class Type {
            @SerialName("xandr")
            Xandr,

            @SerialName("xandrNative")
            XandrNative,

            @SerialName("xandrNativeBackfill")
            XandrNativeBackfill,

            @SerialName("braze")
            Braze,

            @SerialName("brandmetrics")
            Brandmetrics,

            Unknown
        }
    }

    companion object {
        val empty = InjectableContent()
    }
}
