/*
 * Network kinds, each carrying a lowercase type string.
 */
package com.oblera.pulse.tracker.environment

enum class NetworkType(var type: String) {
    BLUETOOTH("bluetooth"),
    ETHERNET("ethernet"),
    MOBILE("mobile"),
    VPN("vpn"),
    WIFI("wifi"),
    WIMAX("wimax")
}
