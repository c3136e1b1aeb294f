// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.AdView (not served): an ad
// slot view. No ad server is reachable, so every request ends, on the main thread, in the SDK's
// no-fill callback (onAdRequestFailed with UNABLE_TO_FILL) and the app's own fallbacks run.
package com.appnexus.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AdView extends FrameLayout implements Ad {
    private AdListener adListener;
    private ANClickThroughAction clickThroughAction = ANClickThroughAction.OPEN_SDK_BROWSER;
    private final ArrayList<WeakReference<View>> friendlyObstructionList = new ArrayList<>();
    private final Map<String, ArrayList<String>> customKeywords = new HashMap<>();
    private final ANAdResponseInfo adResponseInfo = new ANAdResponseInfo();
    private boolean loadsInBackground = true;
    private boolean shouldServePSAs = true;
    private int forceCreativeId;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public ANClickThroughAction getClickThroughAction() {
        return clickThroughAction;
    }

    public void setClickThroughAction(ANClickThroughAction clickThroughAction) {
        this.clickThroughAction = clickThroughAction;
    }

    public void addFriendlyObstruction(View view) {
        if (view != null) friendlyObstructionList.add(new WeakReference<>(view));
    }

    public ArrayList<WeakReference<View>> getFriendlyObstructionList() {
        return friendlyObstructionList;
    }

    public void addCustomKeywords(String key, String value) {
        if (key == null || value == null) return;
        ArrayList<String> values = customKeywords.get(key);
        if (values == null) {
            values = new ArrayList<>();
            customKeywords.put(key, values);
        }
        values.add(value);
    }

    public boolean isLoadsInBackground() {
        return loadsInBackground;
    }

    public void setLoadsInBackground(boolean loadsInBackground) {
        this.loadsInBackground = loadsInBackground;
    }

    public void setShouldServePSAs(boolean shouldServePSAs) {
        this.shouldServePSAs = shouldServePSAs;
    }

    public void setForceCreativeId(int forceCreativeId) {
        this.forceCreativeId = forceCreativeId;
    }

    public ANAdResponseInfo getAdResponseInfo() {
        return adResponseInfo;
    }

    /** Size of the served creative in dp; -1 while none is served. */
    public int getCreativeWidth() {
        return -1;
    }

    public int getCreativeHeight() {
        return -1;
    }

    @Override
    public boolean loadAd() {
        if (destroyed) return false;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener != null && !destroyed) {
                listener.onAdRequestFailed(this, ResultCode.getNewInstance(ResultCode.UNABLE_TO_FILL));
            }
        });
        return true;
    }

    /**
     * Does nothing here, as does activityOnPause; the SDK's AdView resumes and pauses its ad's web
     * view in these.
     */
    public void activityOnResume() {
    }

    public void activityOnPause() {
    }

    public void activityOnDestroy() {
        destroy();
    }

    /**
     * Only marks the view and drops the listener, so an already posted no-fill is not delivered
     * and later loads return false; the SDK's destroy also tears down its web views and fetcher.
     */
    public void destroy() {
        destroyed = true;
        adListener = null;
    }
}
