package com.at.virbac.util.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.at.virbac.Screen;
import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.model.RequestParams;
import com.at.virbac.util.LogoutUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's web client against the running API stand-in: which of its three answers a request
 * reaches, and the stored token that goes with each request.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncWebClientTest {

    private Activity activity;

    @Before
    public void setUp() {
        Screen.backend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Screen.backend();
    }

    @Test
    public void answerOfTheServerReachesOnSuccess() throws Exception {
        String answer = call(params("action", "sliders"), "POST");
        JSONObject result = new JSONObject(answer.substring("success ".length()));
        assertEquals(3, result.getJSONArray("sliders").length());
        assertEquals(answer, call(params("action", "sliders"), "GET"));
    }

    @Test
    public void refusalReachesOnFailureWithTheServersMessage() {
        RequestParams params = params("action", "login", "user_register_type", "email",
                "user_email", "farmer@example.com", "user_password", "wrong");
        assertEquals("failure 200 Wrong password", call(params, "POST"));
    }

    @Test
    public void httpErrorWithoutJsonReachesOnFailure() {
        System.setProperty("api.url", Screen.server().getUrl() + "/images/none.png");
        assertEquals("failure 404 Not found", call(params("action", "sliders"), "GET"));
    }

    @Test
    public void unreachableServerOrNoNetworkReachesOnNetworkNotConnected() {
        System.setProperty("api.url", "http://127.0.0.1:1/ci/api");
        assertEquals("no network", call(params("action", "sliders"), "POST"));

        Screen.backend();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("no network", call(params("action", "sliders"), "POST"));
    }

    @Test
    public void storedTokenGoesWithEachRequestUntilLogoutClearsIt() throws Exception {
        Screen.signIn("farmer@example.com", "farmer123");
        assertEquals("success", call(params("action", "my-products"), "GET").split(" ")[0]);

        LogoutUtil.clearToken(activity);
        assertNull(SharedPrefer.getString(SharedPrefer.TOKEN));
        assertEquals("failure 200 Please log in first", call(params("action", "my-products"), "GET"));
    }

    private static RequestParams params(String... keyValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** Sends the request and waits for its answer: "success JSON", "failure CODE MESSAGE" or "no network". */
    private String call(RequestParams params, String method) {
        final String[] answer = new String[1];
        AsyncWebClient.getInstance().getData(activity, params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                answer[0] = "success " + result;
            }

            @Override
            public void OnFailure(int statusCode, String message) {
                answer[0] = "failure " + statusCode + " " + message;
            }

            @Override
            public void OnNetworkNotConnected() {
                answer[0] = "no network";
            }
        }, method, false);
        Screen.waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
