// Stand-in for the Facebook SDK's GraphRequest: not the real SDK; lets the app's code run on this machine.
// A "me" request answers with the stand-in account (StandInFacebookAccount) on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Answers from StandInFacebookAccount on the main looper without any network call, unlike the
     * SDK, which sends the request to the Graph API in the background.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAccessToken == null) {
                mCallback.onCompleted(null, new GraphResponse());
                return;
            }
            JSONObject me = meObject();
            mCallback.onCompleted(me, new GraphResponse());
        });
    }

    // The fields named in the "fields" parameter (id and name when none is named).
    private JSONObject meObject() {
        JSONObject all = new JSONObject();
        JSONObject me = new JSONObject();
        try {
            all.put("id", StandInFacebookAccount.id);
            all.put("name", StandInFacebookAccount.getName());
            all.put("first_name", StandInFacebookAccount.firstName);
            all.put("last_name", StandInFacebookAccount.lastName);
            all.put("email", StandInFacebookAccount.email);
            all.put("picture", new JSONObject().put("data", new JSONObject().put("url", StandInFacebookAccount.pictureUrl)));
            String fields = mParameters.getString("fields", "id,name");
            for (String field : fields.split(",")) {
                String key = field.trim();
                if (all.has(key)) {
                    me.put(key, all.get(key));
                }
            }
        } catch (JSONException e) {
            Log.e("TAG", "meObject: " + e.getMessage());
        }
        return me;
    }
}
