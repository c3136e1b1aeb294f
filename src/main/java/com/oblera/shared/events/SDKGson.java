/*
 * Builds the Gson used to store and restore schema objects whose declared type is
 * SchemaObjectWithType. The runtime type adapter factory adds a "@type" property with the
 * subtype's label on write. On read, it uses that property to choose which concrete class to
 * build.
 */
package com.oblera.shared.events;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.oblera.shared.events.schema.objects.Account;
import com.oblera.shared.events.schema.objects.Application;
import com.oblera.shared.events.schema.objects.Article;
import com.oblera.shared.events.schema.objects.Attachment;
import com.oblera.shared.events.schema.objects.BaseContent;
import com.oblera.shared.events.schema.objects.BusinessTransaction;
import com.oblera.shared.events.schema.objects.ClassifiedAd;
import com.oblera.shared.events.schema.objects.Confirmation;
import com.oblera.shared.events.schema.objects.Content;
import com.oblera.shared.events.schema.objects.Device;
import com.oblera.shared.events.schema.objects.Discount;
import com.oblera.shared.events.schema.objects.Experiment;
import com.oblera.shared.events.schema.objects.Form;
import com.oblera.shared.events.schema.objects.Frontpage;
import com.oblera.shared.events.schema.objects.GeoCoordinates;
import com.oblera.shared.events.schema.objects.Job;
import com.oblera.shared.events.schema.objects.Listing;
import com.oblera.shared.events.schema.objects.Location;
import com.oblera.shared.events.schema.objects.MarketplaceCategory;
import com.oblera.shared.events.schema.objects.MarketplaceItem;
import com.oblera.shared.events.schema.objects.Message;
import com.oblera.shared.events.schema.objects.NetworkConnectivity;
import com.oblera.shared.events.schema.objects.NotificationContent;
import com.oblera.shared.events.schema.objects.Organization;
import com.oblera.shared.events.schema.objects.Page;
import com.oblera.shared.events.schema.objects.Payment;
import com.oblera.shared.events.schema.objects.PhoneContact;
import com.oblera.shared.events.schema.objects.PostalAddress;
import com.oblera.shared.events.schema.objects.PremiumFeature;
import com.oblera.shared.events.schema.objects.Property;
import com.oblera.shared.events.schema.objects.Provider;
import com.oblera.shared.events.schema.objects.Rating;
import com.oblera.shared.events.schema.objects.RatingResult;
import com.oblera.shared.events.schema.objects.SchemaObjectWithType;
import com.oblera.shared.events.schema.objects.Subscription;
import com.oblera.shared.events.schema.objects.Tracker;
import com.oblera.shared.events.schema.objects.TypedContent;
import com.oblera.shared.events.schema.objects.UIElement;
import com.oblera.shared.events.schema.objects.Vehicle;
import com.oblera.shared.events.schema.objects.Video;

/**
 * Class that holds Gson objects that have been enhanced according to the SDK needs.
 *
 */

public class SDKGson {


    /**
     * Each call builds a new, independent Gson instance, so callers that parse often should keep
     * one rather than call this repeatedly. Gson instances are thread-safe once created, so one
     * can be shared.
     */
    public static Gson createDBGson() {
        // Every label equals the simple name of its class, so an Account is written with
        // "@type":"Account" and read back as an Account. Reading a label with no registered
        // subtype, or writing an unregistered subclass, makes the factory throw a
        // JsonParseException. So any new SchemaObjectWithType subclass that can appear here must
        // be registered in this chain. Registering the same class or label twice throws
        // IllegalArgumentException while this chain runs. Error and System are written fully
        // qualified because their simple names would otherwise resolve to java.lang.Error and
        // java.lang.System.
        return new GsonBuilder()
                .registerTypeAdapterFactory(RuntimeTypeAdapterFactory.of(SchemaObjectWithType.class, "@type")
                        .registerSubtype(Account.class, "Account")
                        .registerSubtype(Application.class, "Application")
                        .registerSubtype(Article.class, "Article")
                        .registerSubtype(Attachment.class, "Attachment")
                        .registerSubtype(BaseContent.class, "BaseContent")
                        .registerSubtype(BusinessTransaction.class, "BusinessTransaction")
                        .registerSubtype(ClassifiedAd.class, "ClassifiedAd")
                        .registerSubtype(Confirmation.class, "Confirmation")
                        .registerSubtype(Content.class, "Content")
                        .registerSubtype(Device.class, "Device")
                        .registerSubtype(Discount.class, "Discount")
                        .registerSubtype(com.oblera.shared.events.schema.objects.Error.class, "Error")
                        .registerSubtype(Experiment.class, "Experiment")
                        .registerSubtype(Form.class, "Form")
                        .registerSubtype(Frontpage.class, "Frontpage")
                        .registerSubtype(GeoCoordinates.class, "GeoCoordinates")
                        .registerSubtype(Job.class, "Job")
                        .registerSubtype(Listing.class, "Listing")
                        .registerSubtype(Location.class, "Location")
                        .registerSubtype(MarketplaceCategory.class, "MarketplaceCategory")
                        .registerSubtype(MarketplaceItem.class, "MarketplaceItem")
                        .registerSubtype(Message.class, "Message")
                        .registerSubtype(NetworkConnectivity.class, "NetworkConnectivity")
                        .registerSubtype(NotificationContent.class, "NotificationContent")
                        .registerSubtype(Organization.class, "Organization")
                        .registerSubtype(Page.class, "Page")
                        .registerSubtype(Payment.class, "Payment")
                        .registerSubtype(PhoneContact.class, "PhoneContact")
                        .registerSubtype(PostalAddress.class, "PostalAddress")
                        .registerSubtype(PremiumFeature.class, "PremiumFeature")
                        .registerSubtype(Property.class, "Property")
                        .registerSubtype(Provider.class, "Provider")
                        .registerSubtype(Rating.class, "Rating")
                        .registerSubtype(RatingResult.class, "RatingResult")
                        .registerSubtype(Subscription.class, "Subscription")
                        .registerSubtype(com.oblera.shared.events.schema.objects.System.class, "System")
                        .registerSubtype(Tracker.class, "Tracker")
                        .registerSubtype(TypedContent.class, "TypedContent")
                        .registerSubtype(UIElement.class, "UIElement")
                        .registerSubtype(Vehicle.class, "Vehicle")
                        .registerSubtype(Video.class, "Video")
                ).create();
    }

}
