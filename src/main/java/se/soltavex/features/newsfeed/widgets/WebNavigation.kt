package se.soltavex.features.newsfeed.widgets

/**
 * Información de navegación de la página web
 */
data class WebNavigation(
    val canGoBack: Boolean,
    val canGoForward: Boolean
)
