/*
 * Lists the two search result tabs, topics and articles.
 */
package se.soltavex.features.search

enum class SearchTabs {
    Topics, Articles
}
