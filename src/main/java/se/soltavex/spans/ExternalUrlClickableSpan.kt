/*
 * Makes text a link with no underline. Tapping it runs the optional body callback first and then
 * opens the url through the activity's showUrlContent, passing the optional window title.
 */
package se.soltavex.spans

import android.app.Activity
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import se.soltavex.features.navigation.showUrlContent

class ExternalUrlClickableSpan (val activity: Activity,
                                val windowTitle: String? = null,
                                val url: String,
                                val color: Int? = null,
                                val body: (() -> Unit)? = null) : ClickableSpan() {
    override fun onClick(widget: View) {
        body?.invoke()
        activity.showUrlContent(Uri.parse(url), windowTitle)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        color?.let { ds.linkColor = it }
        // Text takes the link colour, replaced by color when one is given.
        ds.color = ds.linkColor
    }
}
