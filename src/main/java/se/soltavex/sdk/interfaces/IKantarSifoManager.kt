/*
 * Declares a disposal hook for Kantar Sifo, with a fallback, empty, that only logs at info level
 * when nothing is supplied.
 */
package se.soltavex.sdk.interfaces

import io.github.aakira.napier.Napier

interface IKantarSifoManager {
    companion object {
        val empty = object : IKantarSifoManager {
            override fun disposeKantarSifo() {
                Napier.i("disposeKantarSifo: IKantarSifo not provided")
            }
        }
    }

    fun disposeKantarSifo()
}
