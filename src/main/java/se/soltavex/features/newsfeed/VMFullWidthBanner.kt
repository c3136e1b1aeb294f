/*
 * Feed item that shows an ad through a widget built from the given provider.
 */
package se.soltavex.features.newsfeed

import se.soltavex.ads.NativeAndFullWidthAdProvider
import se.soltavex.compose.widget.NativeOrFullWidthAdWidget

class VMFullWidthBanner(adProvider: NativeAndFullWidthAdProvider) : VMItem() {
    override var widget: Widget = NativeOrFullWidthAdWidget(adProvider)
}
