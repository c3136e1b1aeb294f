// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.NativeAdResponse (not
// served): the assets of a native ad. The stand-in serves no ad, so none is ever built by it.
package com.appnexus.opensdk;

import java.util.HashMap;

public interface NativeAdResponse {
    String getTitle();

    String getDescription();

    String getSponsoredBy();

    String getImageUrl();

    HashMap<String, Object> getCustomElements();

    ANAdResponseInfo getAdResponseInfo();

    void destroy();
}
