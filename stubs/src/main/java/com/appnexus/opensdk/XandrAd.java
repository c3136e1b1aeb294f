// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.XandrAd (not served): SDK
// start and reset. Starting needs no server here and reports success at once.
package com.appnexus.opensdk;

import android.content.Context;

public final class XandrAd {
    private static int memberId = -1;

    public interface InitListener {
        void onInitFinished(boolean success);
    }

    private XandrAd() {
    }

    public static void init(int memberId, Context context, boolean preCacheContent, boolean initialiseOMID, InitListener listener) {
        XandrAd.memberId = memberId;
        if (listener != null) listener.onInitFinished(true);
    }

    public static void reset() {
        memberId = -1;
    }
}
