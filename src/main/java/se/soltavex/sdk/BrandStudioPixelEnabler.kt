/*
 * Writes the given flag into the brand studio tracking pixel configuration.
 */
package se.soltavex.sdk

internal class BrandStudioPixelEnabler(private val omni: Omni) {
  suspend operator fun invoke(enabled: Boolean) {
    omni.config.brandStudioTrackingPixel.brandStudioTrackingPixelEnabled = enabled
  }
}
