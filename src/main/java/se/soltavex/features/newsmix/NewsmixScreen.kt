/*
 * Shows a settings screen where the user sets a weight for each news category with a four-step
 * slider. NewsmixScreen tells the view model when the screen is entered and left, and collects its
 * category-to-weight map. NewsmixContent draws that map as a header, a row of level labels and one
 * CategorySlider per entry. Each slider keeps its position locally while it is dragged, and only
 * on release converts it back to a weight and passes it to saveCategory. toProgress and toWeight
 * map the weights 0.0, 0.33, 0.66 and 1.0 to slider steps 0 to 3 and back.
 */
package se.soltavex.features.newsmix

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.ads.toComposeColor
import se.soltavex.compose.SubtleDivider
import se.soltavex.compose.getColors
import se.soltavex.sdk.api.data.Category

@Composable
fun NewsmixScreen(
    modifier: Modifier = Modifier,
    viewModel: NewsmixViewModel,
) {
    // The key is Unit, so recomposition does not restart the effect. onEnter runs on every resume,
    // so coming back to the screen calls it again.
    LifecycleResumeEffect(Unit) {
        viewModel.onEnter()

        // Runs on pause as well as when the screen leaves composition, so each onEnter is paired
        // with one onLeave.
        onPauseOrDispose {
            viewModel.onLeave()
        }
    }

    // Collection stops while the lifecycle is below started, so the map is only read while the
    // screen is visible.
    val categories by viewModel.categories.collectAsStateWithLifecycle()

    NewsmixContent(
        modifier = modifier,
        categories = categories,
        viewModel = viewModel,
    )
}

/**
 * Lays out the screen from a category-to-weight map. viewModel may be null, as in the previews;
 * then slider moves still show on screen but are saved nowhere.
 */
@Composable
private fun NewsmixContent(
    modifier: Modifier,
    categories: Map<Category, Double>,
    viewModel: NewsmixViewModel? = null,
) {
    val colors = getColors()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.canvas)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.background)
                .padding(horizontal = 24.dp)
        ) {
            Spacer(Modifier.height(16.dp))

            Text(
                text = stringResource(R.string.usermix_settings_header_title),
                color = colors.text,
                style = App.typography.h2,
            )

            Spacer(Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.usermix_settings_header_text),
                color = colors.text,
                style = App.typography.h7,
            )

            Spacer(Modifier.height(16.dp))
        }

        SubtleDivider()

        Spacer(Modifier.height(16.dp))

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.usermix_settings_low),
                color = colors.text,
                style = App.typography.underline,
            )
            Text(
                text = stringResource(R.string.usermix_settings_important),
                color = colors.text,
                style = App.typography.underline,
            )
            Text(
                text = stringResource(R.string.usermix_settings_normal),
                color = colors.text,
                style = App.typography.underline,
            )
            Text(
                text = stringResource(R.string.usermix_settings_high),
                color = colors.text,
                style = App.typography.underline,
            )
        }

        Spacer(Modifier.height(24.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
        ) {
            // Sliders follow the map's iteration order and have no key, so each slider's
            // remembered position belongs to its place in the list rather than to a category.
            categories.forEach { (category, weight) ->
                CategorySlider(
                    category = category,
                    weight = weight,
                    onValueChange = { weight ->
                        viewModel?.saveCategory(category.id, weight)
                    }
                )
            }
        }
    }
}

@Composable
private fun CategorySlider(
    category: Category,
    weight: Double,
    onValueChange: (Double) -> Unit,
) {
    // Remembered with no key, so the position is set from weight only once. A new weight for the
    // same slot does not move the thumb while the slider stays in composition. For example, weight
    // 0.33 starts the thumb at step 1.
    val progress = remember { mutableFloatStateOf(weight.toProgress()) }
    val colors = getColors()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // In dark theme the icon is tinted with the plain text colour. Otherwise it uses the
            // category icon's colour, falling back to the text colour when the icon or its colour
            // is null. A null icon also leaves the image model null.
            AsyncImage(
                model = category.icon?.imageUrl,
                contentDescription = "",
                modifier = Modifier.size(23.dp),
                colorFilter = ColorFilter.tint(
                    if (isSystemInDarkTheme()) {
                        colors.text
                    } else {
                        category.icon?.color?.toComposeColor() ?: colors.text
                    }
                )
            )

            Spacer(Modifier.width(16.dp))

            Text(
                text = category.title,
                color = colors.text,
                style = App.typography.h7,
            )
        }

        // A range of 0 to 3 with two steps makes the thumb snap to 0, 1, 2 or 3. Dragging only
        // updates the local progress. The weight is reported once, in onValueChangeFinished, so
        // saveCategory is not called for every position the thumb passes through.
        Slider(
            modifier = Modifier.fillMaxWidth(),
            value = progress.floatValue,
            onValueChange = { progress.floatValue = it },
            colors = SliderDefaults.colors(
                thumbColor = colors.componentAccented,
                activeTrackColor = colors.componentAccented,
                inactiveTrackColor = colors.outline,
                activeTickColor = colors.componentAccented,
                inactiveTickColor = colors.textSubdued,
            ),
            steps = 2,
            valueRange = 0f..3f,
            onValueChangeFinished = {
                onValueChange(progress.floatValue.toWeight())
            },
        )

        Spacer(Modifier.height(25.dp))
    }
}

@Composable
private fun Preview_NewsmixContent_Core_Light() = PreviewSetup {
    Base_Preview()
}

@Composable
private fun Preview_NewsmixContent_Core_Dark() = PreviewSetup {
    Base_Preview()
}

/**
 * Passes no view model, so moving a slider in the preview saves nothing. 0.67 is not one of the
 * mapped weights, so it falls into the else branch of toProgress and shows at step 2, like 0.66.
 */
@Composable
private fun Base_Preview() = NewsmixContent(
    modifier = Modifier,
    categories = mapOf(
        Category(id = "Category 1", title = "Category 1") to 0.33,
        Category(id = "Category 2", title = "Category 2") to 0.66,
        Category(id = "Category 3", title = "Category 3") to 1.0,
        Category(id = "Category 4", title = "Category 4") to 0.67,
        Category(id = "Category 5", title = "Category 5") to 0.0,
    )
)

/**
 * Reverses toProgress: step 0 gives 0.0, step 1 gives 0.33, step 3 gives 1.0, and any other value,
 * normally step 2, gives 0.66. Exact float comparison works here because the slider snaps to whole
 * steps.
 */
private fun Float.toWeight(): Double {
    return when (this) {
        0f -> 0.0
        1f -> 0.33
        3f -> 1.0
        else -> 0.66
    }
}

/**
 * Matches by exact equality, so only 0.0, 0.33 and 1.0 land on steps 0, 1 and 3. Every other
 * weight, for example 0.5 or 0.67, shows at step 2.
 */
private fun Double.toProgress(): Float {
    return when (this) {
        0.0 -> 0f
        0.33 -> 1f
        1.0 -> 3f
        else -> 2f
    }
}
