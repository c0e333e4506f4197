package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class Length {

    public String id;
    public String length;

    public void fromJson(JSONObject json) {
        id = json.optString("id");
        length = json.optString("length");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("length", length);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static Length createFromJson(JSONObject json) {
        Length bean = new Length();
        bean.fromJson(json);
        return bean;
    }
}
