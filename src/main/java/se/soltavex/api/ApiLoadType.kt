/*
 * Enumerates six load modes as plain constants with no attached behavior.
 */
package se.soltavex.api

enum class ApiLoadType {
    Load,
    LoadMore,
    Cache,
    CacheOrLoad,
    SyncOrLoad,
    Sync,
}
