package se.soltavex

/**
 *  The content that can be shown -
 *  [Shown] blocks all other content. Defined in [blocks] method
 *
 * [Content] with [State.RECEIVED] blocks the content it has priority over ([hasPriorityOver]):
 * [Content.Message.Braze] has priority over [Content.Message.TargetedCampaign] and [Content.Message.TakeoverAd]
 * [Content.Message.TargetedCampaign] has priority over [Content.Message.TakeoverAd]
 * [Content.Message.TakeoverAd] has priority over no other content
 *
 */

sealed class Content(val state: State, val hasPriorityOver: Set<Content> = setOf()) {

    /**
     * Only SHOWN content blocks, and it blocks every content, including another Shown.
     */
    open fun blocks(content: Content): Boolean {
        return state == State.SHOWN
    }

    sealed class Message (hasPriorityOver: Set<Content>) : Content(State.RECEIVED, hasPriorityOver) {

        @Suppress("EqualsOrHashCode")
        final override fun blocks(content: Content): Boolean {
            // Messages are always RECEIVED, so the first check is false and a message blocks only
            // the content listed in hasPriorityOver. No message blocks itself or Shown.
            return super.blocks(content) || hasPriorityOver.contains(content)
        }

        data object Braze: Message(setOf(TargetedCampaign, TakeoverAd))
        data object TargetedCampaign: Message(setOf(TakeoverAd))
        data object TakeoverAd: Message(setOf())
    }

    data object Shown : Content(State.SHOWN)

    enum class State { RECEIVED, SHOWN }
}
