/*
 * Shows a VMBannerAnnons feed item in Compose by hosting an XML label layout through AndroidView.
 * The factory inflates the view once and stashes a holder in its tag. The update block reads that
 * holder back and restyles the label and cogwheel from the item's decoration. Clicking the
 * cogwheel opens the ads settings dialog for the item's creativeId.
 */
package se.soltavex.features.newsfeed.delegates

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.RecyclerView
import se.soltavex.App
import se.soltavex.R
import se.soltavex.ads.showAdsSettingsDialog
import se.soltavex.features.newsfeed.VMBannerAnnons
import se.soltavex.features.newsfeed.VMItem
import se.soltavex.sdk.Omni
import se.soltavex.utils.BackgroundSetter
import se.soltavex.utils.TextStyleUtils
import se.soltavex.utils.getColor
import se.soltavex.utils.getLineSpacingExtraFromStyle
import se.soltavex.views.VMAdapterDelegate

/**
 * Box with a text on
 */
object BannerHeaderWidget : VMAdapterDelegate() {
  /**
   * Looks up the label and cogwheel once at inflation, so repeated updates can reach them without
   * searching the view tree again.
   */
  private class BannerAnnonsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val label: TextView = itemView.findViewById(R.id.bannerAnnonsLabel)
    val cogwheel: ImageView = itemView.findViewById(R.id.cogwheel)
  }

  /**
   * Claims a position only when its item is a VMBannerAnnons, which is what lets Content cast
   * without checking.
   */
  override fun isForViewType(items: List<VMItem>, position: Int): Boolean {
    return items[position] is VMBannerAnnons
  }

  @Composable
  override fun Content(vm: VMItem, modifier: Modifier) {
    val bannerAnnonsVM = vm as VMBannerAnnons
    // The composition's context must be an Activity, or this cast throws; the Activity provides
    // the layout inflater and hosts the settings dialog.
    val context = LocalContext.current as Activity
    // The factory runs once per hosted view, while update reruns on recomposition. The holder
    // travels between them through the R.id.view_holder tag, so all item-dependent styling has to
    // live in update.
    AndroidView(factory = {
      val view = context.layoutInflater.inflate(R.layout.article_annons_label, null, false)
      val holder = BannerAnnonsHolder(view)
      holder.itemView.setTag(R.id.view_holder, holder)
      holder.itemView
    }, modifier = Modifier.background(Color(BackgroundSetter.tint(context, vm))).fillMaxWidth().wrapContentHeight(),
      update = {
        val holder = it.getTag(R.id.view_holder) as BannerAnnonsHolder
        val decoColor = it.context.getColor(bannerAnnonsVM.decoration, R.color.text_secondary)
        holder.itemView.setBackgroundColor(BackgroundSetter.tint(context, vm))
        holder.label.apply {
          // Line spacing comes from the same style lookup used for the text below, so spacing
          // stays in step with the styled text.
          setLineSpacing(getLineSpacingExtraFromStyle(this.context, TextStyleUtils.getTextStyle(bannerAnnonsVM.decoration, R.style.underline)), 1f)
          // A null item text falls back to the R.string.omni_annons string.
          text = TextStyleUtils.applyTextStyle(bannerAnnonsVM.text ?: context.getString(R.string.omni_annons), bannerAnnonsVM.decoration, R.style.underline, decoColor, context)
        }
        holder.cogwheel.apply {
          // Tints the cogwheel with the same decoration colour as the label, derived with
          // R.color.text_secondary.
          setColorFilter(decoColor)
          // The listener is reset on every update. Its arguments, including the login state, are
          // read only when the click happens.
          setOnClickListener {
            context.showAdsSettingsDialog(
              App.configuration.adsSettingsConfig,
              Omni.instance.session.isLoggedIn,
              vm.creativeId
            )
          }
        }
      })
  }
}
