/*
 * Holds process-wide LiveData for the tracker's identity state: the environment id, the JWE token,
 * the user id, the tracking flag and the advertising identifiers. The fields are static, so every
 * tracker and every observer in the process shares the same five values. Each one holds null until
 * its first write.
 */
package com.oblera.pulse.tracker.environment;

import androidx.lifecycle.MutableLiveData;

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers;

/**
 * The identity values the tracker publishes; the live data manager writes them.
 */
public final class LiveDataHolder {
    /**
     * As with any MutableLiveData, setValue() must be called on the main thread, while postValue()
     * works from any thread.
     */
    private static final MutableLiveData<String> environmentId = new MutableLiveData<>();
    private static final MutableLiveData<String> jweToken = new MutableLiveData<>();
    private static final MutableLiveData<String> userId = new MutableLiveData<>();
    private static final MutableLiveData<Boolean> doTracking = new MutableLiveData<>();
    private static final MutableLiveData<AdvertisingIdentifiers> advertisingIdentifiers = new MutableLiveData<>();

    private LiveDataHolder() {
    }

    public static MutableLiveData<String> getEnvironmentIdLiveData() {
        return environmentId;
    }

    public static MutableLiveData<String> getJweTokenLiveData() {
        return jweToken;
    }

    public static MutableLiveData<String> getUserIdLiveData() {
        return userId;
    }

    public static MutableLiveData<Boolean> getDoTrackingLiveData() {
        return doTracking;
    }

    public static MutableLiveData<AdvertisingIdentifiers> getAdvertisingIdentifiersLiveData() {
        return advertisingIdentifiers;
    }
}
