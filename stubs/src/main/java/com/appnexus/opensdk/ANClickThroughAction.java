// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.ANClickThroughAction (not
// served).
package com.appnexus.opensdk;

public enum ANClickThroughAction {
    OPEN_SDK_BROWSER,
    OPEN_DEVICE_BROWSER,
    RETURN_URL
}
