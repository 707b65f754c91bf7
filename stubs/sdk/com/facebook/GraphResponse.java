// Stand-in for the Facebook SDK's GraphResponse: not the real SDK; lets the app's code run on this machine.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJsonObject;
    private final FacebookException mError;

    GraphResponse(JSONObject jsonObject, FacebookException error) {
        mJsonObject = jsonObject;
        mError = error;
    }

    public JSONObject getJSONObject() {
        return mJsonObject;
    }

    public FacebookException getError() {
        return mError;
    }
}
