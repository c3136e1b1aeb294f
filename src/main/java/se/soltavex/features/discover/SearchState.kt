/*
 * Only two states exist, so the search field is either fully hidden or shown.
 */
package se.soltavex.features.discover

/** Whether the search field is shown over the discover list. */
enum class SearchState {
    Hidden, Showing
}
