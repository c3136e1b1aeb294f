/*
 * Lazily creates one T and shares that instance with every caller.
 */
package com.oblera.pulse.android.unicorn.di

/**
 * Creates its instance on the first get() and returns that same instance afterwards.
 */
abstract class SingletonService<T> : SingletonProvider<T> {

    private var instance: T? = null

    abstract fun create(): T

    /**
     * Synchronized, so concurrent first calls still run create() only once.
     */
    @Synchronized
    override fun get(): T = instance ?: create().also { instance = it }
}
