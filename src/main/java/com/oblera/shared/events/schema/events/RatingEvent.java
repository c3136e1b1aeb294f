/*
 * Backend event recording that one account sent a rating about a target account, with the publish
 * time given by the caller.
 */
package com.oblera.shared.events.schema.events;

import com.google.gson.annotations.SerializedName;
import com.oblera.shared.events.schema.objects.Account;
import com.oblera.shared.events.schema.objects.Provider;
import com.oblera.shared.events.schema.objects.Rating;

import java.util.Date;

public class RatingEvent extends BaseRoutableEvent {
    @SerializedName("@type")
    public String type;
    public Account account;
    public Account target;
    public Rating object;

    public RatingEvent(Provider provider, Account account, Rating rating, Account target, Date timestamp, RatingType type) {
        super(provider);
        this.schema = "http://schema.oblera.com/events/backend-rating-event.json/64.json";
        this.account = account;
        this.object = rating;
        this.target = target;
        // Formatted at second precision in UTC by formatTimestamp.
        this.published = formatTimestamp(timestamp);
        // Stores the enum name, so Send gives "Send". A null type throws NullPointerException
        // here.
        this.type = type.toString();
    }

    public enum RatingType{Send}
}
