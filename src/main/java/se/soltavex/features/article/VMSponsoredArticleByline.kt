/*
 * Holds a sponsored article's byline title and email, with optional decoration.
 */
package se.soltavex.features.article

import se.soltavex.features.newsfeed.VMDecoration
import se.soltavex.features.newsfeed.VMItem

data class VMSponsoredArticleByline(
    val title: String,
    val email: String,
    override val decoration: VMDecoration?
) : VMItem()
