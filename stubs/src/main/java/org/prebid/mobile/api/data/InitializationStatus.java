// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.data.InitializationStatus (not served).
package org.prebid.mobile.api.data;

public enum InitializationStatus {
    SUCCEEDED,
    SERVER_STATUS_WARNING,
    FAILED
}
