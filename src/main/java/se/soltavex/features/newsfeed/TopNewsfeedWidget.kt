/*
 * A widget object with no overrides, so all of its drawing comes from NewsfeedWidget.
 */
package se.soltavex.features.newsfeed

object TopNewsfeedWidget : NewsfeedWidget()
