// Stand-in for the Facebook sign-in service: a "me" request answers the signed-in user's name and
// email, or no JSON when nobody is signed in. The answer comes on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        JSONObject me = null;
        if (token != null) {
            try {
                me = new JSONObject().put("name", token.name).put("email", token.email);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer, new GraphResponse(answer));
            }
        });
    }
}
