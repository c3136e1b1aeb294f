/*
 * Shared SDK helpers: bridging flows and coroutines, epoch time, string trimming, classifying card
 * sources as push notifications, and building URLs with consent or image-size query parameters.
 * The consent helpers read the TCF state from Omni.instance on every call, so their output follows
 * the current consent. The parsing helpers fall back to null or a default aspect ratio of 2f
 * instead of throwing.
 */
package se.soltavex.sdk.util

import io.github.aakira.napier.Napier

import java.util.Locale

import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlin.time.Clock
import kotlin.time.Instant

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Url
import se.soltavex.sdk.config.imageServiceApi

/**
 * Matches a whole X or twitter status URL, ignoring case: optional scheme and www, a handle of one
 * to fifteen word characters with optional @, then a nineteen-digit status id and any suffix.
 */
private val tweetPattern = Regex(
    "((https?)://)?(www\\.)?(twitter|x)\\.com(/@?(\\w){1,15})/status/[0-9]{19}?.*",
    RegexOption.IGNORE_CASE
)

/**
 * Blocks the calling thread until the flow emits once; first() throws if the flow completes
 * without emitting.
 */
fun <T> runBlockingFirst(func: () -> Flow<T>): T = runBlockingCompat {
    func().first()
}

internal fun runOnIO(func: suspend CoroutineScope.() -> Unit): Job = Omni.config.ioScope.launch(block = func)

internal fun nowMillis() = Clock.System.now().toEpochMilliseconds()

internal fun nowSeconds() = nowMillis() / 1000

/**
 * The indicator is added after the cut, so "abcdef" with maxLength 4 gives "abcd...", seven
 * characters.
 */
fun String.abbreviateString(maxLength: Int, moreIndicator: String = "..."): String {
    var display = this
    if (display.length > maxLength) {
        display = display.substring(0, maxLength) + moreIndicator
    }
    return display
}

internal fun String.toUTCDateTime(): Instant = Instant.parse(this)

/**
 * Card source
 */
internal fun Source?.isNotification() =
    this == Source.BREAKING_PUSH || this == Source.GROUP_BREAKING_PUSH || this == Source.TOPIC_PUSH || this == Source.GROUP_TOPIC_PUSH

/**
 * Lets callers pass the source as a plain argument; null yields false.
 */
@JvmName("isNotificationSource")
fun isNotification(source: Source?) = source.isNotification()

internal fun Source?.isSingleArticleNotification() =
    this == Source.BREAKING_PUSH || this == Source.TOPIC_PUSH


internal fun Source.isGroupNotification() =
    this == Source.GROUP_BREAKING_PUSH || this == Source.GROUP_TOPIC_PUSH


internal fun String.isBookmarked(bookmarks: List<String>) =
    bookmarks.contains(this).also { isBookmarked ->
        Napier.i("article $this is bookmarked: $isBookmarked")
    }

/**
 * Checks if the url is an X (twitter) status link.
 * Always false unless twitter embeds are granted in the TCF consent.
 * @return Boolean
 */
internal fun Url.isTweet(): Boolean {
    // Without the consent grant the pattern is never evaluated.
    return if (Omni.instance.tcf.isTwitterEmbedGranted()) {
        tweetPattern.matches(url)
    } else false
}

internal fun String.addTCFConsentQuery(): String {
    val tcfQuery = if (!Omni.instance.tcf.areDefaultValues()) {
        "_sp_pass_consent=true&_sp_targeting_params=mobile-webview:true"
    } else {
        "_sp_targeting_params=mobile-webview:true"
    }
    val appendedTcfQuery = StringBuilder()
    // Chooses the separator from the existing query, so "a?x=1" becomes
    // "a?x=1&_sp_targeting_params=mobile-webview:true" under default consent.
    if (this.contains("?")) {
        appendedTcfQuery.append(this).append("&")
    } else {
        appendedTcfQuery.append(this).append("?")
    }
     return appendedTcfQuery.toString()
        .plus(tcfQuery).also {
            Napier.i("TCF - Added SP consent query to: $it")
        }
}

/**
 * returns imageservice url to image based on Graphics id
 */
internal fun String.gfxIdToUrl() = "${imageServiceApi}images/${this}"

/**
 * Checks whether any word, apart from the first and the last, is a hyphenated
 * compound whose two parts are both longer than two characters.
 * @return Boolean? null if parsing failed. false if no hyphenated compounds
 */
internal fun String?.containsHyphenatedCompound(): Boolean? {
    // A null receiver yields false through the safe-call chain, while any exception yields null.
    return try {
        this?.trim()?.split(" ")?.toMutableList()?.apply {
            // Words at both ends are ignored, so input of one or two words is always false; "the
            // well-known fact" is true.
            removeFirstOrNull()
            removeLastOrNull()
        }?.firstOrNull { it.isHyphenatedCompound() } != null
    } catch (e: Throwable) {
        null
    }
}

/**
 * Needs exactly one hyphen: "well-known" is true, "e-mail" and "a-b-c" are false.
 */
private fun String.isHyphenatedCompound(): Boolean =
    trim().split("-").let {
        it.size == 2 && it[0].length > 2 && it[1].length > 2
    }


internal fun String.appendSize(appendSize: Boolean = true, ratio: Float = 2f, maxWidth: Int): String {
    return if (appendSize) {
        // The height is truncated: maxWidth 800 with ratio 2 gives "?w=800&h=400&tight=false".
        this.plus("?w=$maxWidth&h=${(maxWidth/ratio).toInt()}&tight=${maxWidth == (maxWidth/ratio).toInt()}")
    } else this
}

internal fun String.appendSizeWithDimensions(originalWidth: Int, originalHeight: Int, maxWidth: Int): String {
    // Only scales down: 2000x1000 with maxWidth 800 gives a ratio of 0.4, so w=800 and h=400,
    // while 500x300 stays unchanged.
    val ratio = minOf(1f, maxWidth / originalWidth.toFloat())
    val w = (originalWidth * ratio).toInt()
    val h = (originalHeight * ratio).toInt()

    return plus("?w=$w&h=$h&tight=${w == h}")
}

internal fun String.toAspectRatio(): Float {
    // 1920x1080
    val list = this.split('x')
    // "1920x1080" gives about 1.778; non-numeric parts or a zero height give 2f.
    return if (list.size == 2) {
        val width = list[0].toFloatOrNull()
        val height = list[1].toFloatOrNull()
        if (width != null && height != null && height != 0f) {
            width / height
        } else 2f
    } else 2f

}

internal fun Double.toString(numOfDec: Int): String =
    // Rounded to numOfDec decimals with a dot: 2.5 with two decimals gives "2.50", 0.05 gives "0.05".
    "%.${numOfDec}f".format(Locale.ROOT, this)

@Suppress("UNCHECKED_CAST")
@Throws(ClassCastException::class)
internal fun <T> Any?.castTo(): T? {
    return if (this != null) this as T else null
}
