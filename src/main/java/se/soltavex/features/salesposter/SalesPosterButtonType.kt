/*
 * Gives each sales poster button a fixed snake_case string in value.
 */
package se.soltavex.features.salesposter

enum class SalesPosterButtonType(val value: String){
    LOG_IN("log_in"),
    READ_MORE("read_more"),
    FEATURE_CTA("feature_cta")
}
