/*
 * Copies the newest ready identity into the shared LiveData holders each time the identification
 * manager reports one. It also does this once at creation, so values stored in an earlier run show
 * up.
 */
package com.oblera.pulse.tracker.internal.identity.livedata;

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers;
import com.oblera.pulse.tracker.environment.LiveDataHolder;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;

/**
 * Publishes the newest identity the identity service has answered for.
 */
public class LiveDataManager {
    private final IdentityDao identityDao;

    LiveDataManager(IdentityDao identityDao, IdentificationManager identificationManager) {
        this.identityDao = identityDao;
        identificationManager.addListener(this::publish);
        publish();
    }

    void publish() {
        Identity identity = identityDao.getLastReady();
        // Before any identity is ready nothing is posted, and the holders keep whatever they
        // already had.
        if (identity == null) {
            return;
        }
        // postValue may be called from any thread; observers get only the latest value of each
        // holder.
        LiveDataHolder.getEnvironmentIdLiveData().postValue(identity.environmentId);
        LiveDataHolder.getJweTokenLiveData().postValue(identity.jweToken);
        LiveDataHolder.getUserIdLiveData().postValue(identity.userId);
        LiveDataHolder.getDoTrackingLiveData().postValue(identity.isTrackingAllowed());
        // Only the ad id and PPID come from the row; the other two identifiers are null.
        LiveDataHolder.getAdvertisingIdentifiersLiveData().postValue(
                new AdvertisingIdentifiers(identity.adId, identity.ppId, null, null));
    }
}
