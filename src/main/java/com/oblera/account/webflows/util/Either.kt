/*
 * Holds either a failure (Left) or a success (Right). onSuccess and onFailure run a side effect
 * only for the matching side and return the same instance for chaining, while map transforms only
 * a Right.
 */
package com.oblera.account.webflows.util

sealed class Either<out L, out R> {
    data class Left<L>(val value: L) : Either<L, Nothing>()
    data class Right<R>(val value: R) : Either<Nothing, R>()

    fun onSuccess(fn: (R) -> Unit): Either<L, R> {
        if (this is Right<R>) {
            fn(value)
        }
        return this
    }

    fun onFailure(fn: (L) -> Unit): Either<L, R> {
        if (this is Left<L>) {
            fn(value)
        }
        return this
    }

    fun <T> map(transform: (R) -> T): Either<L, T> {
        return when (this) {
            is Right -> Right(transform(value))
            is Left -> this
        }
    }
}
