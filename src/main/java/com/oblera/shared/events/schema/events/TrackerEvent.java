/*
 * Tracker-side behaviour event: takes its "@type" from an EventType and sets the tracker schema,
 * device and tracker. Callers fill page view, origin, location, target, object and intent
 * afterwards.
 */
package com.oblera.shared.events.schema.events;

import com.oblera.shared.events.schema.EventType;
import com.oblera.shared.events.schema.objects.BaseContent;
import com.oblera.shared.events.schema.objects.Content;
import com.oblera.shared.events.schema.objects.Device;
import com.oblera.shared.events.schema.objects.GeoCoordinates;
import com.oblera.shared.events.schema.objects.Provider;
import com.oblera.shared.events.schema.objects.SchemaObjectWithType;
import com.oblera.shared.events.schema.objects.Tracker;

public class TrackerEvent extends BaseBehaviorEvent {
    public Tracker tracker;
    public String pageViewId;
    public BaseContent origin;
    public Device device;
    public GeoCoordinates location;
    public Content target;
    public SchemaObjectWithType object;
    public EventType intent;

    public TrackerEvent(EventType type, Provider provider, Device device, Tracker tracker) {
        // The event type's string form becomes the "@type", and the creation time is stamped in
        // BaseBehaviorEvent.
        super(type.toString(), provider);
        // Must come after super, which has already set the behaviour-event schema.
        this.schema = "http://schema.oblera.com/events/tracker-event.json/128.json";
        this.device = device;
        this.tracker = tracker;
    }
}
