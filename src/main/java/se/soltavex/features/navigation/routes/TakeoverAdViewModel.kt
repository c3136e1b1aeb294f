/*
 * Exposes the loaded AdView's creative id, or an empty string otherwise, and clears the banner
 * provider when the view model is cleared.
 */
package se.soltavex.features.navigation.routes

import androidx.lifecycle.ViewModel
import com.appnexus.opensdk.AdView
import se.soltavex.ads.BannerProvider

internal class TakeoverAdViewModel(val adProvider: BannerProvider) : ViewModel() {

    fun creativeId() = (adProvider.loadedBannerView.value as? AdView)?.adResponseInfo?.creativeId ?: ""

    override fun onCleared() {
        super.onCleared()
        adProvider.clear()
    }

}
