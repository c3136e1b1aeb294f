// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.exceptions.AdException (not served).
package org.prebid.mobile.api.exceptions;

public class AdException extends Exception {
    public static final String SERVER_ERROR = "SDK encountered an issue with the server";

    public AdException(String type, String message) {
        super(type + ": " + message);
    }
}
