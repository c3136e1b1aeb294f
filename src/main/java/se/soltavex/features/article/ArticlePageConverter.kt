package se.soltavex.features.article

import se.soltavex.ads.BannerManager
import se.soltavex.features.newsfeed.VMItem

private fun List<VMItem>.getXandrInjectIndex(placement: BannerManager.AdPlacement): Int? {
    val index = when (placement) {
        BannerManager.AdPlacement.AFTER_BYLINE -> {
            // A byline at 2 gives 3; with no byline, -1 + 1 gives 0.
            1 + indexOfFirst { it is VMArticleByline }
        }
        BannerManager.AdPlacement.BEFORE_ARTICLE_TAGS -> {
            // With no topic this is size, which the range check rejects.
            getArticleTagsInjectIndex().takeIf { it >= 0 } ?: size
        }
        BannerManager.AdPlacement.AFTER_ARTICLE -> {
            // The later of the first text and first evergreen link, plus one; if neither exists,
            // 0.
            1 + maxOf(
                indexOfFirst { it is VMArticleText },
                indexOfFirst { it is VMEvergreenArticleLink },
            )
        }
        else -> return null
    }
    // An index equal to size (after the last item) gives null, not an append.
    return index.takeIf { it >= 0 && it < size }
}

fun List<VMItem>.getArticleTagsInjectIndex(): Int {
    return indexOfFirst { it is VMArticleTopic }
}
