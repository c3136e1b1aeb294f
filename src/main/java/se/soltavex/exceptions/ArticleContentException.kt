/*
 * An exception that always carries both a message and a non-null cause.
 */
package se.soltavex.exceptions

class ArticleContentException(message: String, cause: Throwable) : Exception(message, cause)
