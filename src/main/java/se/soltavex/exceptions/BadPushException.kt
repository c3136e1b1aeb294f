package se.soltavex.exceptions

class BadPushException(message: String) : Exception(message)
