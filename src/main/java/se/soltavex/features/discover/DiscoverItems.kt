package se.soltavex.features.discover

import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.data.Category

/** A "CategoryDivider" entry becomes a header with its title; any other category a row. */
fun Category.toDiscoverItem(showDivider: Boolean): VMItem =
    if (type == "CategoryDivider") VMDiscoverCategoryHeader(title)
    else VMDiscoverCategoryItem(this, showDivider)
