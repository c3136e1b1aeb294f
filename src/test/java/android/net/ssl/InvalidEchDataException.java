// Stands in for the Android 16 platform class android.net.ssl.InvalidEchDataException, which the
// Robolectric SDK 35 runtime lacks: OkHttp 5's Android platform names it as a catch type, so
// without it no OkHttpClient can be built in tests.
package android.net.ssl;

import javax.net.ssl.SSLException;

public class InvalidEchDataException extends SSLException {
    public InvalidEchDataException(String message) {
        super(message);
    }
}
