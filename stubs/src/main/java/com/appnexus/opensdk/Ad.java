// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.Ad (not served): the ad unit
// type that the app keeps and hands to a multi-ad request.
package com.appnexus.opensdk;

public interface Ad {
    boolean loadAd();
}
