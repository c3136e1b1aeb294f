/*
 * Sponsor header data: a label, with the logo and its size optional and null by default.
 */
package se.soltavex.features.newsfeed

data class VMPassionSponsorHeader(
    val label: String?,
    val logo: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
