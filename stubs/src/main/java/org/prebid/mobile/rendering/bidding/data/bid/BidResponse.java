// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.bidding.data.bid.BidResponse
// (not served): a bid server's answer. The stand-in wins no bid, so none is ever built by it.
package org.prebid.mobile.rendering.bidding.data.bid;

import org.prebid.mobile.configuration.AdUnitConfiguration;

public interface BidResponse {
    String getId();

    Bid getWinningBid();

    AdUnitConfiguration getAdUnitConfiguration();
}
