// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.configuration.AdUnitConfiguration (not
// served).
package org.prebid.mobile.configuration;

public interface AdUnitConfiguration {
    String getConfigId();
}
