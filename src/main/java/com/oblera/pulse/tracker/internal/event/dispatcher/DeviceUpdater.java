/*
 * Replaces placeholder values in the device object of an event template with the identity's JWE
 * token and environment id. A value counts as a placeholder when it is the string "0", an empty
 * string or JSON null. For the environment id, the ids formatted from an empty or "null" id with
 * this organization also count. Real values, missing fields and a non-object device are left
 * unchanged, and each of the two updates touches only its own field.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;
import com.oblera.pulse.tracker.internal.utils.ObleraUtils;

class DeviceUpdater {

    private static final JsonElement ZERO_VALUE = new JsonPrimitive("0");

    private static final JsonElement EMPTY_VALUE = new JsonPrimitive("");

    private static final String DEVICE_ATTR = "device";
    private static final String JWE_IDS_ATTR = "jweIds";
    private static final String ENVIRONMENT_ID_ATTR = "environmentId";

    private final String organization;
    /**
     * Precomputed once, so each update can recognise environment ids that were formatted from an
     * empty or "null" id rather than from a real one.
     */
    private final JsonElement emptyEnvironmentIdValue;
    private final JsonElement nullEnvironmentIdValue;

    DeviceUpdater(PulseEnvironment environment) {
        this.organization = environment.getOrganization();
        this.emptyEnvironmentIdValue = new JsonPrimitive(ObleraUtils.formatEnvironmentId(this.organization, ""));
        this.nullEnvironmentIdValue = new JsonPrimitive(ObleraUtils.formatEnvironmentId(this.organization, "null"));
    }

    public void update(final JsonObject eventTemplate, final Identity identity) {
        if (eventTemplate.has(DEVICE_ATTR)) {
            JsonElement deviceJsonElement = eventTemplate.get(DEVICE_ATTR);
            if (!JsonNull.INSTANCE.equals(deviceJsonElement) && deviceJsonElement.isJsonObject()) {
                JsonObject jsonObject = deviceJsonElement.getAsJsonObject();
                updateJweToken(jsonObject, identity);
                updateEnvironmentId(jsonObject, identity);
            }
        }

    }

    private void updateJweToken(JsonObject jsonObject, Identity identity) {
        if (jsonObject.has(JWE_IDS_ATTR)) {
            JsonElement jweIdsJsonElement = jsonObject.get(JWE_IDS_ATTR);
            if (ZERO_VALUE.equals(jweIdsJsonElement)
                    || EMPTY_VALUE.equals(jweIdsJsonElement)
                    || JsonNull.INSTANCE.equals(jweIdsJsonElement)) {
                // The identity must carry a token whenever a placeholder is found, and the
                // assertion checks this before the value is written.
                AssertionUtils.assertNotNull(
                        "Identity.jweToken is null when updating device field.",
                        identity.jweToken);
                jsonObject.addProperty(JWE_IDS_ATTR, identity.jweToken);
            }
        }
    }

    private void updateEnvironmentId(JsonObject jsonObject, Identity identity) {
        if (jsonObject.has(ENVIRONMENT_ID_ATTR)) {
            JsonElement environmentIdJsonElement = jsonObject.get(ENVIRONMENT_ID_ATTR);
            if (ZERO_VALUE.equals(environmentIdJsonElement)
                    || EMPTY_VALUE.equals(environmentIdJsonElement)
                    || JsonNull.INSTANCE.equals(environmentIdJsonElement)
                    || emptyEnvironmentIdValue.equals(environmentIdJsonElement)
                    || nullEnvironmentIdValue.equals(environmentIdJsonElement)) {
                AssertionUtils.assertNotNull(
                        "Identity.environmentId is null when updating device field.",
                        identity.environmentId);
                // The stored value is formatted the same way as the precomputed placeholders, from
                // the organization and the raw environment id, so the field keeps a single format.
                jsonObject.addProperty(
                        ENVIRONMENT_ID_ATTR,
                        ObleraUtils.formatEnvironmentId(organization, identity.environmentId));
            }
        }
    }
}
