// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.AdSize (not served).
package org.prebid.mobile;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
