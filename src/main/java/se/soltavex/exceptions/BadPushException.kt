package se.soltavex.exceptions

<<<<<<< HEAD
/**
 * A push whose payload is neither a valid topic push nor a valid breaking push.
 */
=======
>>>>>>> app-f
class BadPushException(message: String) : Exception(message)
