/*
 * Names the platform the SDK runs on; Android is the only entry.
 */
package se.soltavex.sdk.config

/**
 * value is the name the backend uses, e.g. in the ads endpoint and the ad rules' platforms.
 */
enum class Platform(val value: String) {
    ANDROID("android")
}
