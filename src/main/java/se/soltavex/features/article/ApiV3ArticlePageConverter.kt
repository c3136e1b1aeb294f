/*
 * Turns an API article into the ordered view-model list that the article screen renders.
 * toViewModels walks the supported resources, or one web-view resource when the article opens in a
 * web view. For each resource it picks decoration, group information and paddings from the
 * neighbouring resources and from the article's compact, licensed, Q&A and timeline flags, then
 * appends one view model through offer. Afterwards it adds a small divider, topic items and a
 * sponsored disclaimer. The padding fields bottomLargePadding, bottomMediumPadding and
 * largeHorizontalPadding are rewritten during a call, so calls on one instance must not overlap.
 */
package se.soltavex.features.article

import android.app.Activity
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import se.soltavex.App
import se.soltavex.R
import se.soltavex.configuration.Configuration
import se.soltavex.features.darkmode.isInDarkMode
import se.soltavex.features.newsfeed.GroupInformation
import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMDivider
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.features.newsfeed.VMPremiumInformationBox
import se.soltavex.features.newsfeed.VMSpacingInformation
import se.soltavex.features.newsfeed.VMWebViewWidget
import se.soltavex.features.newsfeed.primaryColour
import se.soltavex.features.newsfeed.toVM
import se.soltavex.features.newsfeed.toVMMap
import se.soltavex.features.omnimer.salesposter.converters.OmniMerSalesPosterArticleConverter
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.BylineAuthor
import se.soltavex.sdk.api.data.Decoration
import se.soltavex.sdk.api.data.Gallery
import se.soltavex.sdk.api.data.HorizontalPadding
import se.soltavex.sdk.api.data.Image
import se.soltavex.sdk.api.data.MapResource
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
import se.soltavex.sdk.api.data.ResourcePremiumInformationBox
import se.soltavex.sdk.api.data.ResourceQuestion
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
import se.soltavex.sdk.util.isTweet
import se.soltavex.stats.toArticleStats
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.dimen
import se.soltavex.utils.dip
import se.soltavex.utils.dpToPx
import se.soltavex.utils.fixUrl
import se.soltavex.utils.toFormattedDate
import se.soltavex.utils.toFullDate
import timber.log.Timber

class ApiV3ArticlePageConverter(
        val activity: Activity
) {

    /**
     * Log tag used for the tweet resource debug line.
     */
    private val TAG = ApiV3ArticlePageConverter::class.java.name
    /**
     * Configuration is read from App once, when the converter is built, and supplies typefaces,
     * byline settings and the premiumApp flag.
     */
    private val configuration = App.configuration
    /**
     * Card-layout flag from resources. It decides the header image, subheading centring and fact
     * elevation, and which device flag of HorizontalPadding applies.
     */
    private val useCards = activity.resources.getBoolean(R.bool.use_card_view)

    /**
     * True only when the list is non-empty and its last element is a T; the reified type lets the
     * is check run at runtime.
     */
    private inline fun <reified T> List<VMItem>.isLastOfType(): Boolean {
        return lastOrNull() is T
    }

    /**
     * Vertical padding steps from the activity's dip helper for 8, 16, 24, 32 and 64.
     */
    private val mediumVerticalPadding = activity.dip(8)
    private val largeVerticalPadding = activity.dip(16)
    /**
     * Per-resource bottom paddings. They are reset to the medium and large steps at the start of
     * each loop pass and raised for the last item of a Q&A group.
     */
    private var bottomLargePadding = largeVerticalPadding
    private var bottomMediumPadding = mediumVerticalPadding
    private val xLargeVerticalPadding = activity.dip(24)
    private val xxLargeVerticalPadding = activity.dip(32)
    private val xxxLargeVerticalPadding = activity.dip(64)

    /**
     * Horizontal paddings come from dimension resources. The large one is switched to the licensed
     * dimension when a licensed article is converted.
     */
    private val mediumHorizontalPadding = activity.dimen(R.dimen.article_medium_horizontal_padding)
    private var largeHorizontalPadding = activity.dimen(R.dimen.article_large_horizontal_padding)
    /**
     * Left inset handed to GroupInformation for items that belong to a group; items outside a
     * group get 0.
     */
    private val itemViewLeftPaddingWhenInGroup = activity.dimen(R.dimen.article_large_horizontal_padding)

    /**
     * Paragraph spacing for body text, and the smaller spacing used for origin bylines.
     */
    private val premiumArticlesParagraphSpacing = activity.dip(16)
    private val originBylineParagraphSpacing = activity.dip(4)

    /**
     * Appends an item unless it is a divider that would follow another divider, so consecutive
     * dividers collapse to one: [text, divider] plus a divider stays [text, divider]. Any other
     * item is always added, duplicates included.
     */
    private fun MutableList<VMItem>.offer(item: VMItem) {
        if (item is VMDivider && this.lastOrNull() is VMDivider) {
            return
        }
        add(item)
    }

    /**
     * One markup converter per typeface. Default serves body text, questions, answers and
     * non-quote-styled quotes; italic serves quotes resolved to R.style.quote; fact serves facts
     * and number facts; origin byline serves origin bylines.
     */
    private val defaultMarkupToSpannableConverter = MarkupToSpannableConverter(
            activity,
            configuration.appTypefaces.default
    )

    private val italicMarkupToSpannableConverter = MarkupToSpannableConverter(
            activity,
            configuration.appTypefaces.italic
    )

    private val factMarkupToSpannableConverter = MarkupToSpannableConverter(
            activity,
            configuration.appTypefaces.fact
    )

    private val originBylineMarkupToSpannableConverter = MarkupToSpannableConverter(
            activity,
            configuration.appTypefaces.originByline
    )

    /**
     * Returns view models in resource order, followed by the closing items. salesPosterData is
     * only read for sales-poster container resources and may be null.
     */
    fun toViewModels(
            article: Article,
            salesPosterData: SalesPosterData?
    ): List<VMItem> {

        if (article.isLicensed) {
            largeHorizontalPadding = activity.dimen(R.dimen.article_large_horizontal_padding_licensed)
        }

        val vms = mutableListOf<VMItem>()

        // A non-null URL here replaces every resource with one ResourceWebView for that URL, and
        // the method later returns before adding any closing items.
        val tweetArticleUrl = article.opensInWebView()
        // Unsupported resources are dropped first, so i, the neighbours and the question count all
        // refer to this filtered list.
        val resources = when {
            tweetArticleUrl != null -> listOf(ResourceWebView(url = tweetArticleUrl))
            else -> article.resources.filter { it.isSupported }
        }

        resources.forEachIndexed { i: Int, r: ResourceItem ->

            // The neighbouring resources decide whether the vertical padding is reset

            val nextResource = resources.getOrNull(i + 1)
            // Both neighbours are null at the ends of the list, which leaves the paddings unreset
            // there.
            val previousResource = resources.getOrNull(i - 1)

            // Group information comes from the resource's own group; colour and inset are decided
            // in Article.getVMGroupInformation.
            val vMGroupInformation = r.getVMGroupInformation(article)
            val articleDecoration: Decoration? = article.articleDecoration()

            // The resource's decoration is merged with the article's. Without one, the article's
            // own decoration is used, and the result may still be null.
            var itemDecoration: VMDecoration? = r.decoration?.let { decoration ->
                decoration.toVM(articleDecoration)
            }

            if (itemDecoration == null) {
                itemDecoration = articleDecoration?.toVM()
            }

            // These flags are written onto the decoration object; with no decoration nothing is
            // set.
            itemDecoration?.premiumArticle = article.isPremium
            itemDecoration?.sponsorArticle = article.sponsor != null

            // Reset on every pass so that the Q&A override below does not carry over to the next
            // resource.
            this.bottomLargePadding = largeVerticalPadding
            this.bottomMediumPadding = mediumVerticalPadding

            // The last item of a Q&A group gets dip(40) as both its large and its medium bottom
            // padding.
            if (article.isQAndA && vMGroupInformation.lastInGroup) {
                this.bottomLargePadding = activity.dip(40)
                this.bottomMediumPadding = bottomLargePadding
            }

            // Bottom padding is reset before a divider, a quote or an image. The one exception is
            // a quote with a non-empty author, which keeps its bottom padding before an image.
            val shouldResetBottomPadding = nextResource is ResourceHorizontalDivider
                    || nextResource is ResourceQuote
                    || (nextResource is Image && !(r is ResourceQuote && r.author.value.isNotEmpty()))

            // Top padding is reset after a divider, an image or a quote without an author. &&
            // binds tighter than ||, so the author check applies to the quote case only.
            val shouldResetTopPadding = previousResource is ResourceHorizontalDivider
                    || previousResource is ResourceQuote && previousResource.author.value.isEmpty()
                    || previousResource is Image

            // Most branches add at most one item. The sales-poster branch can add several, and an
            // unmatched type only logs.
            when (r) {
                is Image -> {
                    // Image conversion, including the header-image rule, happens in toVMImage; i
                    // is passed as the image index.
                    vms.offer(r.toVMImage(article, i, useCards, shouldResetTopPadding, shouldResetBottomPadding, itemDecoration))
                }
                is ResourceItem.StoryVignette -> {
                    // A vignette without a title adds nothing.
                    r.title?.let { title ->
                        val spacingInformation = if (article.isCompact) {
                            // Compact articles start vignettes with large top padding and full
                            // ones with the xx-large step. Both end with medium bottom padding
                            // before the neighbour reset.
                            VMSpacingInformation(
                                    leftPadding = largeHorizontalPadding,
                                    topPadding = largeVerticalPadding,
                                    rightPadding = largeHorizontalPadding,
                                    bottomPadding = mediumVerticalPadding
                            )
                        } else {
                            VMSpacingInformation(
                                    leftPadding = largeHorizontalPadding,
                                    topPadding = xxLargeVerticalPadding,
                                    rightPadding = largeHorizontalPadding,
                                    bottomPadding = mediumVerticalPadding
                            )
                        }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)


                        // imageId prefers the supertag's topic id over the resource id, and
                        // isTopic is true only when ref is exactly "topic".
                        vms.offer(
                                VMArticleStoryVignette(
                                        value = title,
                                        eyeBrow = r.supertag?.title,
                                        isSponsor = article.isArticleSponsored,
                                        imageId = r.supertag?.topicId ?: r.id,
                                        imageRef = r.ref,
                                        isTopic = r.ref == "topic",
                                        slug = r.slug,
                                        sourceSuffix = r.suffix,
                                        sourceSuffixSeparator = r.suffixSeparator,
                                        decoration = itemDecoration,
                                        spacingInformation = spacingInformation
                                )
                        )
                    }
                }

                is ResourceItem.Title -> {
                    // Compact titles start with no vertical padding. Full titles use medium top
                    // and the per-resource large bottom.
                    val spacingInformation = if (article.isCompact) {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = 0,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = 0
                        )
                    } else {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = mediumVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = bottomLargePadding
                        )
                    }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    vms.offer(
                            VMArticleTitle(
                                    value = r.text.value,
                                    decoration = itemDecoration,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceText -> {

                    // TextStyleUtils chooses the text style from the decoration, with R.style.body
                    // given as the default.
                    val textStyle = TextStyleUtils.getTextStyle(itemDecoration, R.style.body)

                    // Compact articles get trimmable, non-paginated text and full articles get
                    // paginated text; both use the 16-step paragraph spacing.
                    val spannableBody = defaultMarkupToSpannableConverter
                            .convert(
                                    r.paragraphs,
                                    itemDecoration,
                                    textStyle,
                                    trimmable = article.isCompact,
                                    paginated = !article.isCompact,
                                    paragraphSpacing = premiumArticlesParagraphSpacing
                            )

                    val spacingInformation = if (article.isCompact) {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = mediumVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = bottomLargePadding
                        )
                    } else {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = largeVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = bottomLargePadding
                        )
                    }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    vms.offer(
                            VMArticleText(
                                    value = spannableBody,
                                    decoration = itemDecoration,
                                    vmGroupInformation = vMGroupInformation,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceQuote -> {
                    // Quotes pass R.style.h1 as the default style, and only a resolved
                    // R.style.quote switches to the italic typeface.
                    val textStyle = TextStyleUtils.getTextStyle(itemDecoration, R.style.h1)

                    val markupToSpannableConverter = if (textStyle == R.style.quote) {
                        italicMarkupToSpannableConverter
                    } else {
                        defaultMarkupToSpannableConverter
                    }

                    // Compact quotes use large top and per-resource bottom padding; full quotes
                    // use the x-large step on both sides.
                    val spacingInformation = if (article.isCompact) {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = largeVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = bottomLargePadding
                        )
                    } else {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = xLargeVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = xLargeVerticalPadding
                        )
                    }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    val spannableBody = markupToSpannableConverter
                            .convert(
                                    r.paragraphs,
                                    itemDecoration,
                                    textStyle
                            )

                    vms.offer(
                            VMArticleQuote(
                                    value = spannableBody,
                                    author = r.author.value,
                                    decoration = itemDecoration,
                                    vmGroupInformation = r.getVMGroupInformation(article),
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceQuestion -> {
                    // Questions are numbered among the question resources of the filtered list.
                    // The third of five gives number 2 and of 5, since indexOf is zero-based.
                    val currentItems = resources
                            .filterIsInstance<ResourceQuestion>()

                    val index = currentItems.indexOf(r)
                    val size = currentItems.size
                    val spannableBody = defaultMarkupToSpannableConverter
                            .convert(
                                    r.paragraphs,
                                    itemDecoration,
                                    R.style.h2
                            )

                    // Questions carry no spacing or group information.
                    vms.offer(
                            VMArticleQuestion(
                                    value = spannableBody,
                                    number = index,
                                    of = size,
                                    decoration = itemDecoration
                            )
                    )
                }

                is ResourceAnswer -> {
                    // Answers use the same padding in compact and full articles.
                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = largeVerticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = bottomLargePadding
                    ).resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    val textStyle = TextStyleUtils.getTextStyle(itemDecoration, R.style.body)
                    val spannableBody = defaultMarkupToSpannableConverter
                            .convert(
                                    r.paragraphs,
                                    itemDecoration,
                                    textStyle
                            )

                    // imageAssetId is null when the answer has no image asset.
                    vms.offer(
                            VMArticleAnswer(
                                    imageAssetId = r.imageAsset?.id,
                                    name = r.name,
                                    title = r.title,
                                    value = spannableBody,
                                    decoration = itemDecoration,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceSubheading -> {

                    // Subheading padding has three cases: timeline articles, ordinary articles,
                    // and fact, Q&A or licensed articles.
                    var spacingInformation: VMSpacingInformation
                    var resetTopPadding = shouldResetTopPadding
                    val resetBottomPadding = shouldResetBottomPadding

                    if (article.isTimeline) {
                        val indexOfFirstSubHeading = article.resources.indexOfFirst { it is ResourceSubheading }
                        // The timeline's first subheading, looked up in article.resources, gets no
                        // vertical padding; later ones get 64 on top.
                        if (i == indexOfFirstSubHeading) {
                            spacingInformation = VMSpacingInformation(
                                    leftPadding = largeHorizontalPadding,
                                    topPadding = 0,
                                    rightPadding = largeHorizontalPadding,
                                    bottomPadding = 0
                            )
                        } else {
                            spacingInformation = VMSpacingInformation(
                                    leftPadding = largeHorizontalPadding,
                                    topPadding = xxxLargeVerticalPadding,
                                    rightPadding = largeHorizontalPadding,
                                    bottomPadding = 0
                            )
                            // Clearing the reset flag keeps that 64 top padding even after a
                            // divider, quote or image.
                            resetTopPadding = false
                        }

                    } else if (!article.isFact && !article.isQAndA && !article.isLicensed) {
                        // Ordinary articles get large top padding and no bottom padding.
                        spacingInformation = VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = largeVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = 0
                        )
                    } else {
                        // For fact, Q&A and licensed articles, bottom padding is the xx-large step
                        // when the next resource is a number fact or a URL, otherwise 0. The local
                        // named topPadding holds this bottom value.
                        val ignoreTopPadding = nextResource is ResourceNumberFact
                        val ignoreBottomPadding = nextResource is Url

                        val topPadding = if (ignoreTopPadding || ignoreBottomPadding) xxLargeVerticalPadding else 0

                        spacingInformation = VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = largeVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = topPadding
                        )
                    }
                    spacingInformation = spacingInformation.resetVerticalPadding(resetTopPadding, resetBottomPadding)

                    // This runs after the reset, so the reset cannot clear it. A subheading before
                    // a URL always ends with large bottom padding, which replaces the xx-large
                    // value set in the branch above.
                    if (nextResource is Url) {
                        spacingInformation.bottomPadding = largeVerticalPadding
                    }

                    // The subheading is centred only in the card layout and only when the nullable
                    // flag is exactly true.
                    val isCenteredOnLargeDevice = useCards && r.isCenteredOnLargeDevice == true

                    vms.offer(VMArticleSubheading(
                            text = r.text.value,
                            isCenteredOnLargeDevice = isCenteredOnLargeDevice,
                            isTimeline = article.isTimeline,
                            decoration = itemDecoration,
                            vmGroupInformation = vMGroupInformation,
                            spacingInformation = spacingInformation
                    ))
                }

                is ResourceCarousel -> {
                    // Sponsored articles give the carousel 8 extra top padding. id and articleId
                    // both take the article's id.
                    val sponsoredItemsExtraTopPadding = if (article.isSponsored) {
                        activity.dip(8)
                    } else {
                        0
                    }


                    vms.offer(
                            VMArticleCarousel(
                                    id = article.articleId,
                                    topicId = r.topic.id(),
                                    title = r.topic.title(),
                                    isStory = r.topic.type().isStory(),
                                    articleId = article.articleId,
                                    topPadding = sponsoredItemsExtraTopPadding,
                                    decoration = itemDecoration
                            )
                    )
                }

                is ResourceArticleLink -> {

                    // Simple-style links get 4 top padding and are flagged simple with a top
                    // connection; other styles are stacked with a bottom connection.
                    val isSimpleStyle = r.style == UrlStyle.Simple
                    val topPadding = if (isSimpleStyle) activity.dip(4) else 0

                    // Compact and full links differ only in bottom padding: the large step against
                    // the per-resource large value. Those two differ only for the last item of a
                    // Q&A group.
                    val spacingInformation = if (article.isCompact) {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = mediumVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = largeVerticalPadding
                        )
                    } else {
                        VMSpacingInformation(
                                leftPadding = largeHorizontalPadding,
                                topPadding = mediumVerticalPadding,
                                rightPadding = largeHorizontalPadding,
                                bottomPadding = bottomLargePadding
                        )
                    }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    // The headline is trimmed, and the app name is used as skybox text.
                    vms.offer(
                            VMArticleLink(
                                    articleId = r.articleId,
                                    headline = r.linkTitle.trim(),
                                    skyboxText = activity.getString(R.string.app_name),
                                    parentArticleId = article.articleId,
                                    topPadding = topPadding,
                                    stacked = !isSimpleStyle,
                                    isSimple = isSimpleStyle,
                                    isSimpleConnectTop = isSimpleStyle,
                                    isSimpleConnectBottom = !isSimpleStyle,
                                    decoration = itemDecoration,
                                    vMGroupInformation = vMGroupInformation,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceEverGreenArticleLink -> {
                    // Evergreen links wrap the raw resource with no padding or decoration.
                    // AdScrollListener looks for this type when placing the after-article banner.
                    vms.offer(
                            VMEvergreenArticleLink(r)
                    )
                }

                is Url -> {
                    // Tweets keep the padding built here; no neighbour reset is applied.
                    if (r.isTweet()) {
                        Timber.tag(TAG).d("Tweet Resource: ${r.url}")

                        // Compact tweets use large horizontal padding and no vertical padding.
                        // Full tweets use medium horizontal padding, large top and per-resource
                        // bottom.
                        val spacingInformation = if (article.isCompact) {
                            VMSpacingInformation(
                                    leftPadding = largeHorizontalPadding,
                                    topPadding = 0,
                                    rightPadding = largeHorizontalPadding,
                                    bottomPadding = 0
                            )
                        } else {
                            VMSpacingInformation(
                                    leftPadding = mediumHorizontalPadding,
                                    topPadding = largeVerticalPadding,
                                    rightPadding = mediumHorizontalPadding,
                                    bottomPadding = bottomLargePadding
                            )
                        }

                        vms.offer(
                                VMArticleTwitter(
                                        tweetId = r.url,
                                        stats = article.toArticleStats(),
                                        decoration = itemDecoration,
                                        vmGroupInformation = vMGroupInformation,
                                        spacingInformation = spacingInformation
                                )
                        )

                    } else {
                        // Non-tweet URLs are dispatched on their custom properties; missing data
                        // or properties fall through to the generic URL branch.
                        when (val customProperties = r.data?.customProperties) {
                            is UrlProperties.VideoYoutube -> {

                                // Only an explicit true shows the caption.
                                val videoWithCaption = r.showCaption == true
                                // Horizontal padding applies only when the resource's
                                // HorizontalPadding allows it for this layout; without a
                                // HorizontalPadding it is 0.
                                val leftPadding = if (r.horizontalPadding?.shouldApplyHorizontalPadding() == true) largeHorizontalPadding else 0
                                val topPadding = 0
                                val rightPadding = leftPadding

                                // Compact videos have no top padding, and large bottom padding
                                // only with a caption. Full videos use the same value top and
                                // bottom: large with a caption, medium without.
                                val spacingInformation = if (article.isCompact) {
                                    val bottomPadding = if (videoWithCaption) largeVerticalPadding else 0
                                    VMSpacingInformation(
                                            topPadding = topPadding,
                                            bottomPadding = bottomPadding,
                                            leftPadding = leftPadding,
                                            rightPadding = rightPadding
                                    )
                                } else {
                                    val vertical = if (videoWithCaption) largeVerticalPadding else mediumVerticalPadding
                                    VMSpacingInformation(
                                            leftPadding = leftPadding,
                                            topPadding = vertical,
                                            rightPadding = rightPadding,
                                            bottomPadding = vertical
                                    )
                                }

                                // The second spacing always uses large horizontal padding, with
                                // vertical padding of 16 for licensed articles and 8 otherwise,
                                // matching the image's second spacing.
                                val topPadding2 = if (article.isLicensed) {
                                    largeVerticalPadding
                                } else {
                                    mediumVerticalPadding
                                }


                                val spacingInformation2 = VMSpacingInformation(
                                        leftPadding = largeHorizontalPadding,
                                        topPadding = topPadding2,
                                        rightPadding = largeHorizontalPadding,
                                        bottomPadding = topPadding2
                                )

                                val videoProps = customProperties

                                // DateUtils.formatElapsedTime treats duration as seconds, so 125
                                // becomes 02:05. homeArticleId receives the loop index i.
                                vms.offer(
                                        VMArticleVideo(
                                                thumbnailUrl = videoProps.thumbnailUrl.fixUrl(),
                                                videoId = videoProps.videoId,
                                                homeArticleId = i,
                                                articleId = r.title?.value,
                                                sourceText = r.source,
                                                duration = DateUtils.formatElapsedTime(videoProps.duration.toLong()),
                                                stats = article.toArticleStats(),
                                                showCaption = videoWithCaption,
                                                decoration = itemDecoration,
                                                vmGroupInformation = r.getVMGroupInformation(article),
                                                spacingInformation = spacingInformation,
                                                spacingInformation2 = spacingInformation2
                                        )
                                )
                            }

                            is UrlProperties.PageWikipedia -> {

                                // Wikipedia top padding is large in both modes. Bottom padding is
                                // large when compact and the per-resource value otherwise. No
                                // neighbour reset is applied.
                                val topPadding = if (article.isCompact) {
                                    largeVerticalPadding
                                } else {
                                    largeVerticalPadding
                                }

                                val bottomPadding = if (article.isCompact) {
                                    largeVerticalPadding
                                } else {
                                    bottomLargePadding
                                }

                                val leftPadding = largeHorizontalPadding
                                val rightPadding = largeHorizontalPadding

                                val spacingInformation = VMSpacingInformation(
                                        topPadding = topPadding,
                                        bottomPadding = bottomPadding,
                                        leftPadding = leftPadding,
                                        rightPadding = rightPadding
                                )

                                // A missing title or source becomes an empty string; isSponsor is
                                // always false here.
                                vms.offer(
                                        VMArticleWikipedia(
                                                title = r.title?.value ?: "",
                                                source = r.source ?: "",
                                                picUrl = customProperties.text,
                                                articleLink = r.url,
                                                stats = article.toArticleStats(),
                                                isSponsor = false,
                                                homeArticleId = i,
                                                label = r.label,
                                                headText = customProperties.title,
                                                decoration = itemDecoration,
                                                vmGroupInformation = vMGroupInformation,
                                                spacingInformation = spacingInformation
                                        )
                                )
                            }

                            else -> {
                                // Simple-style generic URLs get 4 top padding, an action symbol
                                // and no borders; other styles get top and bottom borders. The
                                // spacing is fixed and not reset by neighbours.
                                val isSimpleStyle = r.style == UrlStyle.Simple
                                val topPadding = if (isSimpleStyle) activity.dip(4) else 0

                                val spacingInformation = VMSpacingInformation(
                                        leftPadding = largeHorizontalPadding,
                                        topPadding = mediumVerticalPadding,
                                        rightPadding = largeHorizontalPadding,
                                        bottomPadding = bottomLargePadding
                                )

                                // hasPaywall is set only for Paywall.Hard, and showToastMessage
                                // only when showPaywallPopup is true. indexAmongSimpleUrls is
                                // one-based, or -1.
                                vms.offer(
                                        VMArticleUrl(
                                                stats = article.toArticleStats(),
                                                isSponsor = r.sponsored ?: false,
                                                sourceText = r.source ?: "",
                                                url = r.url,
                                                articleTitle = r.title?.value?.trim() ?: "",
                                                label = r.label,
                                                omniKey = r.omniKey,
                                                hasPaywall = r.paywall == Paywall.Hard,
                                                showToastMessage = r.showPaywallPopup?.equals(true) ?: false,
                                                sourceSuffix = r.sourceSuffix?.value ?: "",
                                                sourceSuffixDecoration = r.sourceSuffix?.decoration?.toVM(),
                                                indexAmongSimpleUrls = getIndexAmongAllSimpleUrls(r, resources),
                                                topPadding = topPadding,
                                                showBottomBorder = !isSimpleStyle,
                                                showTopBorder = !isSimpleStyle,
                                                showActionSymbol = isSimpleStyle,
                                                isSimple = isSimpleStyle,
                                                decoration = itemDecoration,
                                                vmGroupInformation = vMGroupInformation,
                                                spacingInformation = spacingInformation
                                        )
                                )
                            }
                        }
                    }
                }

                is MapResource -> {
                    // A map that toVMMap cannot build adds nothing. The item index is the map's
                    // position in the unfiltered article.resources, not i.
                    r.toVMMap()?.let { map ->
                        val horizontalPadding = r.horizontalPadding?.shouldApplyHorizontalPadding() == true

                        val leftPadding = if (horizontalPadding) largeHorizontalPadding else 0

                        // Compact maps have no vertical padding; full maps use medium top padding
                        // and the per-resource medium bottom.
                        val spacingInformation = if (article.isCompact) {
                            VMSpacingInformation(
                                    leftPadding,
                                    topPadding = 0,
                                    rightPadding = leftPadding,
                                    bottomPadding = 0
                            )
                        } else {
                            VMSpacingInformation(
                                    leftPadding,
                                    topPadding = mediumVerticalPadding,
                                    rightPadding = leftPadding,
                                    bottomPadding = bottomMediumPadding
                            )
                        }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)


                        // index in article
                        vms.offer(
                                VMArticleMap(
                                        item = article.resources.indexOf(r),
                                        stats = article.toArticleStats(),
                                        map = map,
                                        decoration = itemDecoration,
                                        vmGroupInformation = r.getVMGroupInformation(article),
                                        spacingInformation = spacingInformation
                                )
                        )
                    }
                }

                is Gallery -> {
                    // A gallery with null components adds nothing. The default image is the first
                    // component's asset, and item is the gallery's position in the unfiltered
                    // article.resources.
                    r.components?.let { components ->
                        val horizontalPadding = r.horizontalPadding?.shouldApplyHorizontalPadding() == true

                        val leftPadding = if (horizontalPadding) largeHorizontalPadding else 0

                        val spacingInformation = if (article.isCompact) {
                            VMSpacingInformation(leftPadding, 0, leftPadding, 0)
                        } else {
                            VMSpacingInformation(leftPadding, mediumVerticalPadding, leftPadding, mediumVerticalPadding)
                        }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                        vms.offer(
                                VMArticleSlideshow(
                                        item = article.resources.indexOf(r),
                                        items = components.toSlideImageArray(),
                                        stats = article.toArticleStats(),
                                        defaultImageId = components[0].imageAsset.id,
                                        decoration = itemDecoration,
                                        vmGroupInformation = vMGroupInformation,
                                        spacingInformation = spacingInformation
                                )
                        )
                    }
                }

                is ResourceWebView -> {
                    // A web view needs content or a URL; with neither it adds nothing. The
                    // resource id is passed as its index in the article.
                    if (r.content != null || r.url != null) {
                        val horizontalPadding = r.horizontalPadding?.shouldApplyHorizontalPadding() == true

                        val leftPadding = if (horizontalPadding) largeHorizontalPadding else 0

                        val spacingInformation = if (article.isCompact) {
                            VMSpacingInformation(leftPadding, 0, leftPadding, 0)
                        } else {
                            VMSpacingInformation(leftPadding, mediumVerticalPadding, leftPadding, mediumVerticalPadding)
                        }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                        vms.offer(
                                VMWebViewWidget(
                                        content = r.content,
                                        url = r.url,
                                        imageAssetId = null,
                                        indexInArticle = r.id,
                                        decoration = itemDecoration,
                                        vmGroupInformation = r.getVMGroupInformation(article),
                                        spacingInformation = spacingInformation
                                )
                        )
                    }
                }

                is ResourceByline -> {
                    // Sponsored articles get a sponsored byline with the title and fallback email
                    // and no spacing. Other articles get a full byline header from toVMHeader.
                    if (article.isArticleSponsored) {
                        vms.offer(
                                VMSponsoredArticleByline(
                                        article.title.value,
                                        fallbackEmail = r.fallbackEmail,
                                        decoration = itemDecoration
                                )
                        )
                    } else {


                        // Compact bylines use medium padding top and bottom; full ones use large
                        // top and xx-large bottom.
                        val spacingInformation = if (article.isCompact) {
                            VMSpacingInformation(
                                    leftPadding = largeHorizontalPadding,
                                    topPadding = mediumVerticalPadding,
                                    rightPadding = largeHorizontalPadding,
                                    bottomPadding = mediumVerticalPadding
                            )
                        } else {
                            VMSpacingInformation(
                                    leftPadding = largeHorizontalPadding,
                                    topPadding = largeVerticalPadding,
                                    rightPadding = largeHorizontalPadding,
                                    bottomPadding = xxLargeVerticalPadding
                            )
                        }.resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                        vms.offer(r.toVMHeader(activity, article, configuration, spacingInformation))
                    }
                }

                is ResourcePremiumInformationBox -> {
                    // A null title, text or button becomes an empty string, and tags are passed by
                    // title.
                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = largeVerticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = largeVerticalPadding
                    ).resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    vms.offer(
                            VMPremiumInformationBox(
                                    title = r.title.orEmpty(),
                                    text = r.text.orEmpty(),
                                    buttonText = r.button.orEmpty(),
                                    articleId = article.articleId,
                                    category = article.category.title,
                                    tags = article.tags.map { it.title() },
                                    decoration = itemDecoration,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceSalesPosterContainer -> {
                    // The sales-poster converter can return several items, each offered in turn,
                    // so a divider among them that follows another divider is dropped. Null
                    // sales-poster data is passed on as null.
                    val additionalSalesPosterData = salesPosterData?.additionalSalesPosterData
                    val premiumContainerItems = OmniMerSalesPosterArticleConverter.convert(
                            additionalSalesPosterData,
                            itemDecoration,
                            article.isLicensed,
                            article.articleId
                    )

                    premiumContainerItems.forEach {
                        vms.offer(it)
                    }
                }

                is ResourceFact -> {
                    // Facts get 0 elevation in the card layout and the default card elevation
                    // otherwise.
                    val elevation = when {
                        useCards -> 0
                        else -> activity.dimen(R.dimen.cardview_default_elevation)
                    }

                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = largeVerticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = largeVerticalPadding
                    ).resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    // Fact text is paginated with 8 dp paragraph spacing and is never trimmed.
                    val spannableBody = factMarkupToSpannableConverter
                            .convert(r.paragraphs,
                                    itemDecoration,
                                    R.style.h6,
                                    trimmable = false,
                                    paginated = true,
                                    paragraphSpacing = dpToPx(8)
                            )

                    vms.offer(
                            VMArticleFact(
                                    value = spannableBody,
                                    title = r.title?.value,
                                    elevation = elevation,
                                    decoration = itemDecoration,
                                    vmGroupInformation = vMGroupInformation,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceNumberFact -> {
                    // Number facts get medium top and xx-large bottom padding before the reset.
                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = mediumVerticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = xxLargeVerticalPadding
                    ).resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    val spannableBody = factMarkupToSpannableConverter
                            .convert(r.paragraphs,
                                    itemDecoration,
                                    R.style.h6,
                                    trimmable = false
                            )

                    vms.offer(
                            VMNumberFact(
                                    value = spannableBody,
                                    title = r.title?.value,
                                    decoration = itemDecoration,
                                    vmGroupInformation = vMGroupInformation,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceLabeledIcon -> {
                    // A missing text or icon URL becomes an empty string.
                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = xxLargeVerticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = mediumVerticalPadding
                    ).resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    vms.offer(
                            VMLabeledIcon(
                                    text = r.text ?: "",
                                    icon = r.iconUrl ?: "",
                                    decoration = itemDecoration,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceChevronDescription -> {
                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = xLargeVerticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = xxLargeVerticalPadding
                    ).resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    vms.offer(
                            VMChevronDescription(
                                    text = r.text ?: "",
                                    decoration = itemDecoration,
                                    spacingInformation = spacingInformation
                            )
                    )
                }


                is ResourceOriginByline -> {
                    // Origin bylines default to R.style.underline, and the resolved style is also
                    // handed to the view model.
                    val textStyle = TextStyleUtils.getTextStyle(itemDecoration, R.style.underline)

                    val body = originBylineMarkupToSpannableConverter.convert(
                            markup = (r.paragraphs),
                            itemDecoration = itemDecoration,
                            textStyle = textStyle,
                            trimmable = false,
                            paginated = true,
                            paragraphSpacing = originBylineParagraphSpacing
                    )

                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = mediumVerticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = largeVerticalPadding
                    ).resetVerticalPadding(shouldResetTopPadding, shouldResetBottomPadding)

                    vms.offer(
                            VMOriginByline(
                                    value = body,
                                    textStyle = textStyle,
                                    itemDecoration = itemDecoration,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                is ResourceHorizontalDivider -> {
                    // Horizontal dividers use large vertical padding when compact and xx-large
                    // otherwise, and neighbours do not reset it.
                    val verticalPadding = if (article.isCompact) {
                        largeVerticalPadding
                    } else {
                        xxLargeVerticalPadding
                    }

                    val spacingInformation = VMSpacingInformation(
                            leftPadding = largeHorizontalPadding,
                            topPadding = verticalPadding,
                            rightPadding = largeHorizontalPadding,
                            bottomPadding = verticalPadding
                    )

                    vms.offer(
                            VMHorizontalDivider(
                                    decoration = itemDecoration,
                                    vmGroupInformation = vMGroupInformation,
                                    spacingInformation = spacingInformation
                            )
                    )
                }

                else -> Timber.d("Unsupported ModelResource in toViewModels, that is not supported")
            }

            // runCatching absorbs the exception that vms.last() throws while the list is empty.
            // Otherwise the current last view model is tagged with this resource and the article.
            runCatching {
                (vms.last() as? VMItem)?.let { vmItem ->
                    vmItem.item = r
                    vmItem.article = article
                }
            }
        }

        // Web-view articles end here, without a divider, topics or a disclaimer.
        if (article.opensInWebView() != null) {
            return vms
        }

        // Non-sponsored articles get a small divider unless the list ends with a carousel. offer
        // drops it when the list already ends with a divider.
        if ((!article.isArticleSponsored) && vms.lastOrNull() !is VMArticleCarousel) {
            vms.offer(VMDivider(R.layout.item_divider_small_view))
        }

        // Every tag except machine topics becomes a topic item, and all of them share the
        // article's decoration. A tag whose type is "story" is marked premium. AdScrollListener
        // anchors its AFTER_RESOURCES banner on these items.
        article.tags
                .filter { tag ->
                    tag !is Topic.Machine
                }

                .forEach { topic ->
                    vms.offer(
                            VMArticleTopic(
                                    id = topic.id(),
                                    type = topic.type(),
                                    title = topic.title(),
                                    stats = article.toArticleStats(),
                                    isPremiumTag = topic.type().isStory(),
                                    decoration = article.articleDecoration()?.toVM()
                            )
                    )
                }

        if (article.isArticleSponsored) {
            // The disclaimer comes last, with medium top padding after a carousel and large top
            // padding otherwise.
            val topPadding = if (vms.lastOrNull() is VMArticleCarousel) {
                mediumVerticalPadding
            } else {
                largeVerticalPadding
            }

            vms.offer(VMSponsoredArticleDisclaimer(article.articleDecoration()?.toVM(), topPadding))
        }

        return vms
    }

    /**
     * Published and updated labels are null when their date is missing. The email text names the
     * authors only when their plain-text list is non-empty. Its date prefers updated over
     * published and falls back to an empty string.
     */
    private fun ResourceByline.toVMHeader(
            activity: Activity,
            article: Article,
            configuration: Configuration,
            spacingInformation: VMSpacingInformation
    ): VMArticleByline {

        val bylineAuthors = configuration.bylineConfig.getAuthorsPlainText(this)

        // The decoration merges the byline's own with the article's, falling back to the article's
        // alone.
        return VMArticleByline(
                publishedDate = published?.let { activity.getString(R.string.article_published_label, it.toFormattedDate()) },
                updatedDate = updated?.let { activity.getString(R.string.article_updated_label, it.toFormattedDate()) },
                authorSpan = getBylineSpan(authors),
                title = article.title.value,
                stats = article.toArticleStats(),
                authorEmail = configuration.bylineConfig.getAuthorEmails(this),
                emailText = when {
                    bylineAuthors.isNotEmpty() -> activity.getString(R.string.email_text,
                            article.title.value,
                            bylineAuthors,
                            updated?.toFullDate() ?: published?.toFullDate() ?: ""
                    )
                    else -> {
                        activity.getString(R.string.email_text_without_author,
                                article.title.value,
                                updated?.toFullDate() ?: published?.toFullDate() ?: ""
                        )
                    }
                },
                decoration = decoration?.toVM(article.articleDecoration()) ?: article.articleDecoration()?.toVM(),
                spacingInformation = spacingInformation
        )
    }

    /**
     * Each author becomes "title, newsroom" or just the newsroom, with the suffix string standing
     * in for a missing newsroom. Duplicates are removed and the lines are joined by newlines. An
     * author titled Reporter with no newsroom, plus an untitled author from Sport, gives
     * "Reporter, <suffix>" and "Sport" on two lines. No authors give the suffix alone.
     */
    private fun getBylineSpan(authors: List<BylineAuthor>?): String {
        val titleWithSuffix = if (authors.isNullOrEmpty()) {
            listOf(activity.getString(R.string.author_name_info_header_suffix))
        } else {
            authors.map { author ->
                val title = author.title.takeUnless { it.isNullOrEmpty() } ?: ""
                var newsRoom = author.newsroom.takeUnless { it.isNullOrEmpty() }
                    ?: activity.getString(R.string.author_name_info_header_suffix)
                // A title made only of spaces counts as absent here.
                if (title.isNotBlank()) {
                    newsRoom = "$title, $newsRoom"
                }
                newsRoom
            }.distinct()
        }.foldIndexed("") { i, acc, s ->
            val supplement = if (i > 0) "\n$s" else s
            // The first entry gets no leading newline, so the fold joins the entries with
            // newlines.
            acc + supplement
        }
        return titleWithSuffix
    }

    /**
     * Gives the one-based position of url among the simple URLs in the filtered resources, so the
     * third simple URL gives 3. A URL that is not simple gives -1.
     */
    private fun getIndexAmongAllSimpleUrls(url: Url, resources: List<ResourceItem>): Int {
        val maybeIndex = resources.filter { it is Url && it.isSimpleUrl() }.indexOf(url)
        if (maybeIndex != -1) return maybeIndex + 1
        return maybeIndex
    }

    /**
     * Compact images have no top padding and large bottom padding. Full images use one value top
     * and bottom: the per-resource large value with a caption, the large step without.
     */
    private fun Image.toVMImage(
            article: Article,
            index: Int,
            useCards: Boolean,
            resetTopPadding: Boolean,
            resetBottomPadding: Boolean,
            decoration: VMDecoration?
    ): VMItem {

        val horizontalPadding = horizontalPadding?.shouldApplyHorizontalPadding() == true

        val leftPadding = if (horizontalPadding) largeHorizontalPadding else 0

        val spacingInformation = if (article.isCompact) {
            VMSpacingInformation(leftPadding, 0, leftPadding, largeVerticalPadding)
        } else {
            val bottomPadding = if (showCaption == true) bottomLargePadding else largeVerticalPadding

            VMSpacingInformation(
                    leftPadding,
                    bottomPadding,
                    leftPadding,
                    bottomPadding
            )
        }.resetVerticalPadding(resetTopPadding, resetBottomPadding)

        // The second spacing has large horizontal padding on both sides, held in
        // firstBottomPadding, and vertical padding of 16 for licensed articles and 8 otherwise.
        val topPadding = if (article.isLicensed) largeVerticalPadding else mediumVerticalPadding
        val firstBottomPadding = largeHorizontalPadding

        val spacingInformation2 = VMSpacingInformation(
                firstBottomPadding,
                topPadding,
                firstBottomPadding,
                topPadding
        )

        // Only in the card layout, when the article's first resource is an image and the article
        // is not sponsored, does that image count as the header image. It holds for that first
        // image only, not for any later image of the same article.
        val articleHeaderImage = useCards && (article.resources.indexOfFirst { it is Image } == 0) && article.resources[0] === this && !article.isArticleSponsored

        // squareImage is set only when format is exactly "1x1".
        return VMArticleImage(
                index = index,
                imageAssetId = imageAsset.id,
                byline = byline?.title,
                caption = caption?.value,
                showCaption = showCaption == true,
                stats = article.toArticleStats(),
                articleHeaderImage = articleHeaderImage,
                squareImage = format == "1x1",
                watermarks = watermarks,
                vmGroupInformation = getVMGroupInformation(article),
                decoration = decoration,
                spacingInformation = spacingInformation,
                spacingInformation2 = spacingInformation2
        )
    }

    /**
     * Builds one slide per gallery image, keeping the byline title, asset id and caption.
     */
    private fun List<Image>.toSlideImageArray(): List<SlideImage> {
        return map {
            SlideImage(
                    byline = it.byline?.title,
                    imageAssetId = it.imageAsset.id,
                    caption = it.caption?.value
            )
        }
    }

    /**
     * Resolves group information through the article, so the column colour depends on article
     * flags.
     */
    private fun ResourceItem.getVMGroupInformation(article: Article): GroupInformation {
        return article.getVMGroupInformation(group)
    }

    /**
     * isInGroup is set for any non-null group. First, last and single follow the position, and any
     * other position leaves all three false. Only grouped items get the left inset.
     */
    private fun Article.getVMGroupInformation(groupInformation: se.soltavex.sdk.api.data.GroupInformation?): GroupInformation {

        val premiumThemeColorId = if (isInDarkMode(activity)) R.color.primary else R.color.premium_primary
        // Premium apps colour non-sponsored articles with the premium colour, or R.color.primary
        // in dark mode. Sponsored articles, and all articles in other apps, use primaryColour().
        val nonPremiumThemedId = if (configuration.premiumApp && !isSponsored) premiumThemeColorId else primaryColour()

        return GroupInformation(
                isInGroup = groupInformation != null,
                isFirstInGroup = (groupInformation?.position == PositionInGroup.First),
                lastInGroup = (groupInformation?.position == PositionInGroup.Last),
                isOnlyItemInGroup = (groupInformation?.position == PositionInGroup.Single),
                itemViewLeftPaddingWhenInGroup = if (groupInformation != null) itemViewLeftPaddingWhenInGroup else 0,
                columnColour = ContextCompat.getColor(activity, nonPremiumThemedId)
        )
    }

    /**
     * The card layout reads the largeDevice flag, and the other layout reads the smallDevice flag.
     */
    private fun HorizontalPadding.shouldApplyHorizontalPadding(): Boolean {
        return if (useCards) {
            largeDevice
        } else {
            smallDevice
        }
    }
}
