// Stand-in for the AppNexus (Xandr) mobile SDK's com.appnexus.opensdk.ANUserId (not served): one
// publisher-provided user id and the source it comes from.
package com.appnexus.opensdk;

public class ANUserId {
    private final String source;
    private final String userId;

    public ANUserId(String source, String userId) {
        this.source = source;
        this.userId = userId;
    }
}
