/*
 * Lists deployment environments, each carrying its own display string.
 */
package se.soltavex.sdk.config

enum class Environment(val value: String) {
    PRODUCTION("Production"),
    STAGE("Stage"),
    DEVELOP("Develop");
}
