/*
 * Enumerates six fixed topic categories, ALL being one of them.
 */
package se.soltavex.repository

enum class TopicType {
    POPULAR,
    CURRENT,
    STATIC,
    COMPANIES,
    SUBJECTS,
    ALL,
}
