/*
 * A missing customElements map or "style" entry gives a null string, which matches nothing here,
 * so the style is NATIVE. The match ignores case, so "Content_Display" also counts.
 */
package se.soltavex.ads

import com.appnexus.opensdk.NativeAdResponse
import se.soltavex.sdk.api.data.Article

/**
 * How a native ad is shown: as a content display card when the ad's custom element "style" says
 * "content_display", otherwise as a sponsored (native) article.
 */
val NativeAdResponse.style: Article.Style
    get() = if (customElements?.get("style")?.toString().equals("content_display", ignoreCase = true)) {
        Article.Style.CONTENT_DISPLAY
    } else {
        Article.Style.NATIVE
    }
