/*
 * Common envelope for every event: schema URL, a random "@id", deploy details, provider, publish
 * time and actor. It turns events to JSON with a shared Gson and can read JSON back into a bare
 * instance of this abstract type.
 */
package com.oblera.shared.events.schema.events;

import com.google.gson.Gson;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.oblera.shared.events.log.SPTLog;
import com.oblera.shared.events.schema.objects.Actor;
import com.oblera.shared.events.schema.objects.Provider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public abstract class BaseRoutableEvent {

    /**
     * Shared by all events; a Gson instance is thread-safe, so concurrent serialize calls may use
     * it.
     */
    protected static final Gson GSON = new Gson();

    public String schema = "http://schema.oblera.com/events/base-routable-event.json/36.json";
    @SerializedName("@id")
    public String id = UUID.randomUUID().toString();
    public String deployTag;
    public DeployStage deployStage;
    public Provider provider;
    public String published;
    public Actor actor;

    public BaseRoutableEvent(Provider provider) {
        this.provider = provider;
    }

    public static String formatTimestamp(Date timestamp) {
        // Second precision only, unlike BaseBehaviorEvent.formatDate, which keeps milliseconds. Z
        // is literal, valid because the zone is set to UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(timestamp);
    }

    public String serialize() {
        return GSON.toJson(this);
    }

    /**
     * The result is an anonymous subclass holding only the fields declared here, so subclass
     * fields present in the JSON are dropped. Returns null on malformed JSON. Gson also yields
     * null for empty input. The log may be null.
     */
    public static BaseRoutableEvent deserialize(String text, SPTLog log) {
        try {
            // The class is abstract, so Gson is handed a plain instance to fill.
            return GSON.newBuilder()
                    .registerTypeAdapter(BaseRoutableEvent.class, (InstanceCreator<BaseRoutableEvent>) type -> new BaseRoutableEvent(null) { })
                    .create()
                    .fromJson(text, BaseRoutableEvent.class);
        } catch (JsonSyntaxException e) {
            if (log != null) {
                log.d("BaseRoutableEvent", "Unable to deserialize BaseRoutableEvent");
            }
            return null;
        }
    }

    public enum DeployStage {dev, pre, pro}

}
