/*
 * Describes the sending client: free-text fields plus a platform type. The constructor fixes the
 * `@id` to an sdrn in the `oblera` namespace.
 */
package com.oblera.shared.events.schema.objects;

import com.google.gson.annotations.SerializedName;
import com.oblera.shared.events.util.ModelUtil;
import com.oblera.shared.events.util.Preconditions;

public class Provider extends SchemaObjectWithType {

    public String            component;

    public String            author;
    public String            product;
    public String            productTag;
    public ProductType       productType;
    /**
     * Sdrn id of the client this provider represents.
     */
    @SerializedName("@id")
    public String            id;

    /**
     * Throws if clientId is null or not made of lowercase letters, digits, dashes and dots; for
     * clientId "shop-1" the id becomes "sdrn:oblera:client:shop-1".
     */
    public Provider(final String clientId) {
        super();

        Preconditions.checkNotNull(clientId);
        ModelUtil.checkValidClientId(clientId);
        this.id = buildSdrnId("oblera", "client", clientId);
    }

    public enum ProductType {
        /**
         * Gson writes MSite as "M-Site"; every other constant is written under its own name.
         */
        Web, ResponsiveWeb, @SerializedName("M-Site")
        MSite, AndroidApp, iOSApp, AndroidTabletApp, iPadApp, WindowsPhoneApp, HybridApp, ReactNativeApp, UniversalWindowsPlatform, Other
    }

    public enum Component {
        knocker, identity, ImageClassifier, ImageSimilarity, messaging, payments, privacy, pulse, smpstream, trust_reputation, zeus
    }


}
