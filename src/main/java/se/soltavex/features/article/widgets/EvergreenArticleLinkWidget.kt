package se.soltavex.features.article.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMEvergreenArticleLink
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.compose.apply
import se.soltavex.compose.getColors
import se.soltavex.compose.getPrimaryColor
import se.soltavex.compose.rippleClick
import se.soltavex.sdk.api.data.Inscription
import se.soltavex.sdk.api.data.ResourceEverGreenArticleLink

object EvergreenArticleLinkWidget : VMItem.Widget {

    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // Throws ClassCastException if given any VMItem other than a VMEvergreenArticleLink.
        EvergreenArticleLinkContent(vm as VMEvergreenArticleLink, modifier)
    }
}

@Composable
internal fun EvergreenArticleLinkContent(
  vm: VMEvergreenArticleLink,
  modifier: Modifier,
) {
  // Draws nothing when the item is not a ResourceEverGreenArticleLink.
  val resource = vm.item as? ResourceEverGreenArticleLink ?: return

  val colors = getColors()
  val typography = App.typography

  // Order matters: the first background fills the outer 16dp padding with canvas, while
  // canvasSecondary and the ripple are applied after padding, so only the inner card is tinted and
  // clickable.
  Box(
    modifier
      .background(colors.canvas)
      .fillMaxWidth()  // declare itself "full width"
      .apply(vm)
      .padding(horizontal = 16.dp)
      .padding(top = 16.dp)
      .background(colors.canvasSecondary)
      .rippleClick { vm.onItemClick() },
    contentAlignment = Alignment.TopStart,
  ) {
    val primaryColor = vm.decoration.getPrimaryColor()
    ConstraintLayout(Modifier.fillMaxWidth()) {
      val (indicator, textHolder) = createRefs()

      // Coloured bar along the start edge
      Box(
        Modifier
          .background(primaryColor)
          .constrainAs(indicator) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            width = Dimension.value(2.dp)
            // Linked to both parent edges, the bar grows to the column's height plus its 8dp top
            // and bottom margins.
            height = Dimension.fillToConstraints
          }
      )

      Column(
        Modifier
          .constrainAs(textHolder) {
            top.linkTo(parent.top, 8.dp)
            bottom.linkTo(parent.bottom, 8.dp)
            start.linkTo(indicator.end, 16.dp)
            end.linkTo(parent.end, 16.dp)

            // Fills the space between the bar and the end margin, so long titles wrap instead of
            // overflowing.
            width = Dimension.fillToConstraints
            height = Dimension.wrapContent
          },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
      ) {
        // A null vignette becomes "" and a null separator adds nothing, so the title then starts
        // the text with no prefix.
        val vignette = resource.vignette
          ?.let { vignette ->
            val value = vignette.value
            // Non-breaking spaces stop a line break inside the separator, so " • " keeps the
            // vignette attached to the first word of the title.
            val separator = vignette.separator?.replace(" ", "\u00A0") // nbsp
            value + (separator ?: "")
          } ?: ""

        val text = buildAnnotatedString {
          // apply custom-formatting to vignette / inscription
          vignette
            ?.let {
              withStyle(SpanStyle(color = primaryColor)) {
                append(it)
              }
            }

          // apply theme-colour to title
          withStyle(SpanStyle(color = colors.text)) {
            append(resource.title)
          }
        }

        Text(
          text = text,
          style = typography.h3
        )

        // The label and its spacer appear only for premium items.
        if (resource.isPremium) {
          Spacer(Modifier.height(8.dp))
          Text(
            text = "Omni Mer",
            style = typography.h6,
            color = primaryColor
          )
        }
      }
    }
  }
}

@Preview
@Composable
@Suppress("FunctionName")
private fun Preview_EvergreenArticleLinkScreen() {
  PreviewSetup {
    Preview_Base()
  }
}

@Preview
@Composable
@Suppress("FunctionName")
private fun Preview_EvergreenArticleLinkScreenDark() {
  PreviewSetup {
    Preview_Base()
  }
}

@Composable
private fun Preview_Base() {
  Column(
    Modifier
  ) {
    // Both samples differ only in isPremium, to compare the layout with and without the label.
    EvergreenArticleLinkContent(
      vm = VMEvergreenArticleLink(
        item = ResourceEverGreenArticleLink(
          id = "",
          title = "Löfven: Ger taktpinnen till SD – går mot det blåbruna",
          isPremium = true,
          vignette = Inscription.Vignette(value = "Omni Förklarar", separator = " • "),
        )
      ),
      modifier = Modifier
    )
    EvergreenArticleLinkContent(
      vm = VMEvergreenArticleLink(
        item = ResourceEverGreenArticleLink(
          id = "",
          title = "Löfven: Ger taktpinnen till SD – går mot det blåbruna",
          isPremium = false,
          vignette = Inscription.Vignette(value = "Omni Förklarar", separator = " • "),
        )
      ),
      modifier = Modifier
    )
  }
}
