/*
 * Backend event reporting whether a rating between a buyer and a seller is open or closed, and why
 * it closed.
 */
package com.oblera.shared.events.schema.events;

import com.google.gson.annotations.SerializedName;
import com.oblera.shared.events.schema.objects.Account;
import com.oblera.shared.events.schema.objects.Provider;
import com.oblera.shared.events.schema.objects.Rating;

import java.util.Date;

public class RatingStatusEvent extends BaseRoutableEvent {
    @SerializedName("@type")
    public Status type;
    public ClosureReason closureReason;
    public Rating object;
    public Account buyer;
    public Account seller;


    public RatingStatusEvent(Provider provider, Account buyer, Account seller, Rating rating,
                             Date timestamp, ClosureReason closureReason, Status type) {
        super(provider);
        this.schema = "http://schema.oblera.com/events/backend-rating-status-event.json/1.json";
        this.buyer = buyer;
        this.seller = seller;
        this.object = rating;
        this.published = formatTimestamp(timestamp);
        // May be null, for example for an Open status. The plain Gson used by serialize leaves
        // null fields out of the JSON.
        this.closureReason = closureReason;
        this.type = type;
    }

    public enum Status{Closed, Open}

    public enum ClosureReason{BothAnswered, BuyerAnswered,NoneAnswered, SellerAnswered}
}
