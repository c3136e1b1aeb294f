/*
 * Base for behaviour events: adds the event's "@type", a UTC creation time taken when the object
 * is built, and an optional experiments list to the routable event fields.
 */
package com.oblera.shared.events.schema.events;

import com.google.gson.annotations.SerializedName;
import com.oblera.shared.events.schema.objects.Experiment;
import com.oblera.shared.events.schema.objects.Provider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class BaseBehaviorEvent extends BaseRoutableEvent {

    @SerializedName("@type")
    public String type;
    public String creationDate;

    @SuppressWarnings({"CanBeFinal", "UnusedDeclaration"})
    public List<Experiment> experiments;

    public BaseBehaviorEvent(String type, Provider provider) {
        super(provider);
        this.type = type;
        // Set after super so it replaces the routable schema. Subclasses set their own schema
        // after calling this constructor.
        this.schema = "http://schema.oblera.com/events/base-behavior-event.json/38.json";
        this.creationDate = formatDate(new GregorianCalendar().getTime());
    }

    public static String formatDate(Date date) {
        // Gives millisecond precision. The trailing Z is a literal, which is correct only because
        // the zone is forced to UTC on the next line. A new formatter is made per call because
        // SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }
}
