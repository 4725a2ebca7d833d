/*
 * Turns the server's creative list for a slot into CreativeInfo entries, using the shared
 * ServerResponse parsing, which calls readData only for readable answers that carry no error.
 */
package com.pridefen.videoads.core;

import com.pridefen.videoads.vo.CreativeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's creative list of a slot: {"creatives": [{"cid", "url", "type"}, ...]}.
 */
public class CreativeResponse extends ServerResponse {
    public List<CreativeInfo> creatives = new ArrayList<>();

    public static CreativeResponse parse(String content) {
        CreativeResponse response = new CreativeResponse();
        response.read(content);
        return response;
    }

    @Override
    void readData(JSONObject json) throws JSONException {
        // A missing or non-array "creatives" throws here, and read records that as "Unreadable
        // Response".
        JSONArray list = json.getJSONArray("creatives");
        for (int i = 0; i < list.length(); i++) {
            creatives.add(CreativeInfo.fromJson(list.getJSONObject(i)));
        }
    }
}
