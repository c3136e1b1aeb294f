// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.ANAdResponseInfo (not
// served): what the ad server said about a response; the stand-in serves no creative, so the id
// stays null.
package com.appnexus.opensdk;

public class ANAdResponseInfo {
    private String creativeId;

    public String getCreativeId() {
        return creativeId;
    }
}
