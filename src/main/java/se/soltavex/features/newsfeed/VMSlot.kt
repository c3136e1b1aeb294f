/*
 * Renders a debug card for a feed slot, shown only when the content API log setting is on. VMSlot
 * holds the slot's content item and points at one widget shared by every instance. That widget
 * casts the view model back to VMSlot and prints the slot's index, weight and priority data. When
 * the slot holds an Xandr banner, it adds the banner details, and a long press copies the banner's
 * text to the clipboard and toasts it.
 */
package se.soltavex.features.newsfeed

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import se.soltavex.App
import se.soltavex.compose.getColors
import se.soltavex.sdk.api.data.ContentInjectionConfig
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.XandrBannerItem
import se.soltavex.sdk.settings.getSettingsContentAPILogsEnable
import se.soltavex.utils.toast

class VMSlot(contentItem: ContentItem?) : VMItem() {
    companion object {
        /**
         * The setting is read on first use and cached for the life of the process, so later
         * changes take effect only after a restart.
         */
        private val contentAPILogsEnabled by lazy { getSettingsContentAPILogsEnable() }

        private val slotWidget = object : Widget {
            @Composable
            override fun Content(vm: VMItem, modifier: Modifier) {
                // With logging off, the slot composes nothing and takes no space in the feed.
                if (!contentAPILogsEnabled) return

                val model = vm as VMSlot
                // Content items that are not a Slot draw nothing.
                val slot = (model.contentItem as? ContentInjectionConfig.Slot) ?: return
                val textColor = getColors().text
                Column(
                    Modifier
                        .combinedClickable(
                            onClick = {},
                            onLongClick = {
                                val item = (slot.content as? XandrBannerItem) ?: return@combinedClickable
                                val clipboardService = ContextCompat.getSystemService(App.instance, ClipboardManager::class.java)
                                clipboardService?.setPrimaryClip(ClipData.newPlainText("Banner data:", item.toString()))
                                App.instance.toast(item.toString())
                            },
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        )
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .background(getColors().canvasSecondaryAds)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Worked example: index 0 with count 3 prints "Slot (1/3)", followed by the
                    // priorities, threshold score, target and actual weight, and the chosen
                    // injection index.
                    val score = slot.weightThreshold
                    val priorities = slot.priorities
                    val weightTarget = slot.weightTarget()
                    val weightAtInjectedIndex = slot.weightAtInjectedIndex
                    val insertionPoint = slot.injectionIndex()
                    // The index is zero-based, so one is added for display.
                    val slotNumber = slot.index + 1
                    val count = slot.count
                    val infoText = "Slot ($slotNumber/$count) - priorities: $priorities, score: $score, weight target/actual: $weightTarget/$weightAtInjectedIndex, injected at index: $insertionPoint"
                    Text(infoText, color = textColor)

                    val content = slot.content
                    if (content == null) {
                        Text(
                            text = "UNABLE TO FILL - injectable not available",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp),
                            color = textColor,
                        )
                        // Column's content lambda is inline, so this return leaves Content itself
                        // and skips the content details below.
                        return
                    }

                    when (content) {
                        is XandrBannerItem -> {
                            val modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                            val code = content.data.inventoryCode
                            // If adFormats is null, the text shows "null"; otherwise the formats
                            // are joined with ", ".
                            val format = content.data.adFormats?.joinToString { it }
                            val sizes = content.data.sizes.joinToString { it.aka }
                            Text(text = "Xandr Banner:\n - $code\n - formats: $format\n - sizes: $sizes", modifier, color = textColor)
                        }
                        else -> {
                            /**
                             * Unknown slot content won't produce any additional details
                             */
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutable, so the same view model can be given new slot content without being recreated.
     */
    override var contentItem: ContentItem? = contentItem
    override val widget: Widget = slotWidget
}
