/*
 * Root of the schema objects: holds shared Gson instances for JSON writing and reading, and the
 * sdrn id builder that subclasses call from their constructors.
 */
package com.oblera.shared.events.schema.objects;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.oblera.shared.events.SDKGson;
import com.oblera.shared.events.log.SPTLog;
import com.oblera.shared.events.util.ModelUtil;

public abstract class SchemaObjectWithoutType {
    /**
     * Static and shared by all instances; reading uses the SDK-configured Gson, while writing uses
     * a default Gson.
     */
    protected static final Gson       gsonDeserializer;
    protected static final Gson       gsonSerializer;
    static {
        gsonDeserializer = SDKGson.createDBGson();
        gsonSerializer = new Gson();
    }
    private static final String TAG = SchemaObjectWithoutType.class.getName();


    public String                     serialize() {
        return gsonSerializer.toJson(this);
    }

    /**
     * Parses into a SchemaObjectWithType; malformed JSON returns null and is logged only when log
     * is non-null.
     */
    public static SchemaObjectWithoutType deserialize(final String config, final SPTLog log) {
        try {
            return gsonDeserializer.fromJson(config, new TypeToken<SchemaObjectWithType>() {
            }.getType());
        } catch (final JsonSyntaxException e) {
            if (log != null)
                log.d(TAG, "Unable to deserialize SchemaObjectWithType:" + config);
        }
        return null;
    }

    /**
     * contentType is not validated. Null clientId or key throws NullPointerException; a bad
     * clientId, or a key starting with "sdrn:" or "urn:", throws IllegalArgumentException;
     * ("abc","user","7") gives "sdrn:abc:user:7".
     */
    public static String buildSdrnId(final String clientId, final String contentType, final String key) {
        ModelUtil.checkValidClientId(clientId);
        ModelUtil.checkNotSdrnUrn(key, "rest");
        return "sdrn:" + clientId + ":" + contentType + ":" + key;
    }
}
