// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.mar.MultiAdRequestListener
// (not served).
package com.appnexus.opensdk.mar;

import com.appnexus.opensdk.ResultCode;

public interface MultiAdRequestListener {
    void onMultiAdRequestCompleted();

    void onMultiAdRequestFailed(ResultCode code);
}
