/*
 * Returns true only when both flags are false; either flag being true gives false.
 */
package se.soltavex.sdk

internal class NeitherActive {
    operator fun invoke(appOpenHasBeenTimeIncremented: Boolean, isOmniSessionValid: Boolean): Boolean {
        return appOpenHasBeenTimeIncremented.not() && isOmniSessionValid.not()
    }
}
