/*
 * Runs API requests on OkHttp's background threads and reports each outcome to a
 * WebServiceCallback on the main thread. getData checks connectivity, asks HTTPClient for the
 * request and enqueues it. A transport failure becomes OnNetworkNotConnected. Otherwise the answer
 * is read in the background and posted to deliver, which sorts it into OnSuccess or OnFailure. One
 * shared instance holds the OkHttp client and the main-thread handler.
 */
package com.at.virbac.util.web;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.at.virbac.R;
import com.at.virbac._debug.DebugLog;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends every API request in the background and answers on the main thread: OnSuccess with the
 * JSON answer, OnFailure when the server refuses (HTTP error or response_code other than "1"),
 * OnNetworkNotConnected when there is no network or the server can't be reached.
 */
public class AsyncWebClient {

    private static final String TAG = "V_" + AsyncWebClient.class.getSimpleName();

    public interface WebServiceCallback {
        void OnSuccess(JSONObject result);

        void OnFailure(int statusCode, String message);

        void OnNetworkNotConnected();
    }

    private static AsyncWebClient asyncWebClientObj = null;

    /**
     * Every call shares this client, so connections are reused. A connect over 30 s or a read over
     * 60 s ends in onFailure and so in OnNetworkNotConnected.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * Callback methods run on the main looper through this handler, so callers may touch views
     * from them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AsyncWebClient getInstance() {
        if (asyncWebClientObj == null) {
            asyncWebClientObj = new AsyncWebClient();
        }
        return asyncWebClientObj;
    }

    /**
     * The API address: the string resource api_url, unless the system property api.url is set.
     */
    public static String getBaseUrl(Context context) {
        // The system property wins when it is set; the tests set api.url to their local server's
        // address before launching the app.
        return System.getProperty("api.url", context.getString(R.string.api_url));
    }

    public void getData(final Activity activity, final RequestParams params, final WebServiceCallback callback,
                        final String method, final boolean showProgress) {
        // With no network no request is made, and OnNetworkNotConnected runs at once on the
        // caller's thread rather than through the handler.
        if (!NetworkUtil.isConnected(activity, false)) {
            callback.OnNetworkNotConnected();
            return;
        }
        DebugLog.d(TAG, method + " " + params.getParams());
        // Only a method equal to POST, ignoring case, builds a form POST; any other value, null
        // included, builds a GET.
        client.newCall(HTTPClient.getRequest(getBaseUrl(activity), params, "POST".equalsIgnoreCase(method)))
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.OnNetworkNotConnected();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final int code = response.code();
                        // The body is read here on the background thread because reading it is
                        // blocking I/O. A missing body becomes an empty string, which deliver then
                        // reports as a failure.
                        final String body = response.body() == null ? "" : response.body().string();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                deliver(code, body, callback);
                            }
                        });
                    }
                });
    }

    public void updateUserProfileData(final Activity activity, final RequestParams params,
                                      final WebServiceCallback callback, final String method,
                                      final boolean showProgress) {
        getData(activity, params, callback, method, showProgress);
    }

    /**
     * A body that is not a JSON object gives OnFailure with the raw body as message, so an empty
     * body with code 200 gives OnFailure(200, ""). A 404 with {"response_message":"x"} gives
     * OnFailure(404, "x"), a 200 with response_code "0" also fails, and a 200 without
     * response_code succeeds.
     */
    private void deliver(int code, String body, WebServiceCallback callback) {
        JSONObject result;
        try {
            result = new JSONObject(body);
        } catch (JSONException e) {
            callback.OnFailure(code, body);
            return;
        }
        if (code < 200 || code >= 300) {
            callback.OnFailure(code, result.optString("response_message"));
        } else if (result.has("response_code") && !"1".equals(result.optString("response_code"))) {
            callback.OnFailure(code, result.optString("response_message"));
        } else {
            callback.OnSuccess(result);
        }
    }
}
