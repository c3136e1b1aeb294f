/*
 * Extension helpers over content DTOs: swipe permission, article style to decoration, category
 * filtering, flattening wrapped content into articles, and paging checks. The article helpers all
 * build on flatMapArticles, so a change there also affects loaded-article lookup, id extraction
 * and getArticle.
 */
package se.soltavex.sdk.api.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import se.soltavex.sdk.api.content.Source
import se.soltavex.sdk.util.isNotification

/**
 * A null article allows swiping, and so do ARTICLE and notification sources. Otherwise only an
 * explicit false disables swiping, while null allows it.
 */
fun Article?.swipeEnabled(source: Source): Boolean {
    if (this == null) return true
    return if (source == Source.ARTICLE || source.isNotification()) true else swipeEnabled != false
}

internal fun Article.Style.toDecoration(): Decoration {
    return when (this) {
        Article.Style.REGULAR -> Decoration.default
        Article.Style.PREMIUM -> Decoration.premium
        Article.Style.NATIVE -> Decoration.native
        Article.Style.CONTENT_DISPLAY -> Decoration.contentDisplay
    }
}

/**
 * The type is compared case-sensitively with "Category", and every category helper below filters
 * through this.
 */
fun List<Category>.categories() = filter { it.type == "Category" }

fun List<Category>.category(title: String): Category? = categories().find {
    it.title.equals(title, ignoreCase = true)
}

/**
 * A null display flag counts as shown, here and in userMixCategories.
 */
fun List<Category>.pushCategories() = categories().filter { it.pushDisplay != false }

fun List<Category>.userMixCategories() = categories().filter { it.usermixDisplay != false }

/**
 * Article and UnloadedArticle are kept as they are, a FramedItem contributes its content list, and
 * other item types are dropped, with order preserved.
 */
fun List<ContentItemWrapper>.flatMapArticles(): List<ContentItem> {
    return flatMap {
        when (val item = it.item) {
            is Article,
            is UnloadedArticle -> listOf(item)
            is FramedItem -> item.content
            else -> listOf()
        }
    }
}

fun List<ContentItemWrapper>.flatMapLoadedArticles(): List<Article> {
    return flatMapArticles().filterIsInstance<Article>()
}

/**
 * Framed content that is neither kind of article yields no id.
 */
fun List<ContentItemWrapper>.filterArticlesIds(): List<String> {
    return flatMapArticles().mapNotNull {
        when (it) {
            is Article -> it.articleId
            is UnloadedArticle -> it.articleId
            else -> null
        }
    }
}

/**
 * The response is the last page when links are missing, next equals self, or the page has no
 * items.
 */
fun <T> ContentResponseWrapper<T>.canLoadMore() = links != null && links.next != links.self && items.isNotEmpty()

fun ContentResponseWrapper<ContentItemWrapper>.getArticle(articleId: String) =
    items.flatMapLoadedArticles().find { it.articleId == articleId }

/**
 * Empty lists are never emitted, so collectors wait for the first non-empty list.
 */
fun Flow<List<Category>>.notEmpty(): Flow<List<Category>> = flow {
    collect { categories ->
        if (categories.isNotEmpty()) {
            emit(categories)
        }
    }
}
