/*
 * Single-result listener; `in T` lets a Callback<Any> stand in for Callback<String>.
 */
package se.soltavex.utils

interface Callback<in T> {
    fun onComplete(result: T)
}
