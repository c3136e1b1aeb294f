/*
 * Lists three account actions as plain enum constants that carry no data or behavior.
 */
package se.soltavex.features.navigation.routes.menu

enum class MenuAccountAction {
   MySubscription,
   MyAccount,
   Psu,
}
