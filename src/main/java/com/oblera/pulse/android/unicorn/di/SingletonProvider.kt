/*
 * A source of one value of type T, read through get().
 */
package com.oblera.pulse.android.unicorn.di

interface SingletonProvider<T> {

    fun get(): T
}
