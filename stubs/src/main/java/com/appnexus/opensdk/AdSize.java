// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.AdSize (not served).
package com.appnexus.opensdk;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
