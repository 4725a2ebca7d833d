package com.pridefen.videoads.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the ad server: a JSON object, or {"error": message} when the server refuses.
 * No answer, unreadable content and an error answer all make the response an error.
 */
abstract class ServerResponse {
    private String errorMessage;

    public boolean isError() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    void read(String content) {
        if (content == null) {
            errorMessage = "No Response";
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            // "error" is checked first, so an error answer is never read for data even if it
            // carries some.
            if (json.has("error")) {
                errorMessage = json.getString("error");
            } else {
                readData(json);
            }
        } catch (JSONException e) {
            errorMessage = "Unreadable Response";
        }
    }

    /**
     * A JSONException thrown here turns the response into "Unreadable Response".
     */
    abstract void readData(JSONObject json) throws JSONException;
}
