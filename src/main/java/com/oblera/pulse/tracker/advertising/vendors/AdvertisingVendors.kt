package com.oblera.pulse.tracker.advertising.vendors

/** Supported advertising vendors */
enum class AdvertisingVendors {
    /**
     * Unlike the consent enums, these constants declare no serialized names.
     */
    XANDR,
    ADFORM,
    DELTA;
}
