/*
 * Event that reports a problem found by the platform or a third party. It names who reported it,
 * where it came from and a content object. That object carries an identifier, a severity level, a
 * message, tags and typed details.
 */
package com.oblera.shared.events.schema.events;

import com.google.gson.annotations.SerializedName;
import com.oblera.shared.events.schema.objects.Actor;
import com.oblera.shared.events.schema.objects.Provider;
import com.oblera.shared.events.schema.objects.SchemaObjectWithType;
import com.oblera.shared.events.schema.objects.TypedContent;

import java.util.List;
import java.util.Set;

/**
 * An event for notifying the sdk consumer about problems with the platform, be it internal or
 * third party.
 */
@SuppressWarnings("UnusedDeclaration")
public class ReportEvent extends BaseRoutableEvent {

    @SerializedName("@type")
    public String type;
    public Intent intent;
    public ReportEventOrigin origin;
    public ReportEventContent object;
    public String clientProviderId;
    public String event;

    public ReportEvent(ReportType type, Actor actor, String clientProviderId,
                       ReportEventOrigin origin, Provider provider, ReportEventContent object, String eventAddress) {
        super(provider);

        this.schema = "http://schema.oblera.com/events/report-event.json/49.json";
        // Enum name, so only "Automatic" or "Manual" can appear.
        this.type = type.toString();
        this.actor = actor;
        this.clientProviderId = clientProviderId;
        this.origin = origin;
        this.provider = provider;
        // Stored under the JSON key "event".
        this.event = eventAddress;
        this.object = object;
    }

    public enum Intent {Accept, Confirm, Create, Delete, Open, Close, Hide, Play, Pause, Share, Favorite, Recommend,
        Save, Send, Update, Dismiss}

    public enum ReportType {Automatic, Manual}

    public enum EntityType {DataSet, SDK, System}

    public static class ReportEventOrigin extends SchemaObjectWithType {
        // only 'id' and 'name' are present
        public String id;
        public String name;

        public ReportEventOrigin(String id, EntityType type, String name) {
            this.id = id;
            // EntityType name, for example SDK gives "SDK".
            this.atType = type.toString();
            this.name = name;
        }
    }

    public static class ReportEventContent extends SchemaObjectWithType {
        @SerializedName("@id")
        public String id;
        public String name;
        public Set<String> tags;
        public List<TypedContent> details;

        public ReportEventContent(String serviceName, ReporterType reporterType, String reportedId, ReportLevelType reportLevelType,
                                  String message, Set<String> tags, List<TypedContent> details) {
            // Built by buildSdrnId from the service name, the reporter type's name and the
            // reported id.
            this.id = buildSdrnId(serviceName, reporterType.toString(), reportedId);
            // The severity level becomes the content's "@type", for example Warning gives
            // "Warning".
            this.atType = reportLevelType.toString();
            this.name = message;
            this.tags = tags;
            this.details = details;
        }
    }

    /**
     * Names are lowercase because their toString output is passed directly into the content id.
     */
    public enum ReporterType { database, dataset, endpoint, person }

    public enum ReportLevelType {
        Debug, Informational, Notice, Warning, Error, Critical, Alert, Emergency
    }

}
