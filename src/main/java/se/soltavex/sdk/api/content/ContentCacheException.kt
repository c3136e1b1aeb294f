package se.soltavex.sdk.api.content

import java.io.IOException

/**
 * General IOException class for errors when using the content cache.
 */
class ContentCacheException(message: String? = null, cause: Throwable? = null) : IOException(message, cause)
