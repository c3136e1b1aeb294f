/*
 * Turns a response of type R into a model of type T; subclasses supply convert().
 */
package com.oblera.pulse.android.unicorn.network.model.converter

abstract class ResponseConverter<R, T> {

    abstract fun convert(response: R): T
}
