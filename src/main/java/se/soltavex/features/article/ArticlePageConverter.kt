/*
 * Converts an Article's resources into the ordered VMItem list the article screen draws.
 * toViewModels walks the supported resources once and, for each one, picks a view item, a
 * decoration and padding, where the padding depends on the neighbouring resources. After each
 * resource, the last item in the list is tagged with that resource and the article. After the walk
 * it appends topic tags, spacers, a sponsored disclaimer, an optional debug widget and, when the
 * article supports them, up to three banners at indices from getXandrInjectIndex. An article that
 * opens in a web view becomes a single web view item with none of these extras.
 */
package se.soltavex.features.article

import android.text.format.DateUtils
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.collectLatest
import se.soltavex.App
import se.soltavex.R
import se.soltavex.abtesting.DeepDiveExperiment
import se.soltavex.ads.ArticleBannerManager
import se.soltavex.ads.BannerManager
import se.soltavex.compose.Dimen
import se.soltavex.compose.getDecorationStyleOrDefault
import se.soltavex.compose.toPixels
import se.soltavex.configuration.Configuration
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.features.newsfeed.VMVerticalSpaceDivider
import se.soltavex.features.newsfeed.VMViewWidget
import se.soltavex.features.newsfeed.VMWebView
import se.soltavex.features.newsfeed.toVM
import se.soltavex.features.newsfeed.toVMMap
import se.soltavex.features.omnimer.salesposter.converters.OmniMerSalesPosterArticleConverter
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.BylineAuthor
import se.soltavex.sdk.api.data.HorizontalPadding
import se.soltavex.sdk.api.data.Image
import se.soltavex.sdk.api.data.MapResource
import se.soltavex.sdk.api.data.Gallery
import se.soltavex.sdk.api.data.Paywall
import se.soltavex.sdk.api.data.PositionInGroup
import se.soltavex.sdk.api.data.ResourceAnswer
import se.soltavex.sdk.api.data.ResourceArticleLink
import se.soltavex.sdk.api.data.ResourceByline
import se.soltavex.sdk.api.data.ResourceCarousel
import se.soltavex.sdk.api.data.ResourceChevronDescription
import se.soltavex.sdk.api.data.ResourceEverGreenArticleLink
import se.soltavex.sdk.api.data.ResourceFact
import se.soltavex.sdk.api.data.ResourceHorizontalDivider
import se.soltavex.sdk.api.data.ResourceItem
import se.soltavex.sdk.api.data.ResourceLabeledIcon
import se.soltavex.sdk.api.data.ResourceNumberFact
import se.soltavex.sdk.api.data.ResourceOriginByline
import se.soltavex.sdk.api.data.ResourceQuote
import se.soltavex.sdk.api.data.ResourceSalesPosterContainer
import se.soltavex.sdk.api.data.ResourceSubheading
import se.soltavex.sdk.api.data.ResourceText
import se.soltavex.sdk.api.data.ResourceWebView
import se.soltavex.sdk.api.data.SalesPosterData
import se.soltavex.sdk.api.data.Topic
import se.soltavex.sdk.api.data.Url
import se.soltavex.sdk.api.data.UrlProperties
import se.soltavex.sdk.api.data.UrlStyle
import se.soltavex.sdk.config.isProductionVersion
import se.soltavex.sdk.settings.settingsSalesPosterFlow
import se.soltavex.sdk.settings.settingsShowBMStatus
import se.soltavex.sdk.util.isTweet
import se.soltavex.stats.toArticleStats
import se.soltavex.utils.fixUrl
import se.soltavex.utils.processScope
import se.soltavex.utils.runBlockingFirst
import se.soltavex.utils.runOnIO
import se.soltavex.utils.shouldUseCardView
import se.soltavex.utils.toFormattedDate
import se.soltavex.utils.toFullDate
import se.soltavex.views.SurveyWebView
import timber.log.Timber

object ArticlePageConverter {
    /**
     * The App instance, used here to resolve string resources.
     */
    val context = App.instance
    private const val TAG = "ArticlePageConverter"

    private val configuration: Configuration = App.configuration
    /**
     * Computed once when the object initialises. It chooses between the largeDevice and
     * smallDevice padding flags, and it also controls subheading centering and the rounding of the
     * first image's top corners.
     */
    private val useCards = shouldUseCardView(context)
    private val mediumVerticalPadding = Dimen.articleListItemMarginSmall
    private val largeVerticalPadding = Dimen.articleListItemMarginLarge
    private val xLargeVerticalPadding = Dimen.articleListItemMarginXLarge
    private val xxLargeVerticalPadding = Dimen.articleListItemMarginXXLarge
    private val xxxLargeVerticalPadding = Dimen.articleListItemMarginXXXLarge
    private val largeHorizontalPaddingLicensed = Dimen.largeHorizontalPaddingLicensed
    private val defaultLargeHorizontalPadding = Dimen.largeHorizontalPadding
    private val itemViewLeftPaddingWhenInGroup = Dimen.articleListItemMarginLarge
    private val salesPosterDataFlow = settingsSalesPosterFlow
    /**
     * Blocks the initialising thread until the settings flow gives its first value, so the first
     * conversion already has sales poster data.
     */
    private var salesPosterData: SalesPosterData? = runBlockingFirst { salesPosterDataFlow }.data

    /**
     * Collection runs on IO for the lifetime of processScope, and each emission replaces the
     * stored data, which the first conversion already has.
     */
    init {
        processScope.runOnIO {
            salesPosterDataFlow.collectLatest {
                salesPosterData = it.data
            }
        }
    }

    /**
     * The returned list is fresh on each call. viewModel is attached to items only on the
     * non-redirect path.
     */
    fun toViewModels(article: Article, viewModel: ViewModel): List<VMItem> {
        // Licensed articles use a separate horizontal padding, which is reused by nearly every
        // item built below.
        val horizontalPadding = if (article.isLicensed) largeHorizontalPaddingLicensed else defaultLargeHorizontalPadding
        val isCompact = article.isCompact
        val rawArticleDecoration = article.articleDecoration()
        val articleDecoration = rawArticleDecoration?.toVM(style = article.style)
        val items = mutableListOf<VMItem>()
        val redirectUrl = article.opensInWebView()
        // An article that opens in a web view is shown as a single web view resource.
        val modelResources = if (redirectUrl == null) {
            // Unsupported resources are removed before indexing, so index, the neighbour lookups
            // and the index == 0 checks refer to this filtered list. The map and slideshow indices
            // and the image corner check use the unfiltered article.resources instead.
            article.resources.filter { it.isSupported() }
        } else {
            listOf(ResourceWebView(url = redirectUrl))
        }

        modelResources.forEachIndexed { index, resourceItem ->

            val previousItem = modelResources.getOrNull(index + 1)
            val postItem = modelResources.getOrNull(index - 1)
            val groupInformation = resourceItem.getVMGroupInformation()

            // For NATIVE articles the decoration comes from the style and the article decoration,
            // and the resource's own decoration is not consulted; other styles use the resource's
            // decoration.
            val decoration = if (article.style == Article.Style.NATIVE) {
                article.style?.toVM(rawArticleDecoration)
            } else {
                resourceItem.decoration?.toVM(article.style, rawArticleDecoration)
            } ?: articleDecoration

            // Default spacing with medium top padding; only the Title branch uses it.
            val spacingInformation = VMSpacingInformation(horizontalPadding, mediumVerticalPadding, horizontalPadding)

            // Get vertical padding state
            val isImmediatelyFollowedByDivider = when (postItem) {
                is ResourceHorizontalDivider -> true
                else -> false
            }
            // The top is reset when the resource before is a divider, a quote with an empty
            // author, or an image. For example, a Title placed right after an Image gets
            // hasZeroVerticalPaddingTop = true.
            val hasZeroVerticalPaddingTop = isImmediatelyFollowedByDivider ||
                    (postItem is ResourceQuote && postItem.author.value.isEmpty()) || postItem is Image
            // The bottom is reset when the resource after is a divider or a quote. It is also
            // reset when the resource after is an image, unless this resource is itself a quote
            // with an author.
            val hasZeroVerticalPaddingBottom = previousItem is ResourceHorizontalDivider || previousItem is ResourceQuote ||
                    (previousItem is Image && !(resourceItem is ResourceQuote && resourceItem.author.value.isNotEmpty()))

            when (resourceItem) {
                is Image -> {
                    val imageModel = resourceItem.toVMImage(article, index, useCards, decoration, horizontalPadding)
                    items.add(imageModel)
                }

                is ResourceItem.StoryVignette -> {
                    // A vignette without a title adds no item. It gets large top padding when it
                    // is the first resource or the article is compact, and xxLarge otherwise.
                    resourceItem.title?.apply {
                        val extraPadding = if (index == 0 || isCompact) largeVerticalPadding else xxLargeVerticalPadding
                        val padding = VMSpacingInformation(horizontalPadding, extraPadding, horizontalPadding)
                        // The id prefers the supertag's topicId over the resource id, and a ref
                        // other than "topic" or "category" maps to Source.STORY.
                        items.add(
                            VMArticleStoryVignette(
                                title = this,
                                superTagTitle = resourceItem.supertag?.title,
                                articleSponsored = article.isArticleSponsored,
                                id = resourceItem.supertag?.topicId ?: resourceItem.id,
                                source = when (resourceItem.ref) {
                                    "topic" -> Source.TOPIC
                                    "category" -> Source.CATEGORY
                                    else -> Source.STORY
                                },
                                categorySlug = resourceItem.slug,
                                suffix = resourceItem.suffix,
                                suffixSeparator = resourceItem.suffixSeparator,
                                decoration = decoration,
                                spacingInformation = padding
                            )
                        )
                    }
                }

                is ResourceItem.Title -> {
                    items.add(
                        VMArticleTitle(
                            resourceItem.text.value,
                            decoration = decoration,
                            spacingInformation = spacingInformation.resetVerticalPadding(
                                hasZeroVerticalPaddingTop,
                                hasZeroVerticalPaddingBottom
                            )
                        )
                    )
                }

                is ResourceText -> {
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        largeVerticalPadding,
                        horizontalPadding
                    )
                    // Text is centered only when a licensed article's lead paragraph sits between
                    // a subheading before it and an origin byline after it; everything else starts
                    // at the leading edge.
                    val centered =
                        if (article.isLicensed && resourceItem.subtype == "lead" &&
                            postItem is ResourceSubheading && previousItem is ResourceOriginByline
                        ) {
                            TextAlign.Center
                        } else {
                            TextAlign.Start
                        }
                    // Compact articles separate paragraphs with spacing, and others use
                    // indentation; the two flags are always opposite.
                    items.add(
                        VMArticleText(
                            textItems = resourceItem.paragraphs,
                            useParagraphSpacing = isCompact,
                            useParagraphIndentation = !isCompact,
                            textAlign = centered,
                            decoration = decoration,
                            groupInformation = groupInformation,
                            spacingInformation = padding
                        )
                    )
                }

                is ResourceQuote -> {
                    // A quote without paragraphs adds nothing and leaves the last item untouched.
                    if (resourceItem.paragraphs == null) return@forEachIndexed
                    resourceItem.paragraphs?.apply {
                        // Compact quotes get large padding at top and bottom. Others get xxLarge
                        // on top and a fixed 12.dp below, before the neighbour resets are applied.
                        val padding = if (isCompact)
                            VMSpacingInformation(horizontalPadding, largeVerticalPadding, horizontalPadding, largeVerticalPadding)
                        else
                            VMSpacingInformation(horizontalPadding, xxLargeVerticalPadding, horizontalPadding, 12.dp)

                        val quotePadding = padding.resetVerticalPadding(
                            hasZeroVerticalPaddingTop,
                            hasZeroVerticalPaddingBottom
                        )
                        items.add(
                            VMArticleQuote(
                                this,
                                resourceItem.author.value,
                                decoration,
                                groupInformation,
                                quotePadding
                            )
                        )
                    }
                }

                is ResourceAnswer -> {
                    // An answer whose preceding resource is a divider gets xxLarge top padding
                    // instead of large.
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        if (isImmediatelyFollowedByDivider)
                            xxLargeVerticalPadding
                        else
                            largeVerticalPadding,
                        horizontalPadding
                    )
                    items.add(
                        VMArticleAnswer(
                            imageId = resourceItem.imageAsset?.id,
                            expertName = resourceItem.name,
                            expertJobTitle = resourceItem.title,
                            answerItems = resourceItem.paragraphs,
                            decoration = decoration,
                            groupInformation = groupInformation,
                            spacingInformation = padding
                        )
                    )
                }

                is ResourceSubheading -> {
                    // Timeline articles use xxxLarge top padding. Non-compact articles use xxLarge
                    // plus medium; for example, if those were 32.dp and 8.dp the result would be
                    // 40.dp. Compact articles use xLarge.
                    val extraPadding =
                        if (article.isTimeline) xxxLargeVerticalPadding
                        else if (!isCompact) xxLargeVerticalPadding + mediumVerticalPadding
                        else xLargeVerticalPadding
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        topPadding = extraPadding,
                        horizontalPadding
                    )
                    // Centered when cards are in use and the resource asks for centering on large
                    // devices, or when a licensed article has a labeled icon right before the
                    // subheading.
                    val centered = (useCards && resourceItem.isCenteredOnLargeDevice == true) ||
                            (article.isLicensed && postItem is ResourceLabeledIcon)
                    items.add(
                        VMArticleSubheading(
                            resourceItem.text.value,
                            textAlignment = if (centered) TextAlign.Center else TextAlign.Start,
                            shouldDrawTimelineDot = article.isTimeline,
                            decoration = decoration,
                            groupInformation = groupInformation,
                            spacingInformation = padding
                        )
                    )
                }

                is ResourceCarousel -> {
                    val padding = VMSpacingInformation(horizontalPadding, largeVerticalPadding, horizontalPadding)
                    // The article id fills both articleId and parentArticleId. The topic id and
                    // title are set after construction.
                    val carousel = VMArticleCarousel(
                        articleId = article.articleId,
                        source = resourceItem.topic.source(),
                        parentArticleId = article.articleId,
                        decoration = decoration,
                        spacingInformation = padding
                    )
                    carousel.categoryOrTopicId = resourceItem.topic.id()
                    carousel.topTitle = resourceItem.topic.title()

                    items.add(carousel)
                }

                is ResourceArticleLink -> {
                    // The Simple style hides the subtitle and chevron and underlines the title
                    // instead.
                    val hidesLinkHint = resourceItem.style == UrlStyle.Simple
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        if (isCompact) largeVerticalPadding else xLargeVerticalPadding,
                        horizontalPadding
                    )
                    // The subtitle is always the app name string, and it shows only for non-Simple
                    // links.
                    items.add(
                        VMArticleLink(
                            articleId = resourceItem.articleId,
                            title = resourceItem.linkTitle.trim(),
                            subtitle = context.getString(R.string.app_name),
                            parentArticleId = article.articleId,
                            showSubtitle = !hidesLinkHint,
                            titleUnderlined = hidesLinkHint,
                            showTitleRightChevron = !hidesLinkHint,
                            decoration = decoration,
                            groupInformation = groupInformation,
                            spacingInformation = padding
                        )
                    )
                }


                is ResourceEverGreenArticleLink -> {
                    items.add(
                        VMEvergreenArticleLink(
                            resourceItem
                        )
                    )
                }


                is Url -> {
                    // Tweet detection comes before the custom properties, so a tweet URL never
                    // becomes a video, Wikipedia or generic URL item.
                    val tweetLink = resourceItem.isTweet()
                    if (tweetLink) {
                        Timber.tag("ArticlePageConverter").d("Tweet Resource: ${resourceItem.url}")
                        // Tweets have zero bottom padding and take their inner horizontal padding
                        // from VMArticleTwitter.
                        val padding = VMSpacingInformation(horizontalPadding,
                            topPadding = if (isCompact) largeVerticalPadding else xxLargeVerticalPadding,
                            horizontalPadding,
                            0.dp,
                            innerHorizontalPadding = VMArticleTwitter.innerPadding)
                        val tweet = VMArticleTwitter(
                            tweetUrl = resourceItem.url,
                            articleStats = article.toArticleStats(),
                            decoration = decoration,
                            groupInformation = groupInformation,
                            spacingInformation = padding)
                        items.add(tweet)
                    } else {
                        when (val url = resourceItem.data?.customProperties) {
                            is UrlProperties.VideoYoutube -> {
                                val showTitle = resourceItem.showCaption
                                // The outer and inner paddings mirror each other. When the
                                // resource does not ask for outer padding, the video spans 0.dp
                                // edge to edge and its caption takes horizontalPadding; when it
                                // does, the caption takes 0.dp.
                                val shouldApplyUrlHorizontalPadding = this.shouldApplyHorizontalPadding(resourceItem.horizontalPadding)
                                val actualHorizontalPadding = if(shouldApplyUrlHorizontalPadding) horizontalPadding else 0.dp
                                val innerHorizontalPadding = if(actualHorizontalPadding == 0.dp) horizontalPadding else 0.dp
                                val padding = VMSpacingInformation(actualHorizontalPadding, topPadding = if (isCompact) largeVerticalPadding else xLargeVerticalPadding, actualHorizontalPadding)
                                val videoVerticalPadding = if (article.isLicensed) largeVerticalPadding else mediumVerticalPadding
                                // The duration seconds are formatted with
                                // DateUtils.formatElapsedTime, so 125 becomes "02:05". The
                                // caption's top padding is large for licensed articles and medium
                                // otherwise.
                                items.add(
                                    VMArticleVideo(
                                        videoImageUrl = fixUrl(url.thumbnailUrl),
                                        videoId = url.videoId,
                                        videoResourceIndex = index,
                                        videoTitle = resourceItem.title?.value,
                                        videoSource = resourceItem.source,
                                        videoDuration = DateUtils.formatElapsedTime(url.duration.toLong()),
                                        articleStats = article.toArticleStats(),
                                        showTitle = showTitle,
                                        decoration = decoration,
                                        groupInformation = resourceItem.getVMGroupInformation(),
                                        spacingInformation = padding,
                                        captionSpacingInfo = VMSpacingInformation(innerHorizontalPadding, topPadding = videoVerticalPadding, innerHorizontalPadding)
                                    )
                                )
                            }
                            is UrlProperties.PageWikipedia -> {
                                // A missing title or source becomes an empty string, and
                                // openMinimal is always false.
                                val padding = VMSpacingInformation(
                                    horizontalPadding,
                                    topPadding = if (isCompact) largeVerticalPadding else xLargeVerticalPadding,
                                    horizontalPadding
                                )
                                items.add(
                                    VMArticleWikipedia(
                                        title = resourceItem.title?.value ?: "",
                                        source = resourceItem.source ?: "",
                                        text = url.text,
                                        url = resourceItem.url,
                                        articleStats = article.toArticleStats(),
                                        openMinimal = false,
                                        index = index,
                                        label = resourceItem.label,
                                        wikipediaPageTitle = url.title,
                                        decoration = decoration,
                                        groupInformation = groupInformation,
                                        spacingInformation = padding
                                    )
                                )
                            }
                            else -> {
                                // For generic URLs the Simple style works the other way from
                                // article links: it hides the subtitle and underline and shows the
                                // chevron and title vignette.
                                val hidesLinkHint = resourceItem.style == UrlStyle.Simple
                                val padding = VMSpacingInformation(
                                    horizontalPadding,
                                    topPadding = if (isCompact) largeVerticalPadding else xLargeVerticalPadding,
                                    horizontalPadding
                                )
                                items.add(
                                    VMArticleUrl(
                                        articleStats = article.toArticleStats(),
                                        sponsored = resourceItem.sponsored,
                                        source = resourceItem.source ?: "",
                                        url = resourceItem.url,
                                        title = resourceItem.title?.value?.trim() ?: "",
                                        label = resourceItem.label,
                                        isOmniKey = resourceItem.omniKey,
                                        isPaywall = resourceItem.paywall == Paywall.Hard,
                                        showPaywallPopup = resourceItem.showPaywallPopup,
                                        sourceSuffix = resourceItem.sourceSuffix?.value ?: "",
                                        sourceSuffixDecoration = resourceItem.sourceSuffix?.decoration?.toVM(style = article.style),
                                        indexAmongAllSimpleUrls = getIndexAmongAllSimpleUrls(resourceItem, modelResources),
                                        showSubtitle = !hidesLinkHint,
                                        titleUnderlined = !hidesLinkHint,
                                        showTitleRightChevron = hidesLinkHint,
                                        showTitleVignette = hidesLinkHint,
                                        decoration = decoration,
                                        groupInformation = groupInformation,
                                        spacingInformation = padding,
                                        widget = DeepDiveExperiment.articleUrlWidgetForExperiment(resourceItem.isContextualTeaser)
                                    )
                                )
                            }
                        }
                    }
                }

                is MapResource<*, *> -> {
                    // A map that toVMMap cannot convert adds nothing. Inside apply, this is the VM
                    // map, so the converter's method is called through the qualified this.
                    resourceItem.toVMMap()?.apply {
                        val shouldApplyUrlHorizontalPadding = this@ArticlePageConverter.shouldApplyHorizontalPadding(resourceItem.horizontalPadding)
                        val actualHorizontalPadding = if(shouldApplyUrlHorizontalPadding) horizontalPadding else 0.dp
                        // Compact maps have no bottom padding and no top padding when they are the
                        // first resource; other maps get xLarge top padding.
                        val padding = if (isCompact) {
                            VMSpacingInformation(
                                actualHorizontalPadding,
                                topPadding = if (index == 0) 0.dp else mediumVerticalPadding,
                                actualHorizontalPadding,
                                0.dp
                            )
                        } else {
                            VMSpacingInformation(
                                actualHorizontalPadding,
                                xLargeVerticalPadding,
                                actualHorizontalPadding
                            )
                        }
                        val mapPadding = padding.resetVerticalPadding(
                            hasZeroVerticalPaddingTop,
                            hasZeroVerticalPaddingBottom
                        )
                        items.add(
                            VMArticleMap(
                                mapResourceIndex = article.resources.indexOf(resourceItem),
                                articleStats = article.toArticleStats(),
                                vmMap = this,
                                decoration = decoration,
                                groupInformation = resourceItem.getVMGroupInformation(),
                                spacingInformation = mapPadding
                            )
                        )
                    }
                }

                is Gallery -> {
                    // A gallery with null or empty components adds nothing, and that check is what
                    // makes this[0] below safe.
                    resourceItem.components?.takeIf { it.isNotEmpty() }?.apply {
                        val shouldApplyUrlHorizontalPadding = this@ArticlePageConverter.shouldApplyHorizontalPadding(resourceItem.horizontalPadding)
                        val actualHorizontalPadding = if(shouldApplyUrlHorizontalPadding) horizontalPadding else 0.dp
                        val padding = if (isCompact) {
                            VMSpacingInformation(actualHorizontalPadding, 0.dp, actualHorizontalPadding, 0.dp)
                        } else
                            VMSpacingInformation(
                                actualHorizontalPadding,
                                mediumVerticalPadding,
                                actualHorizontalPadding,
                                mediumVerticalPadding
                            )
                        val slideShowPadding = padding.resetVerticalPadding(
                            hasZeroVerticalPaddingTop,
                            hasZeroVerticalPaddingBottom
                        )
                        items.add(
                            VMArticleSlideshow(
                                slideshowResourceIndex = article.resources.indexOf(resourceItem),
                                slideshowImages = toSlideImageArray(),
                                articleStats = article.toArticleStats(),
                                firstImageId = this[0].imageAsset.id,
                                decoration = decoration,
                                groupInformation = groupInformation,
                                spacingInformation = slideShowPadding
                            )
                        )
                    }
                }

                is ResourceWebView -> {
                    // A web view resource with neither content nor url adds no item.
                    if (resourceItem.content != null || resourceItem.url != null) {
                        val shouldApplyUrlHorizontalPadding = this@ArticlePageConverter.shouldApplyHorizontalPadding(resourceItem.horizontalPadding)
                        val actualHorizontalPadding = if(shouldApplyUrlHorizontalPadding) horizontalPadding else 0.dp
                        val padding = if (isCompact) {
                            VMSpacingInformation(
                                actualHorizontalPadding, 0.dp, actualHorizontalPadding
                            )
                        } else {
                            VMSpacingInformation(
                                actualHorizontalPadding,
                                mediumVerticalPadding,
                                actualHorizontalPadding,
                                mediumVerticalPadding
                            )
                        }
                        items.add(
                            VMWebView(
                                resourceItem.content,
                                resourceItem.url,
                                null,
                                resourceItem.id,
                                decoration = decoration,
                                groupInformation = groupInformation,
                                spacingInformation = padding.resetVerticalPadding(hasZeroVerticalPaddingTop, hasZeroVerticalPaddingBottom)
                            )
                        )
                    }
                }

                is ResourceByline -> {
                    // Sponsored articles get a sponsored byline made from the title and fallback
                    // email, with no spacing passed; other bylines go through toVMHeader.
                    if (article.isArticleSponsored) {
                        items.add(
                            VMSponsoredArticleByline(article.title.value, resourceItem.fallbackEmail, decoration)
                        )
                    } else {
                        val padding = VMSpacingInformation(
                            horizontalPadding,
                            topPadding = if (isCompact) mediumVerticalPadding else largeVerticalPadding,
                            horizontalPadding
                        )
                        items.add(resourceItem.toVMHeader(article, configuration, padding, decoration))
                    }
                }

                is ResourceSalesPosterContainer -> {
                    // Built from the sales poster data held at this moment, and every produced
                    // item is tagged with this container resource.
                    val additionalSalesPoster =
                        OmniMerSalesPosterArticleConverter.convert(salesPosterData?.additionalSalesPosterData, decoration, article.isLicensed, article.articleId)
                    additionalSalesPoster.forEach { it.item = resourceItem }
                    items.addAll(additionalSalesPoster.toList())
                }

                is ResourceFact -> {
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        topPadding = if (isCompact) largeVerticalPadding else xLargeVerticalPadding,
                        horizontalPadding
                    )
                    items.add(
                        VMArticleFact(
                            textItems = resourceItem.paragraphs,
                            title = resourceItem.title?.value,
                            decoration = decoration,
                            groupInformation = groupInformation,
                            spacingInformation = padding.resetVerticalPadding(
                                hasZeroVerticalPaddingTop,
                                hasZeroVerticalPaddingBottom
                            )
                        )
                    )
                }
                is ResourceNumberFact -> {
                    // Number facts use fixed spacing, with xxLarge on top and 12.dp below, and
                    // they skip the neighbour resets.
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        xxLargeVerticalPadding,
                        horizontalPadding,
                        bottomPadding = 12.dp
                    )
                    items.add(
                        VMNumberFact(
                            textItems = resourceItem.paragraphs,
                            title = resourceItem.title?.value,
                            decoration = decoration,
                            groupInformation = groupInformation,
                            spacingInformation = padding
                        )
                    )
                }

                is ResourceLabeledIcon -> {
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        xxLargeVerticalPadding,
                        horizontalPadding,
                        bottomPadding = mediumVerticalPadding
                    )
                    val resourceIconPadding = padding.resetVerticalPadding(
                        hasZeroVerticalPaddingTop,
                        hasZeroVerticalPaddingBottom
                    )
                    items.add(
                        VMLabeledIcon(
                            text = resourceItem.text ?: "",
                            iconUrl = resourceItem.iconUrl ?: "",
                            decoration = decoration,
                            spacingInformation = resourceIconPadding
                        )
                    )
                }

                is ResourceChevronDescription -> {
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        xLargeVerticalPadding,
                        horizontalPadding,
                        bottomPadding = xxLargeVerticalPadding
                    )
                    items.add(
                        VMChevronDescription(
                            text = resourceItem.text ?: "",
                            decoration = decoration,
                            spacingInformation = padding.resetVerticalPadding(hasZeroVerticalPaddingTop, hasZeroVerticalPaddingBottom)
                        )
                    )
                }

                is ResourceOriginByline -> {
                    val padding = VMSpacingInformation(
                        horizontalPadding,
                        if (isCompact) mediumVerticalPadding else xLargeVerticalPadding,
                        horizontalPadding,
                        bottomPadding = largeVerticalPadding
                    )
                    val originPadding = padding.resetVerticalPadding(
                        hasZeroVerticalPaddingTop,
                        hasZeroVerticalPaddingBottom
                    )
                    items.add(
                        VMOriginByline(
                            textItems = resourceItem.paragraphs,
                            textStyle = getDecorationStyleOrDefault(
                                App.typography.underline,
                                decoration
                            ),
                            decoration = decoration,
                            spacingInformation = originPadding
                        )
                    )
                }

                is ResourceHorizontalDivider -> {
                    // Dividers get large top padding in compact articles and xxLarge otherwise.
                    val paddingLargeScreen =
                        if (isCompact) largeVerticalPadding else xxLargeVerticalPadding
                    val spacingInformation = VMSpacingInformation(horizontalPadding, paddingLargeScreen, horizontalPadding)
                    items.add(
                        VMHorizontalDivider(
                            decoration,
                            groupInformation,
                            spacingInformation
                        )
                    )
                }

                else -> Timber.d("Unsupported ModelResource in toViewModels, that is not supported")
            }
            // items.last() throws NoSuchElementException while the list is empty, and the catch
            // lets conversion continue. When this resource added nothing, the last item from an
            // earlier resource is the one tagged with this resource.
            try {
                items.last().apply {
                    this.item = resourceItem
                    this.article = article
                }
            } catch (e: Throwable) {
                // No item has been added yet.
            }
        }

        // Display all tags of an article
        if (redirectUrl == null) {
            // Machine topics are skipped, and the remaining tags keep the article's tag order.
            val tagLayoutVM = article.tags
                .filter { it !is Topic.Machine }
                .map { topic ->
                    VMArticleTopic(
                        topicId = topic.id(),
                        source = topic.source(),
                        topicTitle = topic.title(),
                        articleStats = article.toArticleStats(),
                        decoration = articleDecoration,
                        spacingInformation = VMSpacingInformation(horizontalPadding, rightPadding = horizontalPadding)
                    )
                }
            // The spacer before the tags is added only when at least one tag remains; the spacer
            // after them is always added.
            if (tagLayoutVM.isNotEmpty()) {
                items.add(
                    VMVerticalSpaceDivider(
                        Dimen.articleListItemMarginLarge
                    )
                )
                items.addAll(tagLayoutVM)
            }

            items.add(VMVerticalSpaceDivider(Dimen.articleListItemMarginLarge))

            // Sponsored articles end with a disclaimer placed after the closing spacer.
            if (article.isArticleSponsored) {
                val padding =
                    if (items.last() is VMArticleCarousel) mediumVerticalPadding else largeVerticalPadding
                items.add(
                    VMSponsoredArticleDisclaimer(
                        topPadding = padding,
                        decoration = articleDecoration
                    )
                )
            }

            // Outside production, with the status setting on, an article with a pixelUrl gets a
            // survey web view widget showing its tracking status.
            if (!isProductionVersion() && settingsShowBMStatus) {
                article.pixelUrl?.let {
                    items += VMViewWidget(
                        view = SurveyWebView().apply {
                            loadTrackingStatus()
                        }
                    )
                }
            }

            // Banners are inserted only when the article supports them. The horizontal padding is
            // converted to pixels for the banner manager.
            val itemsWithBanners = if (article.supportBanners()) items else null
            itemsWithBanners?.let {
                val spacingInformation = VMSpacingInformation(horizontalPadding, rightPadding = horizontalPadding)
                val articleBannerManager =
                    ArticleBannerManager(article, horizontalPadding.toPixels())
                insertBanners(it, articleBannerManager, spacingInformation)
            }

            // Attach the article and the view model to every item.
            items.forEach {
                it.article = article
                it.viewModel = viewModel
            }
        }
        return items
    }

    /**
     * The order of insertion matters, because each banner shifts the indices computed after it.
     * For example, with the byline at 2 and the first text at 3, the byline banner goes to 3, the
     * text moves to 4, and the after-article banner then goes to 5. A placement with no valid
     * index or no entry in bannerMap is skipped.
     */
    private fun insertBanners(
        banners: MutableList<VMItem>,
        bannerManager: ArticleBannerManager,
        spacingInformation: VMSpacingInformation
    ) {
        banners.getXandrInjectIndex(BannerManager.AdPlacement.AFTER_BYLINE)?.let {
            bannerManager.bannerMap[BannerManager.AdPlacement.AFTER_BYLINE]?.let { bannerView ->
                banners.add(
                    it,
                    VMArticleBanner(
                        bannerManager = bannerManager,
                        adBanner = bannerView,
                        placement = BannerManager.AdPlacement.AFTER_BYLINE,
                        placeHolderSize = Size(320f, 320f),
                        spacingInformation = spacingInformation)
                )
            }
        }
        banners.getXandrInjectIndex(BannerManager.AdPlacement.AFTER_ARTICLE)?.let {
            bannerManager.bannerMap[BannerManager.AdPlacement.AFTER_ARTICLE]?.let { bannerView ->
                banners.add(
                    it,
                    VMArticleBanner(
                        bannerManager = bannerManager,
                        adBanner = bannerView,
                        placement = BannerManager.AdPlacement.AFTER_ARTICLE,
                        spacingInformation = spacingInformation
                    )
                )
            }
        }
        banners.getXandrInjectIndex(BannerManager.AdPlacement.BEFORE_ARTICLE_TAGS)?.let {
            bannerManager.bannerMap[BannerManager.AdPlacement.BEFORE_ARTICLE_TAGS]?.let { bannerView ->
                banners.add(
                    it,
                    VMArticleBanner(
                        bannerManager = bannerManager,
                        adBanner = bannerView,
                        placement = BannerManager.AdPlacement.BEFORE_ARTICLE_TAGS,
                        spacingInformation = spacingInformation
                    )
                )
            }
        }
    }

    /**
     * The published and updated labels are each null when their date is missing. The email text
     * names the authors only when the plain author text is non-empty, and it prefers the updated
     * date over the published one, using an empty string when neither exists.
     */
    private fun ResourceByline.toVMHeader(
        article: Article,
        configuration: Configuration,
        spacingInformation: VMSpacingInformation,
        decoration: VMDecoration?
    ): VMArticleByline {
        val authorText = configuration.bylineConfig.getAuthorsPlainText(this)
        val publishTime = published?.let { context.getString(R.string.article_published_label, it.toFormattedDate()) }
        // Despite its name, this holds the formatted updated label.
        val originalPublishTime = if (updated != null) {
            context.getString(
                R.string.article_updated_label,
                updated!!.toFormattedDate()
            )
        } else null
        return VMArticleByline(
            articlePublishedFormatted = publishTime,
            articleUpdatedFormatted = originalPublishTime,
            author = authors.getBylineSpan(),
            articleTitle = article.title.value,
            articleStats = article.toArticleStats(),
            emails = configuration.bylineConfig.getAuthorEmails(this),
            emailText = if (authorText.isNotEmpty()) {
                context.getString(
                    R.string.email_text, article.title.value,
                    authorText, (updated?.toFullDate() ?: published?.toFullDate()).orEmpty()
                )
            } else {
                context.getString(
                    R.string.email_text_without_author, article.title.value,
                    (updated?.toFullDate() ?: published?.toFullDate()).orEmpty()
                )
            },
            decoration = decoration,
            spacingInformation = spacingInformation
        )
    }

    /**
     * Each author becomes "title, newsroom". A missing newsroom is replaced by the suffix string,
     * and a blank title leaves only the second part. Duplicates are removed and lines are joined
     * with newlines. For example, [A/X, A/X, B/no newsroom] gives "A, X" then "B, suffix". A null
     * or empty list gives the suffix alone.
     */
    private fun List<BylineAuthor>?.getBylineSpan(): String {
        val authors = this?.takeIf { it.isNotEmpty() }?.map {
            val name = if (it.title.isNullOrEmpty()) "" else "${it.title}"
            val jobTitle = if (it.newsroom.isNullOrEmpty()) context.getString(R.string.author_name_info_header_suffix) else "${it.newsroom}"
            if (name.isNotBlank()) "$name, $jobTitle" else jobTitle
        }?.distinct() ?: listOf(context.getString(R.string.author_name_info_header_suffix))
        return authors.mapIndexed { index, name ->
            buildString {
                if (index > 0) {
                    appendLine()
                    append(name)
                } else {
                    append(name)
                }
            }
        }.joinToString("")
    }

    /**
     * Returns the 1-based position among simple URLs in the filtered resources, or -1 when the
     * item is not among them. For example, the third simple URL returns 3.
     */
    private fun getIndexAmongAllSimpleUrls(currentItem: Url, modelResources: List<ResourceItem>): Int {
        val index = modelResources.filter { it is Url && it.isSimpleUrl }.indexOf(currentItem)
        return if (index != -1) index + 1 else index
    }

    private fun Image.toVMImage(
        article: Article,
        itemIndex: Int,
        useCards: Boolean,
        decoration: VMDecoration?,
        horizontalPadding: Dp
    ): VMItem {
        val shouldApplyUrlHorizontalPadding = this@ArticlePageConverter.shouldApplyHorizontalPadding(horizontalPadding = this.horizontalPadding)
        val actualHorizontalPadding = if(shouldApplyUrlHorizontalPadding) horizontalPadding else 0.dp
        // The first filtered resource gets no top padding. Otherwise the top padding is large for
        // compact articles and xLarge for others.
        val actualVerticalPadding = if (itemIndex == 0) 0.dp else if (article.isCompact) largeVerticalPadding else xLargeVerticalPadding

        val spacingInformation = VMSpacingInformation(actualHorizontalPadding, actualVerticalPadding, actualHorizontalPadding)
        val cardImageVerticalPadding = if (article.isLicensed) largeVerticalPadding else mediumVerticalPadding
        // The caption gets inner padding only when the image itself runs edge to edge.
        val innerHorizontalPadding = if (actualHorizontalPadding != 0.dp) 0.dp else horizontalPadding

        val innerSpacingInformation = VMSpacingInformation(
            innerHorizontalPadding,
            cardImageVerticalPadding,
            innerHorizontalPadding
        )

        // The top corners are truncated only when cards are in use, the article is not sponsored,
        // and this Image is the very first resource of the unfiltered list.
        val truncateImageTopCorners =
            useCards && article.resources.firstOrNull() === this && !article.isArticleSponsored

        return VMArticleImage(
            resourceIndex = itemIndex,
            imageId = imageAsset.id,
            byline = byline?.title,
            text = caption?.value,
            showCaption = showCaption,
            articleStats = article.toArticleStats(),
            topCornerRadius = truncateImageTopCorners,
            aspectRatio = aspectRatio,
            originalWidth = imageAsset.size?.width,
            originalHeight = imageAsset.size?.height,
            watermarkUrl = watermarks,
            captionSpacingInfo = innerSpacingInformation,
            decoration = decoration,
            groupInformation = this.getVMGroupInformation(),
            spacingInformation = spacingInformation
        )
    }

    /**
     * Keeps the gallery's order, one SlideImage per component.
     */
    private fun List<Image>.toSlideImageArray(): List<SlideImage> {
        return this.map {
            SlideImage(
                byline = it.byline?.title,
                imageId = it.imageAsset.id,
                text = it.caption?.value,
                aspectRatio = it.aspectRatio,
                originalWidth = it.imageAsset.size?.width,
                originalHeight = it.imageAsset.size?.height
            )
        }
    }

    private fun ResourceItem.getVMGroupInformation(): GroupInformation {
        return this.group.getVMGroupInformation()
    }

    private fun se.soltavex.sdk.api.data.GroupInformation?.getVMGroupInformation(): GroupInformation {
        // A resource outside any group gets no line, no position flags and 0.dp extra left
        // padding.
        val leftPadding = this?.let { itemViewLeftPaddingWhenInGroup } ?: 0.dp
        return GroupInformation(
            drawLine = this != null,
            firstInGroup = this?.position == PositionInGroup.First,
            lastInGroup = this?.position == PositionInGroup.Last,
            singleInGroup = this?.position == PositionInGroup.Single,
            itemViewAdditionalGroupPaddingLeft = leftPadding
        )
    }

    /**
     * Returns false when the resource has no HorizontalPadding; otherwise returns the flag for the
     * device class picked by useCards.
     */
    private fun shouldApplyHorizontalPadding(horizontalPadding: HorizontalPadding?): Boolean {
        return horizontalPadding?.let {
            // A horizontal padding should be applied if true in the corresponding device attribute
            if (useCards) it.largeDevice else it.smallDevice
        } ?: false // return false if no padding exists
    }
}

/**
 * Returns the insertion index for a placement, or null for other placements or an index outside
 * the list.
 */
private fun List<VMItem>.getXandrInjectIndex(placement: BannerManager.AdPlacement): Int? {
    val index = when (placement) {
        BannerManager.AdPlacement.AFTER_BYLINE -> {
            // With no byline, indexOfFirst gives -1, so the index becomes 0.
            1 + indexOfFirst { it is VMArticleByline }
        }
        BannerManager.AdPlacement.BEFORE_ARTICLE_TAGS -> {
            // The banner goes right before the first topic tag.
            getArticleTagsInjectIndex().takeIf { it >= 0 } ?: size
        }
        BannerManager.AdPlacement.AFTER_ARTICLE -> {
            // One past the later of the first text and the first evergreen link. For example,
            // first text at 4 and first evergreen at 9 gives 10; with neither present, -1 + 1
            // gives 0.
            1 + maxOf(
                indexOfFirst { it is VMArticleText },
                indexOfFirst { it is VMEvergreenArticleLink },
            )
        }
        else -> return null
    }
    // Accepts only 0 up to size - 1, so a banner is never appended after the last item.
    return index.takeIf { it >= 0 && it < size }
}

/**
 * Returns -1 when the list has no topic tag.
 */
fun List<VMItem>.getArticleTagsInjectIndex(): Int {
    return indexOfFirst { it is VMArticleTopic }
}
