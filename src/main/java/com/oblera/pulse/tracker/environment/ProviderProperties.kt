/*
 * Works out the provider's id, product and product type from the arguments, falling back to
 * defaults.
 */
package com.oblera.pulse.tracker.environment

/**
 * The event provider: the client id, and the product, which defaults to the application id and
 * to the phone or tablet app type.
 */
class ProviderProperties(
    applicationProperties: ApplicationProperties,
    deviceProperties: DeviceProperties,
    sdrnClientId: String,
    product: String?,
    productType: String?,
    val productTag: String?,
) {
    val id: String = sdrnClientId

    val product: String = product ?: applicationProperties.id

    /**
     * For example, a null productType on a tablet gives ANDROID_TABLET_APP's type, while a value
     * that is passed in always wins.
     */
    val productType: String = productType
        ?: if (deviceProperties.isTablet()) ProductType.ANDROID_TABLET_APP.type else ProductType.ANDROID_APP.type
}
