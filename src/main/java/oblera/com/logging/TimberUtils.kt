/*
 * Logs through Timber at debug, info, warning and error levels, as extension functions on any
 * value, including null. Each function sets a tag from its receiver or tag argument through
 * setTag, then makes one Timber call that uses it.
 */
package oblera.com.logging

import timber.log.Timber

fun Any?.debug(message: String, vararg args: Any?) {
    // Timber's tag applies only to the next log call, so it is set right before it;
    // "text".debug("x") tags java.lang.String.
    setTag(this)
    Timber.d(message, *args)
}

fun Any?.debug(t: Throwable, message: String, vararg args: Any?) {
    setTag(this)
    Timber.d(t, message, *args)
}

fun Any?.debug(t: Throwable) {
    setTag(this)
    Timber.d(t)
}

/**
 * Tag-first form: debug(this, "message") tags the line with the class of the first argument.
 */
fun debug(tag: Any?, message: String) {
    setTag(tag)
    Timber.d(message)
}


fun Any?.info(message: String, vararg args: Any?) {
    setTag(this)
    Timber.i(message, *args)
}

fun Any?.info(t: Throwable, message: String, vararg args: Any?) {
    setTag(this)
    Timber.i(t, message, *args)
}

fun Any?.info(t: Throwable) {
    setTag(this)
    Timber.i(t)
}


fun Any?.warning(message: String, vararg args: Any?) {
    setTag(this)
    Timber.w(message, *args)
}

fun Any?.warning(t: Throwable, message: String, vararg args: Any?) {
    setTag(this)
    Timber.w(t, message, *args)
}

fun Any?.warning(t: Throwable) {
    setTag(this)
    Timber.w(t)
}


fun Any?.error(message: String, vararg args: Any?) {
    setTag(this)
    Timber.e(message, *args)
}

fun Any?.error(t: Throwable, message: String, vararg args: Any?) {
    setTag(this)
    Timber.e(t, message, *args)
}

fun Any?.error(t: Throwable) {
    setTag(this)
    Timber.e(t)
}

/**
 * Tag-first form of error, taking the tag object as a parameter.
 */
fun error(tag: Any?, t: Throwable, message: String) {
    setTag(tag)
    Timber.e(t, message)
}

private fun setTag(any: Any?) {
    // Anonymous and local classes have no canonical name, so they get the tag "null", as a null
    // value does.
    if (any != null && any.javaClass.canonicalName != null) {
        Timber.tag(any.javaClass.canonicalName!!)
    } else {
        Timber.tag("null")
    }
}
