/*
 * Lists the origins a sales poster can be tagged with, each carrying a fixed snake_case string in
 * value.
 */
package se.soltavex.features.salesposter

enum class SalesPosterOrigin(val value: String){
    TEASER("teaser"),
    PUSH("push"),
    EXTERNAL_LINK("external_link"),
    TOPIC_STAR("topic_star"),
    TOPIC_PAGE("topic_page"),
    PAYWALL("paywall"),
    STOCK_PAGE("stock_page"),
    NEWSMIX("newsmix"),
    BOOKMARKS("bookmarks"),
    PUSH_SETTINGS("push_settings"),
    BUY_BUTTON("buy_button"),
    /**
     * The buy-button origins are kept separate, so each one reports its own string.
     */
    SUBSCRIPTION_BUY_BUTTON("subscription_buy_button"),
    RIGHT_COLUMN_BUY_BUTTON("right_column_buy_button"),
    UNKNOWN("unknown")
}
