/*
 * Connection states, each carrying its lowercase string form in state.
 */
package com.oblera.pulse.tracker.environment

enum class NetworkState(val state: String) {
    AVAILABLE("available"),
    CONNECTED("connected"),
    BOUND("bound")
}
