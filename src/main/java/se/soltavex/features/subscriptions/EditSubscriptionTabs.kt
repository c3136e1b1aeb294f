/*
 * Defines five tabs, each holding the string resource id of its title.
 */
package se.soltavex.features.subscriptions

import androidx.annotation.StringRes
import se.soltavex.R

enum class EditSubscriptionTabs(@StringRes val titleId: Int) {
    Popular(R.string.edit_sub_popular),
    Current(R.string.edit_sub_current),
    Company(R.string.edit_sub_company),
    Topics(R.string.edit_sub_topics),
    /**
     * Uses the general search_label string.
     */
    Search(R.string.search_label)
}
