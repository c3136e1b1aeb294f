/*
 * Wraps an on/off experiment flag and renders it as "B" when enabled or "A" otherwise, the strings
 * that experiment variants are compared against.
 */
package se.soltavex.configuration

data class ExperimentVariant(val enabled: Boolean) {
    companion object {
        val enabled = ExperimentVariant(true)
        val disabled = ExperimentVariant(false)
    }

    override fun toString(): String {
        return if (enabled) {
            "B"
        } else {
            "A"
        }
    }
}
