// Stands in for android.net.ssl.InvalidEchDataException, a class of a newer Android than the SDK 35
// runtime Robolectric hosts. okhttp-android names it in a catch clause of its Android socket
// adapter, and without it OkHttp's platform class cannot load, so no OkHttp client can be built.
package android.net.ssl;

public class InvalidEchDataException extends Exception {

    public InvalidEchDataException(String message) {
        super(message);
    }
}
