// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.rendering.BannerView (not served): a
// banner slot rendered by Prebid. No bid server is reachable, so every load ends, on the main
// thread, in onAdFailed with no bid response.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.prebid.mobile.AdSize;
import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;

import java.util.LinkedHashSet;
import java.util.Set;

public class BannerView extends FrameLayout {
    private final String configId;
    private final Set<AdSize> adSizes = new LinkedHashSet<>();
    private BannerViewListener bannerListener;
    private boolean destroyed;

    public BannerView(Context context, String configId, AdSize size) {
        super(context);
        this.configId = configId;
        adSizes.add(size);
    }

    public void addAdditionalSizes(AdSize... sizes) {
        for (AdSize size : sizes) adSizes.add(size);
    }

    public void setBannerListener(BannerViewListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /** The response of the last load; null while no bid was won. */
    public BidResponse getBidResponse() {
        return null;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerViewListener listener = bannerListener;
            if (listener != null && !destroyed) {
                listener.onAdFailed(this, new AdException(AdException.SERVER_ERROR, "No bids for " + configId));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        bannerListener = null;
    }
}
