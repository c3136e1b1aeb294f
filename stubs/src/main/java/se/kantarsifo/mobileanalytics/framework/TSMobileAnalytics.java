// Stand-in for the Kantar Sifo mobile analytics SDK's
// se.kantarsifo.mobileanalytics.framework.TSMobileAnalytics (not served): the panel measurement
// framework. A tag sent while the framework exists is logged; no panel server is reachable.
package se.kantarsifo.mobileanalytics.framework;

import android.app.Activity;
import android.util.Log;

public final class TSMobileAnalytics {
    private static final String TAG = "TSMobileAnalytics";

    private static TSMobileAnalytics instance;

    private final String cpId;
    private final String applicationName;
    private final boolean panelistTrackingOnly;

    private TSMobileAnalytics(Builder builder) {
        this.cpId = builder.cpId;
        this.applicationName = builder.applicationName;
        this.panelistTrackingOnly = builder.panelistTrackingOnly;
    }

    public static final class Builder {
        private String cpId;
        private String applicationName;
        private boolean panelistTrackingOnly;

        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public Builder setApplicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public Builder setPanelistTrackingOnly(boolean panelistTrackingOnly) {
            this.panelistTrackingOnly = panelistTrackingOnly;
            return this;
        }

        public TSMobileAnalytics build() {
            return new TSMobileAnalytics(this);
        }
    }

    /** Makes the built framework the running one; null when it lacks its cpId or name. */
    public static synchronized TSMobileAnalytics createInstance(Activity activity, TSMobileAnalytics framework) {
        if (framework == null || framework.cpId == null || framework.applicationName == null) return null;
        instance = framework;
        return instance;
    }

    public static synchronized TSMobileAnalytics getInstance() {
        return instance;
    }

    public static synchronized void destroyFramework() {
        instance = null;
    }

    public void sendTag(String category) {
        Log.i(TAG, applicationName + " (" + cpId + "): " + category);
    }
}
