package se.soltavex.sdk.api.content

/**
 * Enum containing all the different load types.
 */
enum class LoadType {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal-based comparisons.
     */
    Load,
    LoadMore,
    Cache,
    CacheOrLoad,
    SyncOrLoad,
    Sync
}
