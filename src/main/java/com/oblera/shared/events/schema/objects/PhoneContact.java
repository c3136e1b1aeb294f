/*
 * Message object holding the replied-to ad, a name and a telephone; the constructor throws unless
 * clientId is a valid client id.
 */
package com.oblera.shared.events.schema.objects;

public class PhoneContact extends SchemaObjectWithType {
    public ClassifiedAd      inReplyTo;
    public String            name;
    public String            telephone;

    public PhoneContact(final String clientId) {
        super();

        buildSdrnId(clientId, "phonecontact", "");
    }
}
