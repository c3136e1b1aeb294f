/*
 * Unlike Article, the caller chooses the type string passed up with the client id and key.
 */
package com.oblera.shared.events.schema.objects;

public class BaseContent extends SchemaObjectWithId {

    public BaseContent(final String clientId, final String contentType, final String key) {
        super(clientId, contentType, key);
    }
}
