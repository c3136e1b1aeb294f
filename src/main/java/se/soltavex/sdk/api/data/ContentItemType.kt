/*
 * Serializable kinds of content item; kotlinx encodes each constant by its name, so renaming one
 * changes the encoded form.
 */
package se.soltavex.sdk.api.data

import kotlinx.serialization.Serializable

@Serializable
enum class ContentItemType {
    Single, Cluster, Box, Ticker, InfoCard, NativeInfoCard, BreakingCard, Article, NewForYouUnavailable, NewForYouAvailable, NewForYouEnd, Unknown
}
