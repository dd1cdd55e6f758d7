/*
 * Sends one HTTP request through a shared OkHttp client and reports the outcome to a
 * RequestCallback. execute calls onStart on the calling thread and copies the callback's headers.
 * It POSTs the callback's body when there is one and otherwise sends a GET, then enqueues the
 * call. OkHttp answers on its own threads, and each outcome is posted to the main looper: a 2xx
 * status gives onSuccess with the body text, any other status gives onError with ERROR_REJECTED,
 * and a send or read failure gives onError with ERROR_NETWORK. onComplete follows the success or
 * error call in every case.
 */
package core.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import app.common.CommonUtils;
import core.network.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request, sent off the main thread; the callback hears of it on the main thread.
 */
public class ApiRequest {
    /** The request could not be sent or its answer not read. */
    public static final int ERROR_NETWORK = 1;
    /** The server answered with an error status. */
    public static final int ERROR_REJECTED = 5;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final int requestId;
    private final String url;
    private final RequestCallback callback;

    /** params, when not null, are added to the URL's query. */
    public ApiRequest(Context context, int requestId, String url, Map<String, String> params, RequestCallback callback) {
        this.requestId = requestId;
        this.url = params == null ? url : CommonUtils.buildUrl(url, params);
        this.callback = callback;
    }

    public void execute() {
        Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        Request.Builder request = new Request.Builder().url(url).tag(requestId);
        Map<String, String> headers = callback.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        RequestBody body = callback.getRequestBody();
        if (body != null) {
            request.post(body);
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    callback.onError(e.getMessage(), ERROR_NETWORK);
                    callback.onComplete();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    // The body and status are read here, on OkHttp's thread, because the response
                    // is closed when the try block ends, before the posted task runs.
                    String text = answer.body().string();
                    boolean accepted = answer.isSuccessful();
                    main.post(() -> {
                        if (accepted) {
                            callback.onSuccess(text);
                        } else {
                            // A rejected status reports the request URL, query included, as the
                            // message and drops the body, so a 401 gives onError(url, 5).
                            callback.onError(url, ERROR_REJECTED);
                        }
                        callback.onComplete();
                    });
                } catch (IOException e) {
                    // A body that cannot be read takes the send-failure path, so the callback
                    // still hears ERROR_NETWORK and onComplete exactly once.
                    onFailure(call, e);
                }
            }
        });
    }
}
