/*
 * Builds image URLs: gfxIdToUrl prefixes an id with App.gfxApi and "images/", and appendSize can
 * add width, height and tight query parameters.
 */
package se.soltavex.compose

import se.soltavex.App
import se.soltavex.utils.getSmallestScreenWidth

fun String.appendSize(appendSize: Boolean = true, ratio: Float = 2.0f, maxWidth: Int = getSmallestScreenWidth() ?: 0): String {
    var sText = this
    if (appendSize) {
        val w = maxWidth
        // Width 1080 at ratio 2 gives height 540 and tight=false; a zero default width gives 0 and
        // tight=true.
        val h = (w / ratio).toInt()
        sText += "?w=${w}&h=${h}&tight=${w == h}"
    }
    return sText;
}

fun String.gfxIdToUrl(): String {
    return App.gfxApi + "images/" + this
}
