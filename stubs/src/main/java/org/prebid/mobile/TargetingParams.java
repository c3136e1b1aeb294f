// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.TargetingParams (not served): the GDPR
// flag and the first-party ext data sent with bid requests.
package org.prebid.mobile;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TargetingParams {
    private static Boolean subjectToGDPR;
    private static final Map<String, Set<String>> extData = new HashMap<>();

    private TargetingParams() {
    }

    public static void setSubjectToGDPR(Boolean value) {
        subjectToGDPR = value;
    }

    public static synchronized void addExtData(String key, String value) {
        Set<String> values = extData.get(key);
        if (values == null) {
            values = new HashSet<>();
            extData.put(key, values);
        }
        values.add(value);
    }

    public static synchronized void removeExtData(String key) {
        extData.remove(key);
    }
}
