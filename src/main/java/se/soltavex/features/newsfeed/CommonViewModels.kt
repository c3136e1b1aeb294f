package se.soltavex.features.newsfeed

import se.soltavex.features.newsfeed.widgets.hasWebViews
import se.soltavex.sdk.api.data.Article
import se.soltavex.sdk.api.data.IconUrl

private const val TAG = "VMItem"

/**
 * Finds the absolute position of an item in a sequential VM item structure, counting only
 * article teasers that appear before the given item.
 * 
 * The position is counted in this list and then handed to the item's parent, which continues
 * the count upwards in the hierarchy. Non-teaser items (headers, ads, etc.) are ignored and do
 * not contribute to the position count.
 * 
 * **Algorithm:**
 * 1. Counts all article teasers before the target item in this list
 * 2. Also counts teasers nested inside any list containers before the target
 * 3. If the item has a parent, passes the accumulated position on to the parent
 * 4. Otherwise returns the accumulated position
 * 
 * @param item The VM item whose position is being queried.
 * @param startIndex The starting index for counting (defaults to 1).
 * @return The absolute sequential position of the item, or -1 if:
 *   - The item is neither an article teaser nor an article list teaser
 *   - The item is not found in this list
 */
fun List<VMItem>.getAbsoluteTeaserLevelPosition(
    item: VMItem,
    startIndex: Int = 1
) : Int {
    // Non-teasers have no position for this function
    if (item !is VMArticleTeaser && item !is VMArticleListTeaser) return -1
    // Check that the item is present in list at all
    if (indexOf(item) < 0) return -1
    // Find the position of the item in current list
    val sublist= this.subList(0, indexOf(item))
    // Since we're now only traversing article teaser level,
    // directly count the number of article teasers inside the VMArticleListTeaser
    val listTeaserOffset = sublist
        .filterIsInstance<VMArticleListTeaser>().sumOf { it.teaserCount }
    // indexOf matches the first equal item, so with duplicates the earlier one is counted. The
    // count starts at startIndex, so the default makes it 1-based. For example, with startIndex 1
    // and, before the item, one list teaser with teaserCount 3 plus two plain teasers, the result
    // is 1 + 3 + 2 = 6.
    val elementOffset = startIndex + listTeaserOffset + sublist.count { it is VMArticleTeaser }
    // Parent exists, count it up and traverse up
    val parentVM = item.parentVM
    // A top-level item has no parent, so its local count is already absolute.
    if (parentVM != null) {
        // This level's count becomes the parent's start index, so positions add up level by level
        // towards the root.
        return parentVM.getAbsoluteTeaserLevelPosition(elementOffset)
    }
    // There is no parent, return the counted position
    return elementOffset
}

/**
 * Checks if a decoration has valid primary background colors in both light and dark mode.
 * 
 * A decoration is considered valid for background display if it has primary background
 * colors defined in both the light and dark palettes.
 * 
 * @return `true` if the decoration has primary background colors for both light and dark modes, `false` otherwise.
 */
fun VMDecoration.hasValidPrimaryBackground() : Boolean {
    // Both palettes must define a primary background. A missing palette counts the same as a
    // missing colour, so a colour set for only one mode gives false.
    return this.darkPalette?.backgroundPrimary != null && this.lightPalette?.backgroundPrimary != null
}

/**
 * Checks if a decoration has premium primary background colors in both light and dark mode.
 */
fun hasValidPremiumBackgroundPrimary(decoration: VMDecoration): Boolean =
    decoration.darkPalette?.premiumBackgroundPrimary != null && decoration.lightPalette?.premiumBackgroundPrimary != null

/**
 * The decoration's primary background colour for the given theme mode, or null when it has none.
 */
fun getBackgroundPrimary(decoration: VMDecoration, inDarkMode: Boolean): Int? =
    (if (inDarkMode) decoration.darkPalette else decoration.lightPalette)?.backgroundPrimary

/**
 * The decoration's premium primary background colour for the given theme mode, or null when it
 * has none.
 */
fun getPremiumBackgroundPrimary(decoration: VMDecoration, inDarkMode: Boolean): Int? =
    (if (inDarkMode) decoration.darkPalette else decoration.lightPalette)?.premiumBackgroundPrimary

/**
 * Gets the appropriate icon URL based on the theme mode.
 * 
 * Selects between the light and dark icon URLs based on the current theme mode.
 * 
 * @param inDarkMode `true` to get the dark mode icon URL, `false` to get the light mode icon.
 * @return The appropriate icon URL for the specified theme mode.
 */
fun IconUrl.getUrl(inDarkMode: Boolean) : String {
    return if (inDarkMode) this.dark else this.light
}

/**
 * Filters and returns all banner ad view models from a list of VM items.
 * 
 * Searches through the list and extracts all `VMBannerAd` instances.
 * 
 * @return A list containing only the `VMBannerAd` items from this list, or an empty list if none are found.
 */
fun List<VMItem>.xandrAds() : List<VMBannerAd> {
    // Keeps list order and drops every other item type.
    return this.flatMap { if (it is VMBannerAd) listOf(it) else emptyList() }
}

/**
 * Extracts all article teasers, including those nested within list teasers, and banner ads.
 * 
 * Returns a flattened list of view models representing the content and ad structure. Banner
 * ads are preserved as VM objects, while article teasers and list teasers are unwrapped to
 * extract their article teaser children.
 * 
 * Note: This function only operates on the first level of the hierarchy and does not delve
 * into nested parents deeper than one level.
 * 
 * @return A list of `VMArticleTeaser` and `VMBannerAd` items extracted from the structure.
 */
fun List<VMItem>.articleTeasersAndXandrAds() : List<VMItem> {
    // Only one level is unwrapped. A list teaser's article teasers take its place in the same
    // order, and any non-teaser content inside it is dropped. Other item types, such as headers,
    // give nothing.
    return this.flatMap {
        when (it) {
            is VMBannerAd -> listOf(it)
            is VMArticleListTeaser -> it.content.filterIsInstance<VMArticleTeaser>()
            is VMArticleTeaser -> listOf(it)
            else -> emptyList()
        }
    }
}


/**
 * Extracts all article teaser view models from the list, including those nested within list teasers.
 * 
 * Returns a flattened list containing all `VMArticleTeaser` instances found at the top level
 * and nested within any `VMArticleListTeaser` parents.
 * 
 * Note: This function only operates on the first level of the hierarchy and does not delve
 * into nested parents deeper than one level.
 * 
 * @return A list of all `VMArticleTeaser` items from this list and its first-level nested parents.
 */
fun List<VMItem>.articleTeasers() : List<VMArticleTeaser> {
    // Same order as articleTeasersAndXandrAds, with the banner ads removed.
    return articleTeasersAndXandrAds().filterIsInstance<VMArticleTeaser>()
}

/**
 * Filters a list of article teasers to include only those with associated tweets.
 * 
 * Returns a list of `Article` objects that have tweets associated with them.
 * 
 * @return A list of articles in the list that have tweets, or an empty list if none exist.
 */
fun List<VMArticleTeaser>.articlesWithTweets() : List<Article> {
    // Teasers whose article is null are skipped rather than failing.
    return this.mapNotNull { it.article }.filter { it.hasTweets() }
}

/**
 * Filters a list of article teasers to include only those with contextual teasers.
 * 
 * Returns a list of `Article` objects that have contextual teasers associated with them.
 * 
 * @return A list of articles in the list that have contextual teasers, or an empty list if none exist.
 */
fun List<VMArticleTeaser>.articlesWithContextualTeasers() : List<Article> {
    // Teasers without an article are skipped, as in articlesWithTweets.
    return this.mapNotNull { it.article }.filter { it.hasContextualTeasers() }
}

/**
 * Filters a list of article teasers to include only those with associated web views.
 * 
 * Returns a list of `Article` objects that have web views associated with them.
 * 
 * @return A list of articles in the list that have web views, or an empty list if none exist.
 */
fun List<VMArticleTeaser>.articlesWithWebViews() : List<Article> {
    return this.mapNotNull { it. article }.filter { it.hasWebViews() }
}

/**
 * Filters a list of items to include only those that have been viewed.
 *
 * @return A list of viewed `VMItem`s.
 */
fun List<VMItem>.viewed() : List<VMItem> {
    return this.filter { it.itemViewed }
}

/**
 * Finds the first banner ad in the current list.
 * 
 * Searches for the first `VMBannerAd` instance in the list.
 * 
 * @return The first `VMBannerAd` found in the list, or `null` if no banner ads are present.
 */
fun List<VMItem>.bannerAd(): VMBannerAd? {
    // Returns the earliest banner ad in list order, or null when there is none.
    return this.filterIsInstance<VMBannerAd>().firstOrNull()
}

/**
 * Finds the index of the first item in the list matching the specified type.
 * 
 * This inline function searches for the first occurrence of an item that is an instance
 * of the specified generic type parameter.
 * 
 * @return The zero-based index of the first matching item, or -1 if no item is found.
 */
inline fun <reified T : VMItem> List<VMItem>.getIndexOfType(): Int {
    return this.indexOfFirst { it is T }
}
