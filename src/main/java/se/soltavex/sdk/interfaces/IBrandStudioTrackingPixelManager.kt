/*
 * One switch for Brand Studio tracking pixels, which the SDK can read and set.
 */
package se.soltavex.sdk.interfaces

interface IBrandStudioTrackingPixelManager {
    var brandStudioTrackingPixelEnabled: Boolean

    companion object {
        /**
         * Keeps the switch but tracks nothing.
         */
        val empty: IBrandStudioTrackingPixelManager
            get() = object : IBrandStudioTrackingPixelManager {
                override var brandStudioTrackingPixelEnabled: Boolean = false
            }
    }
}
