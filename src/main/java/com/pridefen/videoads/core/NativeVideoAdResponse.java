/*
 * Reads a slot's native video ads from an "ads" array, using the shared ServerResponse parsing,
 * and keeps them in server order for getDataList and getFirstData.
 */
package com.pridefen.videoads.core;

import com.pridefen.videoads.vo.NativeVideoAdData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's native video ads of a slot: {"ads": [{...}, ...]}.
 */
public class NativeVideoAdResponse extends ServerResponse {
    private List<NativeVideoAdData> dataList;

    public static NativeVideoAdResponse parse(String content) {
        NativeVideoAdResponse response = new NativeVideoAdResponse();
        response.read(content);
        return response;
    }

    @Override
    void readData(JSONObject json) {
        // Unlike the creative list, a missing "ads" is not an error; dataList then stays null.
        JSONArray ads = json.optJSONArray("ads");
        if (ads != null) {
            dataList = new ArrayList<>();
            for (int i = 0; i < ads.length(); i++) {
                // An entry that is not an object becomes a null element, because fromJson returns
                // null for null.
                dataList.add(NativeVideoAdData.fromJson(ads.optJSONObject(i)));
            }
        }
    }

    public List<NativeVideoAdData> getDataList() {
        return dataList;
    }

    public NativeVideoAdData getFirstData() {
        return dataList.get(0);
    }
}
