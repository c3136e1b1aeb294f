/*
 * Builds the ad slots for one article and the key-values sent with its ad requests. Construction
 * runs only when the base-class enable flag is set and the article supports banners. It then fills
 * bannerMap with one banner per placement from Omni's ad service, passing the article's category
 * id and topic ids, and hands each found banner to setBanner. setExtraParams feeds targeting pairs
 * through the given callback. Article, session and section fields go out only for PREBID_OR_XANDR,
 * while tags and ad keywords go out for every type.
 */
package se.soltavex.ads

import se.soltavex.sdk.Omni
import se.soltavex.sdk.api.data.AdBanner
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.BannerDestination
import se.soltavex.sdk.api.data.BannerPosition
import se.soltavex.sdk.api.data.BannerType
import se.soltavex.sdk.config.xandrConfig

class ArticleBannerManager(
    val article: Article,
    horizontalPadding: Int
): BannerManager(horizontalPadding) {

    init {
        if (enable && article.supportBanners()) {
            addBanners()
        }
    }

    override fun addBanners() {
        // The category must be non-null here, or !! throws.
        val section = article.category!!.id
        val topics = article.topicIds().toTypedArray()

        // Each placement's slot is assigned even when getBanner returns null, so bannerMap holds
        // null for placements with no banner, and setBanner runs only for found ones.
        bannerMap[AdPlacement.SPONSOR] = Omni.instance.ads.getBanner(
            type = BannerType.SPONSORED,
            destination = BannerDestination.ARTICLE,
            position = BannerPosition.stickyTop,
            category = section,
            topics = topics
        )?.also {
            // Only the sponsor slot passes a view built by createSponsorBanner; the other
            // placements call setBanner with the placement alone.
            setBanner(AdPlacement.SPONSOR, createSponsorBanner(it))
        }

        bannerMap[AdPlacement.AFTER_BYLINE] = Omni.instance.ads.getBanner(
            type = BannerType.PREBID_OR_XANDR,
            destination = BannerDestination.ARTICLE,
            position = BannerPosition.afterByline,
            category = section,
            topics = topics
        )?.also {
            setBanner(AdPlacement.AFTER_BYLINE)
        }

        bannerMap[AdPlacement.AFTER_ARTICLE] = Omni.instance.ads.getBanner(
            type = BannerType.PREBID_OR_XANDR,
            destination = BannerDestination.ARTICLE,
            position = BannerPosition.afterArticle,
            category = section,
            topics = topics
        )?.also {
            setBanner(AdPlacement.AFTER_ARTICLE)
        }

        // First available of the dynamic and the before-tags banner
        bannerMap[AdPlacement.BEFORE_ARTICLE_TAGS] = listOf(
            Omni.instance.ads.getBanner(
                type = BannerType.PREBID_OR_XANDR,
                destination = BannerDestination.ARTICLE,
                position = BannerPosition.dynamicMobile,
                category = section,
                topics = topics
            ),
            Omni.instance.ads.getBanner(
                type = BannerType.PREBID_OR_XANDR,
                destination = BannerDestination.ARTICLE,
                position = BannerPosition.beforeNewsArticleTags,
                category = section,
                topics = topics
            )
        ).firstNotNullOfOrNull { it }?.also {
            // Both banners are requested before the choice, and the dynamicMobile one wins when
            // both exist.
            setBanner(AdPlacement.BEFORE_ARTICLE_TAGS)
        }
    }

    override fun setExtraParams(
        type: BannerType,
        setKeyValue: (Pair<String, String>) -> Unit
    ) {
        if (type == BannerType.PREBID_OR_XANDR) {
            setKeyValue("se-generic-articleid" to article.articleId)
            setKeyValue("se-generic-topic" to article.title.value)
            // The session flags go out as the strings "true" or "false".
            setKeyValue("se-generic-loggedin" to Omni.instance.session.isLoggedIn.toString())
            setKeyValue("se-generic-premium" to Omni.instance.session.isPremium.toString())

            // The section is the config override when set, else the category title, else an empty
            // string, cleaned by removeSpecialCharacters and sent under both se-omni-section and
            // se-generic-section.
            AdBanner.removeSpecialCharacters(
                xandrConfig.seOmniSectionOverride ?: (article.category?.title ?: "")
            ).also {
                setKeyValue("se-omni-section" to it)
            }
            AdBanner.removeSpecialCharacters(
                (xandrConfig.seOmniSectionOverride ?: (article.category?.title ?: ""))
            ).also {
                setKeyValue("se-generic-section" to it)
            }

            article.story?.title()?.let {
                setKeyValue("se-generic-story" to it)
            }
        }

        // Tag titles are sent for every banner type, one se-generic-tags pair per tag, so the key
        // may repeat.
        article.tags.map { it.title() }.forEach { tagId ->
            setKeyValue("se-generic-tags" to tagId)
        }

        // Each keyword key is paired with each of its values, e.g. {color=[red, blue]} gives color
        // to red and color to blue; a null map sends nothing.
        article.adKeywords?.flatMap { (key, values) ->
            values.map { value -> key to value }
        }?.forEach {
            setKeyValue(it)
        }
    }

}
