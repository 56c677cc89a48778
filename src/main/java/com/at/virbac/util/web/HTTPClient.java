/*
 * Turns a base URL and RequestParams into an OkHttp request, adding the stored token first when
 * the params lack one. For POST the params go in a form body; otherwise they become query
 * parameters on the URL.
 */
package com.at.virbac.util.web;

import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.model.RequestParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds the OkHttp requests to the API. The signed-in user's stored token goes with every
 * request that does not carry one already.
 */
public class HTTPClient {

    public static Request getRequest(String url, RequestParams params, boolean isPost) {
        final String token = SharedPrefer.getString(SharedPrefer.TOKEN);
        // Adds to the caller's own params object, so the token stays in it afterwards. A token
        // already in params is never overwritten, and a null or empty stored token is not added.
        if (token != null && !token.isEmpty() && !params.has("token")) {
            params.put("token", token);
        }
        if (isPost) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                // Null values go out as empty strings, here and in the query below.
                body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            return new Request.Builder().url(url).post(body.build()).build();
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).get().build();
    }
}
