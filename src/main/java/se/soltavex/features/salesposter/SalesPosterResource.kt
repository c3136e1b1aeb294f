/*
 * Maps each sales poster image slot to a drawable and loads it as a Compose Painter, picking the
 * dark variant when the system is in dark theme. getPainter must be called during composition,
 * because isSystemInDarkTheme and painterResource are both composable.
 */
package se.soltavex.features.salesposter

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

import se.soltavex.R

enum class SalesPosterResource {
    SalesPosterMain,
    SalesPosterFeatureOne,
    SalesPosterFeatureTwo,
    SalesPosterFeatureThree,
    SalesPosterFeatureFour;

    @Composable
    fun getPainter(): Painter {
        // The when covers every entry with no else branch, so adding an entry without a matching
        // drawable pair fails to compile.
        val resource = when (this) {
            SalesPosterMain -> if (isSystemInDarkTheme()) R.drawable.sales_poster_main_dark else R.drawable.sales_poster_main
            SalesPosterFeatureOne -> if (isSystemInDarkTheme()) R.drawable.sales_poster_feature_one_dark else R.drawable.sales_poster_feature_one
            SalesPosterFeatureTwo -> if (isSystemInDarkTheme()) R.drawable.sales_poster_feature_two_dark else R.drawable.sales_poster_feature_two
            SalesPosterFeatureThree -> if (isSystemInDarkTheme()) R.drawable.sales_poster_feature_three_dark else R.drawable.sales_poster_feature_three
            SalesPosterFeatureFour -> if (isSystemInDarkTheme()) R.drawable.sales_poster_feature_four_dark else R.drawable.sales_poster_feature_four
        }
        // The theme is read during composition, so a theme change recomposes the caller and loads
        // the other drawable.
        return painterResource(id = resource)
    }
}
