package com.oblera.pulse.tracker.environment

/**
 * Enum that defines the `Deploy Stage` property.
 */
enum class DeployStage (val value: String){
    PRO("pro"),
    PRE("pre"),
    DEV("dev");

    companion object {
        @JvmStatic
        fun fromDeployStageString(stage: String): DeployStage {
            // Any unmatched string, including "PRO" in upper case, falls back to PRO.
            return values().find { it.value == stage } ?: PRO
        }
    }
}
