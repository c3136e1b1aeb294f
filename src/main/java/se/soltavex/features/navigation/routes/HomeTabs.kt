/*
 * Names the two home tabs, Top and Latest, declared in that order.
 */
package se.soltavex.features.navigation.routes

enum class HomeTabs {
    Top,
    Latest,
}
