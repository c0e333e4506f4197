package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertBean {

    public String imageUri;
    public String linkUri;

    public void fromJson(JSONObject json) {
        imageUri = json.optString("imageUri");
        linkUri = json.optString("linkUri");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("imageUri", imageUri);
            json.put("linkUri", linkUri);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static AdvertBean createFromJson(JSONObject json) {
        AdvertBean bean = new AdvertBean();
        bean.fromJson(json);
        return bean;
    }
}
