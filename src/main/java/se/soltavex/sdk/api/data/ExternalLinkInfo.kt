/*
 * A stateless ContentItem case: every reference to it is one shared instance.
 */
package se.soltavex.sdk.api.data

data object ExternalLinkInfo: ContentItem()
