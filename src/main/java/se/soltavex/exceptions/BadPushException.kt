package se.soltavex.exceptions

/**
 * A push whose payload is neither a valid topic push nor a valid breaking push.
 */
class BadPushException(message: String) : Exception(message)
