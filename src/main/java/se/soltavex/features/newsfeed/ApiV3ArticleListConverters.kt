/*
 * Turns content items from a newsfeed response into the view-model items the feed renders.
 * toFeedVM sends each item through ContentItem.toVM, which picks a converter by runtime type. A
 * framed item converts its header, content and footer children with its own style and
 * newsfeedType, then links each child back to the container through parentVM. Decorations and
 * palettes are built field by field: the resource's own value wins, and the fallback decoration or
 * palette fills what is missing. Several converters return VMUnknownItem, an empty VMItem or null
 * on incomplete data instead of throwing.
 */
package se.soltavex.features.newsfeed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appnexus.opensdk.NativeAdResponse
import se.soltavex.ads.VMExternalLinkInfo
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.article.getIntColor
import se.soltavex.features.navigation.VMDrawerCategory
import se.soltavex.features.navigation.VMDrawerCategoryHeader
import se.soltavex.features.navigation.routes.CategoryRoute
import se.soltavex.features.navigation.routes.TopicRoute
import se.soltavex.features.newsfeed.teaserresources.TeaserResource
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.ActionsItem
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.AdInfoAction
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.Inscription
import se.soltavex.sdk.api.data.ArticleCarousel
import se.soltavex.sdk.api.data.BannerType
import se.soltavex.sdk.api.data.Category
import se.soltavex.sdk.api.data.CategoryHeading
import se.soltavex.sdk.api.data.CategoryLink
import se.soltavex.sdk.api.data.ContentInjectionConfig
import se.soltavex.sdk.api.data.ContentItem
import se.soltavex.sdk.api.data.ContentItemType
import se.soltavex.sdk.api.data.ContentItemWrapper
import se.soltavex.sdk.api.data.Decoration
import se.soltavex.sdk.api.data.Divider
import se.soltavex.sdk.api.data.ExternalImage
import se.soltavex.sdk.api.data.ExternalLinkInfo
import se.soltavex.sdk.api.data.FollowAction
import se.soltavex.sdk.api.data.FramedItem
import se.soltavex.sdk.api.data.Image
import se.soltavex.sdk.api.data.Intro
import se.soltavex.sdk.api.data.MapResource
import se.soltavex.sdk.api.data.Overline
import se.soltavex.sdk.api.data.Palette
import se.soltavex.sdk.api.data.ReadMoreButton
import se.soltavex.sdk.api.data.ResourceItem
import se.soltavex.sdk.api.data.SponsorHeader
import se.soltavex.sdk.api.data.StoryHeading
import se.soltavex.sdk.api.data.StoryLink
import se.soltavex.sdk.api.data.StoryTeaserLayout
import se.soltavex.sdk.api.data.Teaser
import se.soltavex.sdk.api.data.TextStyle
import se.soltavex.sdk.api.data.Ticker
import se.soltavex.sdk.api.data.Title
import se.soltavex.sdk.api.data.UrlProperties
import se.soltavex.sdk.api.data.WebViewItem
import se.soltavex.sdk.api.data.XandrBannerItem
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.utils.RGBAToColor
import se.soltavex.utils.fixUrl

import timber.log.Timber

/**
 * Filtering happens after conversion. Stock tickers are dropped first, and then any item whose
 * uniqueId is null is also dropped from the feed.
 */
fun List<ContentItemWrapper>.toFeedVM(newsfeedType: NewsfeedType): List<VMItem> {
    return this
        .map { it.item.toVM(newsfeedType) }
        .filter { it !is VMStockTickers }
        .filter { it.uniqueId != null }
}

/**
 * The first matching branch decides the converter. Only the text-like items (story link and
 * heading, overline, title, intro, read-more button) receive style. Only framed and Xandr items
 * receive newsfeedType. Any other type becomes VMUnknownItem.
 */
fun ContentItem.toVM(
    newsfeedType: NewsfeedType,
    style: Article.Style? = null,
): VMItem = when (this) {
    is Article -> toVM()
    is CategoryHeading -> toVM()
    is CategoryLink -> toVM()
    is ArticleCarousel -> toVM()
    is WebViewItem -> toVM()
    is StoryLink -> toVM(style)
    is StoryHeading -> toVM(style)
    is Ticker -> toVM()
    is Overline -> toVM(style)
    is Title -> toVM(style)
    is Intro -> toVM(style)
    is Divider -> VMLineDivider.lineDivider()
    is ReadMoreButton -> toVM(style)
    is FramedItem -> toVM(newsfeedType)
    is XandrBannerItem -> toVM(newsfeedType)
    is FramedItem.Header.Vignette -> toVM()
    is ExternalLinkInfo -> toVM()
    is ContentInjectionConfig.Slot -> if (!isProductionVersion()) {
        // Injection slots are rendered only outside production builds. In production they become
        // VMUnknownItem.
        toVM()
    } else {
        VMUnknownItem
    }
    else -> VMUnknownItem
}

/**
 * Nothing from the receiver is carried over; every external link item maps to the same
 * VMExternalLinkInfo object.
 */
fun ExternalLinkInfo.toVM(): VMExternalLinkInfo {
    return VMExternalLinkInfo
}

/**
 * The banner's destination is derived from the feed type, and its AdBanner is always typed
 * PREBID_OR_XANDR with the item's rules and data.
 */
public fun XandrBannerItem.toVM(newsfeedType: NewsfeedType): VMBannerAd =
    VMBannerAd(
        newsfeedType,
        newsfeedType.toBannerDestination(),
        AdBanner(
            type = BannerType.PREBID_OR_XANDR,
            rules = this.rules,
            appnexusData = data,
        ),
    ).apply {
        // Keeps a back-reference to the source item on the view model.
        contentItem = this@toVM
    }

/**
 * Any exception inside is caught and replaced by an empty VMItem(). For example, a BreakingCard
 * whose first child is not an Article throws ClassCastException and yields VMItem(). An empty
 * content list makes first() throw and has the same result.
 */
public fun FramedItem.toVM(newsfeedType: NewsfeedType): VMItem = runCatching {
    // In topic or story feeds, header vignettes and follow actions are removed below.
    val topicOrStory = newsfeedType.isTopicOrStory()
    when (this.type) {
        // A framed ticker unwraps to its first child's conversion. When that produces
        // VMStockTickers, toFeedVM later filters it out.
        ContentItemType.Ticker -> content.first().toVM(newsfeedType)
        ContentItemType.BreakingCard -> VMBreakingArticle(content.first() as Article)
        ContentItemType.NativeInfoCard,
        ContentItemType.InfoCard,
        -> VMInfoCardTeaser(content.first() as Article)

        // The three new-for-you states share one view model, told apart by the frame type.
        ContentItemType.NewForYouAvailable,
        ContentItemType.NewForYouUnavailable,
        ContentItemType.NewForYouEnd,
        -> VMNewForYou(this.type)

        else -> VMArticleListTeaser(
            header = VMTeaserHeader(
                type = if (type == ContentItemType.Box) VMTeaserHeader.Type.DynamicBox else VMTeaserHeader.Type.Cluster,
                items = header?.content?.mapNotNull {
                    // Header items use the frame's style; vignettes are skipped in topic or story
                    // feeds.
                    if (topicOrStory && it is FramedItem.Header.Vignette) null else it.toVM(newsfeedType, style)
                },
                actions = when (style) {
                    Article.Style.NATIVE -> {
                        // Native teasers keep their header actions only when they carry exactly one ad info action;
                        // otherwise a single ad info action for the contained articles is used.
                        val value = header?.actions?.takeIf { header?.actions?.filterIsInstance<AdInfoAction>()?.size == 1 } ?: run {
                            listOf(
                                AdInfoAction(
                                    entityId = content.filterIsInstance<Article>().joinToString { it.articleId },
                                ),
                            )
                        }
                        value?.map { it.toVM() }
                    }

                    else -> header?.actions?.mapNotNull { headerAction ->
                        var action = headerAction
                        // Follow actions are removed entirely in topic or story feeds.
                        if (topicOrStory && action is FollowAction) {
                            null
                        } else if (action is FollowAction) {
                            // Elsewhere, the follow action's entityLabel is replaced by the first
                            // header vignette's primary text when a vignette exists; otherwise the
                            // action is kept unchanged.
                            val vignette = header?.content?.filterIsInstance<FramedItem.Header.Vignette>()?.getOrNull(0)
                            if (vignette != null) {
                                action = action.copy(
                                    entityLabel = vignette.primaryVignette,
                                )
                            }
                            action.toVM()
                        } else {
                            action.toVM()
                        }
                    }
                },
            ),
            content = content.map { it.toVM(newsfeedType, style) },
            footer = VMTeaserFooter(
                footer?.content?.map { it.toVM(newsfeedType, style) },
            ),
            name = name,
            style = style,
        ).apply {
            // The cast requires the frame's first child to be an Article. If it is not, the
            // exception is caught by runCatching and the whole frame becomes VMItem().
            this.contentItem = this@toVM
            this.article = this@toVM.content.first() as Article
            // Header, footer, content children, header items and actions all get this teaser as
            // parentVM.
            header.parentVM = this
            content.forEach { it.parentVM = this }
            header.items?.forEach { it.parentVM = this }
            header.actions?.forEach { it.parentVM = this }
            footer.parentVM = this
        }
    }
}.getOrDefault(VMItem())

/**
 * Passes both vignette texts and the link through unchanged.
 */
internal fun FramedItem.Header.Vignette.toVM(): VMVignette {
    return VMVignette(primaryVignette, secondaryVignette, link)
}

public fun ActionsItem.toVM(): VMAction =
    VMAction(
        action = this,
    )

fun Overline.toVM(style: Article.Style?): VMOverline =
    VMOverline(this, style)

internal fun Title.toVM(style: Article.Style?): VMTitle =
    VMTitle(this, style)

fun Intro.toVM(style: Article.Style?): VMIntro =
    VMIntro(this, style)

fun ContentInjectionConfig.Slot.toVM(): VMSlot =
    VMSlot(this)

/**
 * When the button has no value, a fixed Swedish label is used. The secondary variant's decoration
 * comes from the style and is null when the style is null.
 */
public fun ReadMoreButton.toVM(style: Article.Style?): VMButton = object : VMButton(
    text = value ?: "Läs mer",
    variant = ButtonVariant.Secondary(decoration = style?.toVM()),
    size = ButtonSize.Small,
    onClick = { navigateFromReadMore(this@toVM) },
) {
    @Composable
    override fun Widget(modifier: Modifier) {
        // Forces full width with 16dp vertical padding around the base widget.
        super.Widget(modifier.fillMaxWidth().padding(vertical = 16.dp))
    }
}

/**
 * A category route is tried only when categoryId is set, and the lookup uses the slug, not the id;
 * a null slug looks up "". If no category is found, a topic route is tried. If there is no topicId
 * either, the click does nothing.
 */
private fun navigateFromReadMore(button: ReadMoreButton) {
    if (button.link.categoryId != null) {
        val category = CategoryRoute.getCategoryBySlug(button.link.slug ?: "")
        if (category != null) {
            // The resolved category must have a slug, or the non-null assertion throws.
            CategoryRoute(category.slug!!, category.id, category.title).navigate()
            return
        }
    }
    val topicId = button.link.topicId
    if (topicId != null) {
        // The topic bar title prefers the link title, then the button text, then the fixed label.
        val title = button.link.title ?: button.value ?: "Läs mer"
        TopicRoute(
            id = topicId,
            topBarTitle = title,
            source = Source.TOPIC,
        ).navigate()
    }
}

/**
 * Needs at least two tickers, and only the first two are used. The early returns leave toVM
 * itself, because let is inline. For example, a single ticker makes getOrNull(1) null, so the
 * result is VMUnknownItem; a missing itemSector on either ticker gives the same result.
 */
public fun Ticker.toVM(): VMItem = tickers?.getOrNull(0)?.let { tickerItem ->
    tickers?.getOrNull(1)?.let { secondTickerItem ->
        if (tickerItem.itemSector == null) return VMUnknownItem
        if (secondTickerItem.itemSector == null) return VMUnknownItem
        VMStockTickers(
            leftItemSector = tickerItem.itemSector!!,
            rightItemSector = secondTickerItem.itemSector!!,
        ).apply {
            contentItem = this@toVM
        }
    }
} ?: VMUnknownItem

/**
 * The web view carries no decoration, all-false group information with 0dp, and default spacing.
 */
public fun WebViewItem.toVM(): VMWebView = VMWebView(
    content,
    this.url,
    this.height,
    this.id,
    decoration = null,
    groupInformation = GroupInformation(false, false, false, false, 0.dp),
    spacingInformation = VMSpacingInformation(),
).apply {
    contentItem = this@toVM
}

/**
 * Only the LARGE layout gives a large teaser. Any other layout, or a null teaser, gives a small
 * one.
 */
public fun Article.toVM(): VMArticleTeaser = if (teaser?.layout == Teaser.Layout.LARGE) {
    VMLargeArticleTeaser(this)
} else {
    VMSmallArticleTeaser(this)
}

public fun SponsorHeader.toVM(): VMPassionSponsorHeader = VMPassionSponsorHeader(
    label = this.label,
    logo = this.logo,
    width = this.size?.width,
    height = this.size?.height,
)

/**
 * Subscription lists always use the small teaser, whatever the article's layout.
 */
public fun Article.toSubscriptionsViewModel(): VMItem {
    return VMSmallArticleTeaser(this)
}

/**
 * Returns null for any resource type without a teaser form, including non-YouTube URLs. A gallery
 * uses its first component's image id and no watermarks.
 */
public fun ResourceItem.toTeaserResource(smallLayout: Boolean): TeaserResource? = when (this) {
    is ExternalImage -> TeaserResource.ExternalImageTeaser(
        useSmall = smallLayout,
        subType = subtype,
        bitmapPath = url,
    )

    is Image -> TeaserResource.InternalImageTeaser(
        useSmall = smallLayout,
        bitmapId = imageAsset.id,
        watermarks = watermarks,
    )

    is se.soltavex.sdk.api.data.Gallery -> TeaserResource.InternalImageTeaser(
        useSmall = smallLayout,
        bitmapId = components?.firstOrNull()?.imageAsset?.id,
        watermarks = null,
    )

    is se.soltavex.sdk.api.data.Url ->
        if (data?.customProperties is UrlProperties.VideoYoutube) {
            // The thumbnail URL goes through fixUrl, and the source text is shown only in the
            // large layout.
            TeaserResource.YoutubeTeaser(
                useSmall = smallLayout,
                bitmapPath = data?.image?.let { fixUrl(it) },
                sourceText = if (smallLayout) null else this.source,
                videoId = data?.customProperties?.videoId,
            )
        } else {
            null
        }

    is MapResource<*, *> -> TeaserResource.MapTeaser(smallLayout, toVMMap())

    else -> null
}

/**
 * smallLayout is true only for an explicit SMALL layout. A null layout counts as large here, while
 * Article.toVM treats the same article as a small teaser.
 */
public fun Article.toTeaserResource(): TeaserResource? = teaser?.resource?.toTeaserResource(
    smallLayout = teaser?.layout == Teaser.Layout.SMALL,
)

/**
 * A supertag's topic id and title take precedence over the topic's. Source is STORY exactly when
 * the supertag has a topicId.
 */
public fun StoryLink.toVM(style: Article.Style?): VMStoryLink = VMStoryLink(
    tagId = supertag?.topicId ?: topic.id(),
    storyTitle = supertag?.title ?: topic.title(),
    usePassionColor = teaserLayout == StoryTeaserLayout.PASSION,
    source = if (supertag?.topicId != null) Source.STORY else topic.source(),
    decoration = newsfeedDecoration?.toVM(style),
).apply {
    contentItem = this@toVM
}

/**
 * Every occurrence of separator plus suffix is removed from the topic title. For example, "Valet –
 * live" with separator " – " and suffix "live" gives "Valet". The supertag title is kept apart in
 * superTagTitle.
 */
public fun StoryHeading.toVM(style: Article.Style?): VMStoryHeading = VMStoryHeading(
    tagId = supertag?.topicId ?: topic.id(),
    storyTitle = topic.title().replace(suffixSeparator + suffix, ""),
    superTagTitle = supertag?.title,
    source = if (supertag?.topicId != null) Source.STORY else topic.source(),
    suffix = suffix,
    suffixSeparator = suffixSeparator,
    teaserLayout = teaserLayout,
    decoration = newsfeedDecoration?.toVM(style),
).apply {
    contentItem = this@toVM
}

/**
 * Each mode's palette falls back field by field to the matching palette of fallbackDecoration.
 * Text styles merge so that this decoration's entries override the fallback's entries on the same
 * key.
 */
public fun Decoration.toVM(
    style: Article.Style?,
    fallbackDecoration: Decoration? = null,
): VMDecoration = VMDecoration(
    lightPalette = colorPalette?.light?.toVM(
        fallbackPalette = fallbackDecoration?.colorPalette?.light,
    ),
    darkPalette = colorPalette?.dark?.toVM(
        fallbackPalette = fallbackDecoration?.colorPalette?.dark,
    ),
    textStylesMapping = mergeTextStyles(
        resourceTextStyles = textStyles,
        articleTextStyles = fallbackDecoration?.textStyles,
    ),
    style = style,
)

/**
 * Each style starts from a built-in palette, with fallbackDecoration filling any colours it leaves
 * null. REGULAR has no palettes at all. The trailing copy stamps this style onto the result.
 */
public fun Article.Style.toVM(fallbackDecoration: Decoration? = null): VMDecoration =
    when (this) {
        Article.Style.NATIVE -> VMDecoration(
            lightPalette = Palette.nativePaletteLight.toVM(fallbackDecoration?.colorPalette?.light),
            darkPalette = Palette.nativePaletteDark.toVM(fallbackDecoration?.colorPalette?.dark),
            textStylesMapping = mergeTextStyles(
                articleTextStyles = fallbackDecoration?.textStyles,
            ),
        )

        Article.Style.REGULAR -> VMDecoration(
            textStylesMapping = mergeTextStyles(
                articleTextStyles = fallbackDecoration?.textStyles,
            ),
        )

        // Premium uses the same built-in palette for light and dark.
        Article.Style.PREMIUM -> VMDecoration(
            lightPalette = Palette.premiumPalette.toVM(fallbackDecoration?.colorPalette?.light),
            darkPalette = Palette.premiumPalette.toVM(fallbackDecoration?.colorPalette?.dark),
            textStylesMapping = mergeTextStyles(
                articleTextStyles = fallbackDecoration?.textStyles,
            ),

            )

        Article.Style.CONTENT_DISPLAY -> VMDecoration(
            lightPalette = Palette.XandrContentDisplayPaletteLight.toVM(fallbackDecoration?.colorPalette?.light),
            darkPalette = Palette.XandrContentDisplayPaletteDark.toVM(fallbackDecoration?.colorPalette?.dark),
            textStylesMapping = mergeTextStyles(
                articleTextStyles = fallbackDecoration?.textStyles,
            ),
        )
    }.copy(style = this)

/**
 * Article styles go in first and resource styles second, so on a duplicate key the resource wins.
 * For example, article {A→B} and resource {A→C} give {A→C}. A new map is always returned, empty
 * when both inputs are null.
 */
private fun mergeTextStyles(
    resourceTextStyles: Map<TextStyle, TextStyle>? = null,
    articleTextStyles: Map<TextStyle, TextStyle>? = null,
): MutableMap<TextStyle, TextStyle> = mutableMapOf<TextStyle, TextStyle>().apply {
    articleTextStyles?.let { putAll(it) }
    resourceTextStyles?.let { putAll(it) }
}

/**
 * Each colour comes from this palette, or else from the fallback. Any exception while building the
 * palette is logged as a warning and turns the whole palette into null, not just the bad field.
 */
public fun Palette.toVM(fallbackPalette: Palette?): VMPalette? = runCatching {
    VMPalette(
        primary = this.primary?.let { RGBAToColor(it) } ?: fallbackPalette?.primary?.let { RGBAToColor(it) },
        backgroundSecondary = this.backgroundSecondary?.let { RGBAToColor(it) }
            ?: fallbackPalette?.backgroundSecondary?.let { RGBAToColor(it) },
        backgroundPrimary = this.backgroundPrimary?.let { RGBAToColor(it) } ?: fallbackPalette?.backgroundPrimary?.let { RGBAToColor(it) },
        textPrimary = this.textPrimary?.let { RGBAToColor(it) } ?: fallbackPalette?.textPrimary?.let { RGBAToColor(it) },
        textSecondary = this.textSecondary?.let { RGBAToColor(it) } ?: fallbackPalette?.textSecondary?.let { RGBAToColor(it) },
        divider = this.divider?.let { RGBAToColor(it) } ?: fallbackPalette?.divider?.let { RGBAToColor(it) },
        surfacePrimary = this.surfacePrimary?.let { RGBAToColor(it) } ?: fallbackPalette?.surfacePrimary?.let { RGBAToColor(it) },
        surfaceSecondary = this.surfaceSecondary?.let { RGBAToColor(it) } ?: fallbackPalette?.surfaceSecondary?.let { RGBAToColor(it) },
        inactive = this.inactive?.let { RGBAToColor(it) } ?: fallbackPalette?.inactive?.let { RGBAToColor(it) },
        highlight = this.highlight?.let { RGBAToColor(it) } ?: fallbackPalette?.highlight?.let { RGBAToColor(it) },
        premiumPrimary = this.premiumPrimary?.let { RGBAToColor(it) } ?: fallbackPalette?.premiumPrimary?.let { RGBAToColor(it) },
        premiumBackgroundPrimary = this.premiumBackgroundPrimary?.let { RGBAToColor(it) } ?: fallbackPalette?.premiumBackgroundPrimary?.let { RGBAToColor(it) },
        premiumBackgroundSecondary = this.premiumBackgroundSecondary?.let { RGBAToColor(it) } ?: fallbackPalette?.premiumBackgroundSecondary?.let { RGBAToColor(it) },
        premiumTextPrimary = this.premiumTextPrimary?.let { RGBAToColor(it) } ?: fallbackPalette?.premiumTextPrimary?.let { RGBAToColor(it) },
    )
}.onFailure {
    Timber.w("Error while parsing color palette: ${it.message}")
}.getOrNull()

/**
 * The category slug must be non-null; the assertion throws and nothing here catches it.
 */
fun CategoryHeading.toVM(): VMCategoryHeading = VMCategoryHeading(
    id = this.category.id,
    title = this.category.title,
    slug = this.category.slug!!,
).apply {
    contentItem = this@toVM
}

/**
 * Same mapping as the heading, with the same non-null slug requirement.
 */
fun CategoryLink.toVM(): VMCategoryLink = VMCategoryLink(
    id = this.category.id,
    title = this.category.title,
    slug = this.category.slug!!,
).apply {
    contentItem = this@toVM
}

fun ArticleCarousel.toVM(): VMCategoryCarousel {
    // The carousel takes its category from the first element only if that element is an Article.
    // Otherwise the id and title are empty strings.
    val first = articles.firstOrNull() as? Article
    return VMCategoryCarousel(
        categoryId = first?.category?.id ?: "",
        categoryTitle = first?.category?.title ?: "",
    )
}

fun Article.toVMCarouselArticle(): VMItem {
    return VMCarouselArticleTeaser(this)
}

/**
 * Returns null unless both zoom and location are present. Bounds are read without a null check.
 */
public fun MapResource<*, *>.toVMMap(): VMMap? =
    zoom?.let { zoom ->
        location?.let {
            VMMap(
                lat = location?.lat,
                lng = location?.lon,
                zoom = zoom,
                neLat = bounds.ne.lat,
                neLng = bounds.ne.lon,
                swLat = bounds.sw.lat,
                swLng = bounds.sw.lon,
            )
        }
    }

/**
 * The background colour is computed for every category, although a divider header uses only the
 * title. The icon colour is converted only when one is present.
 */
fun Category.toVM(selection: Int) : VMItem {
    val backgroundColor = getIntColor(this.color)
    // The type string "CategoryDivider" selects a plain section header instead of a selectable
    // entry.
    return if (this.type == "CategoryDivider") {
        VMDrawerCategoryHeader(this.title)
    } else {
        VMDrawerCategory(selection, this.title, this.id, backgroundColor, this.slug, this.icon?.imageUrl, this.icon?.color?.let { getIntColor(it) })
    }
}

/**
 * A native ad shown as an article teaser in a feed of the given type: its creative id, title and
 * advertiser stand in for the article's id, title and sponsor.
 */
@Suppress("UNUSED_PARAMETER")
fun NativeAdResponse.toArticle(newsfeedType: NewsfeedType): Article = Article(
    articleId = adResponseInfo?.creativeId ?: "0",
    title = Inscription(title ?: ""),
    sponsor = sponsoredBy,
)
