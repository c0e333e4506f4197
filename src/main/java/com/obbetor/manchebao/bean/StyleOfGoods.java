package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleOfGoods {

    public String id;
    public String type;

    public void fromJson(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static StyleOfGoods createFromJson(JSONObject json) {
        StyleOfGoods bean = new StyleOfGoods();
        bean.fromJson(json);
        return bean;
    }
}
