/*
 * Tells whether a string equals "story" exactly, case-sensitively; topic types use it.
 */
package se.soltavex.features.article

fun String.isStory(): Boolean {
    return this == "story"
}
