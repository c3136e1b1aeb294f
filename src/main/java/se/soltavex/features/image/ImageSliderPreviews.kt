/*
 * Design-time previews for the image slider: the close icon alone, tinted white, and the slider
 * with one sample slide.
 */
package se.soltavex.features.image

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import se.soltavex.R
import se.soltavex.features.article.SlideImage

@Preview
@Composable
private fun CloseIconPreview() {
    Icon(
        painter = painterResource(R.drawable.ic_close),
        contentDescription = "",
        tint = Color.White
    )
}

@Preview
@Composable
private fun ImageSliderPreview() {
    // One slide with aspect ratio 1 and a long caption, so the caption's wrapping beside the close
    // icon can be checked.
    ImageSlider(
        listOf(
            SlideImage(
                byline = "byline",
                imageId = "imageId",
                text = "Now this is a text that is supposed to be long to make sure both the text and the close cross actually fits.",
                aspectRatio = 1f

            )
        )
    )
}
