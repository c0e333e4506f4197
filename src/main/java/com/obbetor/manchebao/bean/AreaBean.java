package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaBean {

    public String classId;
    public String className;

    public void fromJson(JSONObject json) {
        classId = json.optString("classId");
        className = json.optString("className");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("classId", classId);
            json.put("className", className);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static AreaBean createFromJson(JSONObject json) {
        AreaBean bean = new AreaBean();
        bean.fromJson(json);
        return bean;
    }
}
