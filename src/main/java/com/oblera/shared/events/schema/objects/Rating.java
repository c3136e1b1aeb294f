/*
 * Rating of a trade between buyer and seller, with per-criterion results, a comment, the ad it
 * concerns and a trade reference.
 */
package com.oblera.shared.events.schema.objects;

import java.util.List;

import javax.validation.constraints.Pattern;

public class Rating extends BaseContent {
    public String                  comment;
    public List<RatingResult>      ratingResult;
    public RatingType              ratingType;
    public ClassifiedAd            relatedTo;
    /**
     * When Bean Validation runs, tradeId must look like "sdrn:<namespace>:tradeId:<anything>".
     */
    @Pattern(regexp = "^sdrn:([^:]+):tradeId:(.*)$")
    public String                  tradeId;

    public Rating(final String clientId, final String key) {
        super(clientId, "rating", key);
    }

    public enum RatingType {
        BuyerToSeller, SellerToBuyer
    }
}
