// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.BannerAdView (not served): a
// banner slot; loading ends in no-fill (see AdView).
package com.appnexus.opensdk;

import android.content.Context;

import java.util.ArrayList;

public class BannerAdView extends AdView {
    private ArrayList<AdSize> adSizes = new ArrayList<>();
    private String inventoryCode;
    private int memberId;
    /**
     * Only stored here: no timer reloads the banner, whereas the SDK reloads it at this interval.
     */
    private int autoRefreshInterval = 30000;
    private boolean resizeAdToFitContainer;
    private boolean expandsToFitScreenWidth;
    private boolean allowNativeDemand;

    public BannerAdView(Context context) {
        super(context);
    }

    public ArrayList<AdSize> getAdSizes() {
        return adSizes;
    }

    public void setAdSizes(ArrayList<AdSize> adSizes) {
        this.adSizes = adSizes;
    }

    public void setInventoryCodeAndMemberID(int memberId, String inventoryCode) {
        this.memberId = memberId;
        this.inventoryCode = inventoryCode;
    }

    public String getInventoryCode() {
        return inventoryCode;
    }

    public int getAutoRefreshInterval() {
        return autoRefreshInterval;
    }

    public void setAutoRefreshInterval(int autoRefreshInterval) {
        this.autoRefreshInterval = autoRefreshInterval;
    }

    public void setResizeAdToFitContainer(boolean resizeAdToFitContainer) {
        this.resizeAdToFitContainer = resizeAdToFitContainer;
    }

    public void setExpandsToFitScreenWidth(boolean expandsToFitScreenWidth) {
        this.expandsToFitScreenWidth = expandsToFitScreenWidth;
    }

    public boolean getAllowNativeDemand() {
        return allowNativeDemand;
    }

    public void setAllowNativeDemand(boolean allowNativeDemand) {
        this.allowNativeDemand = allowNativeDemand;
    }
}
