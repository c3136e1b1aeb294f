/*
 * Fills in or removes the actor's @id in an event template according to the user's identity. Only
 * a placeholder id is touched: the string "0", an empty string or JSON null. With no user id, the
 * @id is dropped, and the whole actor object goes too if nothing else is left in it; otherwise the
 * @id is set to the user id. A real id, a missing @id or a non-object actor is left as is.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.TextUtils;

class ActorUpdater {

    private static final JsonElement ZERO_VALUE = new JsonPrimitive("0");

    private static final JsonElement EMPTY_VALUE = new JsonPrimitive("");

    private static final String ACTOR_ATTR = "actor";
    private static final String ID_ATTR = "@id";

    public void update(final JsonObject eventTemplate, final Identity identity) {
        if (eventTemplate.has(ACTOR_ATTR)) {
            JsonElement actorJsonElement = eventTemplate.get(ACTOR_ATTR);
            if (!JsonNull.INSTANCE.equals(actorJsonElement) && actorJsonElement.isJsonObject()) {
                JsonObject actorJsonObject = actorJsonElement.getAsJsonObject();
                if (actorJsonObject.has(ID_ATTR)) {
                    JsonElement idJsonElement = actorJsonObject.get(ID_ATTR);
                    // JsonPrimitive compares by value and type, so a numeric 0 does not match the
                    // string "0" here.
                    if (ZERO_VALUE.equals(idJsonElement)
                            || EMPTY_VALUE.equals(idJsonElement)
                            || JsonNull.INSTANCE.equals(idJsonElement)) {
                        if (TextUtils.isEmpty(identity.userId)) {
                            actorJsonObject.remove(ID_ATTR);
                            if (actorJsonObject.entrySet().isEmpty()) { // If there's no other actor field
                                eventTemplate.remove(ACTOR_ATTR);
                            }
                        } else {
                            actorJsonObject.addProperty(ID_ATTR, identity.userId);
                        }
                    }
                }
            }
        }

    }
}
