package se.soltavex.exceptions

class NewsfeedContentException(message: String, cause: Throwable) : Exception(message, cause)
