package se.soltavex.features.subscriptions

/*
* Display modes for the subscriptions.
*/
enum class ViewMode(val value: Int) {
    /**
     * Each mode keeps an explicit int value, independent of declaration order.
     */
    CAROUSEL(0), CHRONOLOGICAL(1)
}
