package core.network;

import java.io.InputStream;
import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * What an ApiRequest asks of its caller and reports to it, on the main thread: onStart, then
 * onSuccess or onError, then onComplete.
 */
public interface RequestCallback {
    void onStart();

    /** Extra request headers, or null. */
    HashMap<String, String> getHeaders();

    /** The body to POST, or null for a GET. */
    RequestBody getRequestBody();

    void onSuccess(String response);

    void onStreamResponse(InputStream inputStream);

    /** code is ApiRequest.ERROR_REJECTED when the server refused the request. */
    void onError(String message, int code);

    void onComplete();
}
