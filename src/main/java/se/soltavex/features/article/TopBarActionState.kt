/*
 * Pairs a VMArticleDetails with optional share and bookmark callbacks that each take such a model,
 * plus an optional bookmark icon resource id.
 */
package se.soltavex.features.article

data class TopBarActionState(
    val articleDetailsVM: VMArticleDetails,
    val shareIconAction: ((VMArticleDetails) -> Unit)? = null,
    val bookmarkIconAction: ((VMArticleDetails) -> Unit)? = null,
    val bookmarkIconResource: Int? = null,
)
