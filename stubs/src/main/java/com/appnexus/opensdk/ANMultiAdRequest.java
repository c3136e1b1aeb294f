// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.ANMultiAdRequest (not
// served): one request for several ad units. Each unit is loaded, which ends in its no-fill
// callback, and the listener hears that the request completed.
package com.appnexus.opensdk;

import android.content.Context;

import com.appnexus.opensdk.mar.MultiAdRequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ANMultiAdRequest {
    private final int memberId;
    private final MultiAdRequestListener listener;
    private final List<Ad> adUnits;

    public ANMultiAdRequest(Context context, int memberId, MultiAdRequestListener listener, boolean loadOnCreate, Ad... adUnits) {
        this.memberId = memberId;
        this.listener = listener;
        this.adUnits = new ArrayList<>(Arrays.asList(adUnits));
        if (loadOnCreate) load();
    }

    public boolean load() {
        for (Ad ad : adUnits) ad.loadAd();
        // Runs before the units' posted no-fill callbacks; the SDK calls it once its server
        // answers.
        if (listener != null) listener.onMultiAdRequestCompleted();
        return true;
    }
}
