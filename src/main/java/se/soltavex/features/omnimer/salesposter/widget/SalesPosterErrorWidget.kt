/*
 * Shows an error state for the sales poster with an optional image, a message and a retry button.
 * The widget object casts the item and hands it to the screen. Pressing the button sets a
 * remembered loading flag and fetches the sales poster in the view model's scope. If a poster
 * comes back, an ArticleDetailsViewModel is asked to refresh its article. The flag is then
 * cleared, and the button reads it to show its loading state.
 */
package se.soltavex.features.omnimer.salesposter.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.soltavex.features.article.VMSalesPosterErrorItem
import se.soltavex.features.newsfeed.VMItem
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.soltavex.App
import se.soltavex.PreviewSetup
import se.soltavex.R
import se.soltavex.compose.apply
import se.soltavex.compose.colors
import se.soltavex.compose.shouldUseCardView
import se.soltavex.compose.widget.ButtonSize
import se.soltavex.compose.widget.ButtonVariant
import se.soltavex.features.article.ArticleDetailsViewModel
import se.soltavex.features.newsfeed.VMButton
import se.soltavex.sdk.Omni

internal object SalesPosterErrorWidget : VMItem.Widget {

    // The modifier is not applied; the screen lays itself out.
    @Composable
    override fun Content(vm: VMItem, modifier: Modifier) {
        // The cast throws ClassCastException for any item that is not a VMSalesPosterErrorItem.
        SalesPosterErrorScreen(vm as VMSalesPosterErrorItem)
    }

}

@Composable
fun SalesPosterErrorScreen(item: VMSalesPosterErrorItem) {
  // Remembered state keeps the flag across recompositions, and each change to it recomposes the
  // button below.
  var isLoading = remember { mutableStateOf(false) }
  // 84.dp side padding in the card layout, 16.dp otherwise.
  val horizontalPadding = if (shouldUseCardView()) 84.dp else 16.dp

  // Retries loading the sales poster and refreshes the article once it is available
  val onClick: () -> Unit = {
    isLoading.value = true
    item.viewModel?.viewModelScope?.launch {
      // Runs in the view model's scope, so the request outlives this composable but ends when the
      // view model is cleared.
      val salesPoster = Omni.instance.content.getSalesPoster()
      if (salesPoster != null) {
        (item.viewModel as? ArticleDetailsViewModel)?.refreshArticle()
      }

      // Cleared whether or not a poster came back, so a null result leaves the button ready for
      // another retry.
      isLoading.value = false
    }
  }

  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(horizontal = horizontalPadding)
      .apply(item),
    verticalArrangement = Arrangement.Center,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // The whole image block, with its fixed 140dp size, appears only when the item carries an
    // image resource.
    item.imageResource?.let { id ->
      Image(
        painter = painterResource(R.drawable.ic_error),
        contentDescription = "",
        modifier = Modifier.size(140.dp),
      )
    }

    Spacer(Modifier.height(32.dp))

    // Extra 32dp inner padding narrows the message further than the column's side padding.
    Text(
      text = stringResource(item.text),
      Modifier
        .fillMaxWidth()
        .padding(horizontal = 32.dp),
      color = colors.text,
      textAlign = TextAlign.Center,
      style = App.typography.h7,
    )

    Spacer(Modifier.height(16.dp))

    // Recreated on every recomposition; reading isLoading.value here makes the button show loading
    // while the request runs.
    VMButton(
      stringResource(item.button),
      variant = ButtonVariant.Primary(),
      size = ButtonSize.Small,
      isLoading = isLoading.value ,
      onClick = onClick
    ).Widget(Modifier)
  }
}

/**
 * Both previews render the same base content inside PreviewSetup.
 */
@Preview
@Composable
private fun Preview_SalesPosterErrorScreen() {
  PreviewSetup(content = {
    Preview_Base()
  })
}

@Preview
@Composable
private fun Preview_SalesPosterErrorScreenDark() {
  PreviewSetup(content = {
    Preview_Base()
  })
}

@Composable
private fun Preview_Base() {
  // Sample error item with the placeholder image, the error strings and no decoration.
  val item = VMSalesPosterErrorItem(
    R.drawable.article_image_error_placeholder,
    R.string.omni_ipsum_sales_poster_error_text,
    R.string.omni_ipsum_sales_poster_error_button_text,
    decoration = null,
  )

  Column(
    modifier = Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    SalesPosterErrorScreen(item)
  }
}
