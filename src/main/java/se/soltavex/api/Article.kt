/*
 * Describes one article as decoded from JSON with kotlinx.serialization, as a kind of ContentItem.
 * Each @SerialName maps a snake_case JSON key onto a camelCase property.
 */
package se.soltavex.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level name "Article" is what kotlinx.serialization matches when a ContentItem is
 * decoded polymorphically. Keys without defaults (article_id, title, category, resources, tags,
 * authors, changes) must be present, or decoding fails with MissingFieldException. Keys defaulting
 * to null may be absent. The var fields teaserLayout, articleLayout and storyVignette can be
 * reassigned after decoding.
 */
@Serializable
@SerialName("Article")
data class Article(
  @SerialName("article_id")  val articleId: String,
  @SerialName("tracking_urls") val trackingUrls: List<String>? = null,
  val title: Inscription,
  val category: Category,
  val resources: List<ResourceItem>,
  val tags: List<Topic>,
  val authors: List<Author>,
  val changes: Changes,
  val story: Topic.Story? = null,
  @SerialName("swipe_enabled") val swipeEnabled: Boolean? = null,
  val sponsor: String? = null,
  @SerialName("teaser_layout") var teaserLayout: TeaserLayout? = null,
  @SerialName("teaser_behaviour") val teaserBehaviour: List<TeaserAction>? = null,
  @SerialName("article_layout") var articleLayout: String? = null,
  @SerialName("story_vignette") var storyVignette: StoryVignette? = null,
  @SerialName("main_resource") val mainResource: ResourceItem? = null,
  @SerialName("main_text") val mainText: ResourceText? = null,
  val vignette: Vignette? = null,
  val ribbon: Ribbon? = null,
  @SerialName("sponsor_header") val sponsorHeader: SponsorHeader? = null,
  @SerialName("article_decoration") val articleDecoration: Decoration? = null,
  @SerialName("newsfeed_decoration") val newsfeedDecoration: Decoration? = null,
  @SerialName("ad_keywords") val adKeywords: Map<String, List<String>>? = null,
  @SerialName("is_premium") val isPremium: Boolean? = null,
  @SerialName("brandmetrics_pixel_url") val brandMetricsPixelUrl: String? = null
) : ContentItem()
