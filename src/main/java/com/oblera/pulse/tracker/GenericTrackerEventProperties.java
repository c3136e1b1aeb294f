/*
 * Fills a tracker event with shared metadata and returns the same object it received. It adds
 * provider, actor, device and tracker objects from JsonObjectFactories, a location when one is
 * available, a creation timestamp taken when apply runs, and a fixed @id of "0". Existing members
 * with these names are replaced.
 */
package com.oblera.pulse.tracker;

import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.environment.DeployStage;
import com.oblera.pulse.tracker.environment.PulseEnvironment;

import java.util.Date;

class GenericTrackerEventProperties implements Transform {

    @Override
    public JsonObject apply(JsonObject event, PulseEnvironment environment) {
        String deployStage = environment.getDeployStage();
        // The stage is written only when it is set and differs from the PRO value, so production
        // events carry no deployStage.
        if (deployStage != null && !DeployStage.PRO.getValue().equals(deployStage)) {
            event.addProperty("deployStage", deployStage);
        }
        String deployTag = environment.getDeployTag();
        if (deployTag != null) {
            event.addProperty("deployTag", deployTag);
        }
        event.add("provider", JsonObjectFactories.createProvider(environment));
        event.addProperty("@id", "0");
        event.add("actor", JsonObjectFactories.createActor());
        event.addProperty("creationDate", Helpers.formatDate(new Date()));
        event.add("device", JsonObjectFactories.createDevice(environment));
        event.add("tracker", JsonObjectFactories.createTracker(environment));
        JsonObject geoCoordinatesJson = JsonObjectFactories.createGeoCoordinates(environment);
        if(geoCoordinatesJson != null){
            event.add("location", geoCoordinatesJson);
        }
        return event;
    }
}
