package se.soltavex.sdk.api.content

/**
 * Enum containing all the different topic types.
 */
enum class TopicType {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal-based comparisons.
     */
    POPULAR,
    CURRENT,
    STATIC,
    COMPANIES,
    SUBJECTS,
    ALL
}
