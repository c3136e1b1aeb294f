/*
 * Singleton drawer heading titled by the content-adaptation string resource.
 */
package se.soltavex.features.navigation

import se.soltavex.R

object VMConfigContentHeader : VMDrawerHeader(titleResourceId = R.string.nav_drawer_item_adapt_content)
