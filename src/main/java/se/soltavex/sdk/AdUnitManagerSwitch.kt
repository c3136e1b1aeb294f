/*
 * Turns the configured ad unit manager on or off: true calls init, false calls dispose.
 */
package se.soltavex.sdk

internal class AdUnitManagerSwitch(private val omni: Omni) {
    operator fun invoke(active: Boolean) {
        if (active) {
            omni.config.adUnitManager.init()
        } else {
            omni.config.adUnitManager.dispose()
        }
    }
}
