/*
 * An event for a custom action; its subtype is always namespaced with a "custom:" prefix.
 */
package com.oblera.shared.events.schema.events;

import com.oblera.shared.events.schema.objects.Provider;
import com.oblera.shared.events.schema.objects.Tracker;

import java.util.HashMap;

/**
 * An event meant to represent a custom action that needs to be tracked
 */

public class CustomEvent extends BaseBehaviorEvent {

    public String subtype;

    @SuppressWarnings("UnusedDeclaration")
    public Tracker tracker;

    @SuppressWarnings("UnusedDeclaration")
    public HashMap<String, String> custom;

    public CustomEvent(String subtype, Provider provider) {
        super("CustomEvent", provider);

        this.schema = "http://schema.oblera.com/events/custom-event.json/89.json";
        // For example, "share" becomes "custom:share". A null subtype becomes "custom:null" rather
        // than failing.
        this.subtype = "custom:" + subtype;
    }
}
