/*
 * Checks UserDetailsJSONDataParser.parse, which copies a profile into UserDetailsBean's static
 * fields, stores the token through SharedPrefer, and sets the language in SessionManager and the
 * app's locale. The tests clear or seed those shared values first, so the asserts show what parse
 * wrote. They feed it a profile from a sign-in, from a register request sent with the app's
 * AsyncWebClient, or from a string. parse accepts both a JSONObject and a String, and returns
 * false for text that is not JSON.
 */
package com.at.virbac.util.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.at.virbac.Screen;
import com.at.virbac.constants.COUNTRY;
import com.at.virbac.constants.LANGUAGE;
import com.at.virbac.helper.SharedPrefer;
import com.at.virbac.model.RequestParams;
import com.at.virbac.model.UserDetailsBean;
import com.at.virbac.session.SessionManager;
import com.at.virbac.util.web.AsyncWebClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile of the login and register answers (and the session's copy of it) becomes the
 * signed-in user's details, token and app language.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsJSONDataParserTest {

    /**
     * The application context from Screen, set again before every test.
     */
    private Context context;

    @Before
    public void setUp() {
        Screen.backend();
        context = Screen.context();
    }

    @Test
    public void storedLoginProfileGivesTheUserDetailsAndToken() throws Exception {
        JSONObject profile = Screen.signIn("farmer@example.com", "farmer123");
        // With the bean and token cleared first, the values asserted can only come from parse.
        UserDetailsBean.clearData();
        SharedPrefer.saveString(SharedPrefer.TOKEN, null);

        // As LanguageSelectionActivity does at a later start.
        UserDetailsJSONDataParser.parse(context, SessionManager.getInstance(context).getUserFullData());

        assertEquals("farmer@example.com", UserDetailsBean.appuser_email);
        assertEquals("Pieter", UserDetailsBean.appuser_fname);
        assertEquals("Botha Boerdery", UserDetailsBean.appuser_farm_name);
        Map<String, String> farmTypes = new HashMap<>();
        // The map is keyed by farm type id, with the herd-size value as its value.
        farmTypes.put("1", "2");
        farmTypes.put("3", "1");
        assertEquals(farmTypes, UserDetailsBean.appuser_farm_type);
        // parse restores the token that came with the stored profile.
        assertEquals(profile.getString("token"), SharedPrefer.getString(SharedPrefer.TOKEN));
    }

    @Test
    public void countryAndLanguageChosenComeBackInTheRegisteredProfile() throws Exception {
        SessionManager session = SessionManager.getInstance(context);
        // The country and language are taken from the session into the register request.
        session.setUserCountry(COUNTRY.NAMIBIA);
        session.setUserLanguage(LANGUAGE.AFRIKAANS);
        RequestParams params = new RequestParams();
        params.put("action", "register");
        params.put("user_register_type", "email");
        params.put("user_email", "parser-" + System.nanoTime() + "@example.com");
        params.put("user_password", "secret1");
        params.put("country_code", session.getUserCountry());
        params.put("_language_id", session.getUserLanguage());
        // The register answer carries the new user's profile under "profile".
        JSONObject profile = send(params).getJSONObject("profile");

        // Switching to English before parse shows that the language asserted afterwards comes from
        // the profile.
        session.setUserLanguage(LANGUAGE.ENGLISH);
        UserDetailsJSONDataParser.parse(context, profile);

        assertEquals("Namibia", UserDetailsBean.country_name);
        assertEquals(LANGUAGE.AFRIKAANS.name, session.getUserLanguage());
        // parse also applies the profile's language to the context's locale.
        assertEquals("af", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void farmTypesAsTextMissingKeysAndInvalidText() {
        SharedPrefer.saveString(SharedPrefer.TOKEN, "kept");
        UserDetailsBean.appuser_fname = "Earlier";

        // The farm types arrive as a JSON string holding an array; the entry with no id is left
        // out of the map.
        UserDetailsJSONDataParser.parse(context, "{\"appuser_email\": \"a@example.com\", \"appuser_farm_type\":"
                + " \"[{\\\"id\\\": \\\"4\\\", \\\"value\\\": \\\"3\\\"}, {\\\"value\\\": \\\"1\\\"}]\"}");
        // A missing first name becomes an empty string, overwriting the earlier value.
        assertEquals("", UserDetailsBean.appuser_fname);
        // The profile has no token key, so the stored token stays as it was.
        assertEquals("kept", SharedPrefer.getString(SharedPrefer.TOKEN));
        Map<String, String> farmTypes = new HashMap<>();
        farmTypes.put("4", "3");
        assertEquals(farmTypes, UserDetailsBean.appuser_farm_type);

        // Text that is not JSON makes parse return false.
        assertFalse(UserDetailsJSONDataParser.parse(context, "not json"));
        // The details from the last good parse are kept.
        assertEquals("a@example.com", UserDetailsBean.appuser_email);
    }

    /** Sends a request with the app's web client and waits for its successful answer. */
    private static JSONObject send(RequestParams params) {
        // A one-element array lets the anonymous callback hand back its result, since the local it
        // captures must be effectively final.
        final JSONObject[] answer = new JSONObject[1];
        // getData takes an Activity, so a bare one is built and set up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsyncWebClient.getInstance().getData(activity, params, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void OnSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void OnFailure(int statusCode, String message) {
                // A failure or a missing network throws an AssertionError inside the callback
                // instead of passing silently.
                throw new AssertionError(message);
            }

            @Override
            public void OnNetworkNotConnected() {
                throw new AssertionError("no network");
            }
        }, "POST", false);
        // Blocks until OnSuccess has stored the answer.
        Screen.waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
