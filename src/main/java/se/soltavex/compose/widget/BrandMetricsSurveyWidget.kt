/*
 * Shows the survey inside a Compose newsfeed item by wrapping the single SurveyWebView instance in
 * a full-width AndroidView whose height follows the view's content.
 */
package se.soltavex.compose.widget

import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import se.soltavex.features.newsfeed.VMItem
import se.soltavex.views.SurveyWebView

object BrandMetricsSurveyWidget : VMItem.Widget {
  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    // The factory runs only when this AndroidView is created, so each new host takes the shared
    // view over from the previous one.
    AndroidView(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        factory = {
          // The web view is a single shared instance; detach it from any previous parent first
          (SurveyWebView.parent as? ViewGroup)?.removeView(SurveyWebView)
          SurveyWebView
        },
    )
  }
}
