// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.bidding.data.bid.Bid (not served).
package org.prebid.mobile.rendering.bidding.data.bid;

public interface Bid {
    String getId();

    int getWidth();

    int getHeight();
}
