/*
 * Models one deserialized article item: a serializable data class whose optional fields have
 * defaults so that sparse payloads still decode, plus views derived from those fields. The layout
 * flags come from matching the articleLayout string. They feed isCompact, which decides
 * supportBanners together with the sponsorship flags and opensInWebView. Display text comes from
 * the teaser when one exists, and otherwise from the title and main text. The lazy values are
 * computed once, but the plain getters re-read the mutable articleLayout and storyVignette on
 * every access.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import se.soltavex.sdk.settings.settingsForcePixelUrl
import se.soltavex.sdk.util.isTweet
import se.soltavex.sdk.util.nowMillis

@Serializable
@SerialName("Article")
data class Article(
    val type: ContentItemType = ContentItemType.Article,
    @SerialName("article_id")
    val articleId: String,
    val teaser: Teaser? = null,
    val style: Style? = null,
    @SerialName("tracking_urls")
    val trackingUrls: List<String>? = null,
    val title: Inscription = Inscription("title not provided"),
    val category: Category? = null,
    val resources: List<ResourceItem> = listOf(),
    val tags: List<Topic> = listOf(),
    val authors: List<Author> = listOf(),
    val changes: Changes? = null,
    val story: Topic.Story? = null,
    @SerialName("swipe_enabled")
    @Suppress("MemberVisibilityCanBePrivate")
    internal val swipeEnabled: Boolean? = true,
    val sponsor: String? = null,
    @SerialName("article_layout")
    var articleLayout: String? = null,
    @SerialName("story_vignette")
    var storyVignette: StoryVignette? = null,
    @SerialName("main_text")
    val mainText: ResourceText? = null,
    val vignette: Vignette? = null,
    val ribbon: Ribbon? = null,
    @SerialName("sponsor_header")
    val sponsorHeader: SponsorHeader? = null,
    @SerialName("ad_keywords") val adKeywords: Map<String, List<String>>? = null,
    @SerialName("is_premium") val isPremium: Boolean = false,
    @SerialName("brandmetrics_pixel_url") private val brandMetricsPixelUrl: String? = null,
) : ContentItem() {
    val isInfoCard: Boolean by lazy {
        type == ContentItemType.InfoCard || type == ContentItemType.NativeInfoCard
    }
    val isBreakingCard: Boolean by lazy {
        type == ContentItemType.BreakingCard
    }

    // Sponsored articles without a teaser link use the test pixel when forced by settings
    val pixelUrl: String? by lazy {
        if (sponsor != null && teaser?.link == null && settingsForcePixelUrl) PIXEL_URL_TEST else brandMetricsPixelUrl
    }

    val titleValue: String by lazy { title.value }

    /**
     * Only text resources count and every other resource type adds nothing, so an empty list gives
     * 0.
     */
    fun wordCount(): Int = resources.filterIsInstance<ResourceText>().sumOf { it.wordCount() }

    /**
     * When teaserDisplayTitle calls this, the teaser and its title vignette are both present, so
     * it returns " • ". For example, vignette "Sport" and title "Match" give "Sport • Match".
     */
    private fun vignetteSeparator(): String =
        if (teaser != null) {
            if (teaser.title.vignette != null) " • " else " "
        } else {
            title.vignette?.separator ?: " "
        }

    fun tweets(): List<Url> = resources.filterIsInstance<Url>().filter { it.isTweet() }

    fun contextualTeasers(): List<Url> = resources.filterIsInstance<Url>().filter { it.isContextualTeaser }

    fun hasTweets(): Boolean = tweets().isNotEmpty()

    fun hasContextualTeasers(): Boolean = contextualTeasers().isNotEmpty()

    /**
     * Tag ids keep their order and the story id, when present, goes last. Duplicates are not
     * removed.
     */
    fun topicIds(): List<String> {
        val ids = tags.map { it.id() }.toMutableList()
        story?.id()?.let { ids.add(it) }
        return ids.toList()
    }

    /** Returns the teaser text or null if none is found */
    val teaserText: String?
        get() = if (teaser != null) {
            teaser.text?.value
        } else {
            // Paragraphs without text are skipped. If there are no rich paragraphs, the result is
            // an empty string, not null.
            mainText?.paragraphs?.filterIsInstance<RichTextParagraph>()
                ?.mapNotNull { it.text?.value }
                ?.joinToString(" ")
        }

    fun teaserDisplayTitle(): String = run {
        // Cards ignore the teaser entirely. A story vignette "Live" with title "Storm" gives "Live
        // Storm".
        if (isBreakingCard || isInfoCard) {
            val separator = storyVignette?.title?.let { "$it " } ?: ""
            return@run separator + title.value
        }
        return@run if (teaser != null) {
            val vignette = teaser.title.vignette
            val vignetteText = if (vignette != null) vignette.value + vignetteSeparator() else ""
            vignetteText + teaser.title.value
        } else {
            val vignette = title.vignette
            // A vignette without a separator is joined straight onto the title with no space.
            val vignetteText = if (vignette != null) vignette.value + vignette.separator.orEmpty() else ""
            vignetteText + title.value
        }
    }

    val isArticleSponsored: Boolean
        get() = sponsor != null

    /**
     * Only the NATIVE style counts as a sponsored teaser.
     */
    val isTeaserSponsored: Boolean
        get() = style != null && style == Style.NATIVE

    val isSponsored: Boolean
        get() = isArticleSponsored || isTeaserSponsored

    /**
     * This is also true when articleLayout is null or any string other than the four recognized
     * layouts.
     */
    val isCompact: Boolean
        get() = !isFact && !isQAndA && !isTimeline && !isLicensed

    /**
     * Banners are supported only for unsponsored compact articles whose teaser link does not open
     * in a web view.
     */
    fun supportBanners(): Boolean = !isSponsored && opensInWebView() == null && isCompact

    /**
     * Returns null when there is no link or when the link contains "youtube" in any letter case.
     */
    fun opensInWebView(): String? = teaser?.link?.takeIf { !it.contains("youtube", ignoreCase = true) }

    /* Article layouts classes, based on variety of aspects */
    val isClassExplaining: Boolean
        get() = isFact || isQAndA || isTimeline

    val isClassLongForm: Boolean
        get() = isLicensed

    val isFact: Boolean
        get() = articleLayout == "Fact"

    val isQAndA: Boolean
        get() = articleLayout == "Q&A"

    val isTimeline: Boolean
        get() = articleLayout == "Timeline"

    val isLicensed: Boolean
        get() = articleLayout == "Licensed"

    @Suppress("unused")
    @Serializable
    enum class Style {
        @SerialName("regular")
        REGULAR,

        @SerialName("native")
        NATIVE,

        @SerialName("premium")
        PREMIUM,

        /**
         * Without a SerialName, this constant is serialized under its own name.
         */
        CONTENT_DISPLAY
    }

    fun isFresh(maxAgeMillis: Long): Boolean {
        val now = nowMillis()
        // A missing update time counts as 0. For example, with now 10_000, last update 4_000 and
        // maxAge 5_000, the age is 6_000, which is not below 5_000, so the result is false.
        return now - (changes?.lastUpdateAt() ?: 0L) < maxAgeMillis
    }

    fun articleDecoration(): Decoration? = style?.toDecoration()

    companion object {
        private const val PIXEL_URL_TEST = "https://cdn.brandmetrics.com/scripts/a.html?sid=YOUR_SITE_ID&mode=collect&inview=always&pixel=YOUR_PIXEL_ID"
        const val DEFAULT_NON_CLICKABLE_ARTICLE_ID = "0"
    }
}
