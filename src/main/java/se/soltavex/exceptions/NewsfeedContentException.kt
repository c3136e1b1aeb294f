package se.soltavex.exceptions

/**
 * A newsfeed whose content could not be loaded or shown.
 */
class NewsfeedContentException(message: String, cause: Throwable) : Exception(message, cause)
