// Stand-in for Facebook sign-in (com.facebook), which can't be reached here: only the members the app calls.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "me" request answers the signed-in account's id, name and email (the fields asked for that
 * the stand-in knows), on the main thread.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        // Without a fields parameter this also answers email, which the real Graph API leaves out.
        final String fields = parameters.getString("fields", "id,name,email");
        try {
            for (String field : fields.split(",")) {
                if (field.equals("id")) {
                    me.put("id", accessToken.userId);
                } else if (field.equals("name")) {
                    me.put("name", accessToken.name);
                } else if (field.equals("email") && accessToken.email != null) {
                    me.put("email", accessToken.email);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
