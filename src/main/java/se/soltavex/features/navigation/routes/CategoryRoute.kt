package se.soltavex.features.navigation.routes

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import se.soltavex.App
import se.soltavex.R
import se.soltavex.features.navigation.DeepLink
import se.soltavex.features.navigation.Route
import se.soltavex.features.newsfeed.CategoryNewsfeedViewModel
import se.soltavex.features.newsfeed.CategoryNewsfeedWidget
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.api.content.getCategoryBySlug
import se.soltavex.sdk.settings.settingsCategories
import se.soltavex.sdk.settings.settingsCategoriesFlow
import se.soltavex.utils.processScope
import se.soltavex.utils.runOnIO

const val SLUG = "slug"

/**
 * id and topBarTitle resolve from the loaded categories at construction; before the first emission
 * or for an unknown slug, id is null and the title falls back to the string resource.
 */
@Serializable
data class CategoryRoute(
    val slug: String,
    val id: String? = getCategoryBySlug(slug)?.id,
    override val topBarTitle: String = getCategoryBySlug(slug)?.title
        ?: App.instance.getString(R.string.nav_drawer_item_login_info_read_more),
) : Route(), DeepLink {
    @Transient
    override val showTopBarBackNavigation = true

    @Composable
    override fun Content(modifier: Modifier, vm: VMItem) {
        val category = getCategoryBySlug(slug) ?: return
        // Keyed by id so each category gets its own ViewModel.
        val model: CategoryNewsfeedViewModel = koinViewModel(
            key = category.id,
            parameters = { parametersOf(category) }
        )
        CategoryNewsfeedWidget(category.id).Widget(modifier, VMItem.withViewModel(model))
    }

    override fun toUri() = Uri.parse(App.configuration.deeplinkDomain + "/$slug")

    companion object {
        // Written by the IO collector and read elsewhere; the list is replaced whole, never
        // mutated. It starts from the stored categories, so the first access already has them.
        @Volatile
        var categories = settingsCategories

        init {
            // Keep the known categories in sync with the settings
            runOnIO(processScope) {
                settingsCategoriesFlow.collectLatest {
                    categories = it
                }
            }
        }

        fun categoryRoutes() =
            categories.mapNotNull { it.slug }.map { CategoryRoute(it) }

        // Returns null while no categories are loaded.
        fun fromUri(uri: Uri): CategoryRoute? {
            return categoryRoutes().firstOrNull { category ->
                category.slug == uri.lastPathSegment
            }
        }

        fun getCategoryBySlug(slug: String) =
            categories.getCategoryBySlug(slug)
    }
}
