/*
 * Holds one comment entry's fields as strings and copies them to and from org.json under keys
 * equal to the field names. createFromJson pairs a new instance with fromJson.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverCommentBean {
   public String commentDate;
    public String truckType;
    public String shipperName;
    public String truckLoad;
    public String orderEndPlace;
    public String commentContent;
    public String orderStartPlace;
    public String goodsPhoto;

    /**
     * Missing keys become "", so no field is null afterwards. Because JSONException is declared,
     * callers, including createFromJson, must still handle it.
     */
    public void fromJson(JSONObject json) throws JSONException {
        commentDate= json.optString("commentDate");
        truckType = json.optString("truckType");
        shipperName= json.optString("shipperName");
        truckLoad = json.optString("truckLoad");
        orderEndPlace= json.optString("orderEndPlace");
        commentContent= json.optString("commentContent");
        orderStartPlace= json.optString("orderStartPlace");
        goodsPhoto= json.optString("goodsPhoto");
    }

    /**
     * Fields that are still null are dropped from the output, and any JSONException from put is
     * printed while the partial object is returned.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("commentDate", commentDate);
            json.put("truckType", truckType);
            json.put("shipperName", shipperName);
            json.put("truckLoad", truckLoad);
            json.put("orderEndPlace", orderEndPlace);
            json.put("commentContent", commentContent);
            json.put("orderStartPlace", orderStartPlace);
            json.put("goodsPhoto", goodsPhoto);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static DriverCommentBean createFromJson(JSONObject jsonObject) throws JSONException {
        DriverCommentBean driverCommentBean = new DriverCommentBean();
        driverCommentBean.fromJson(jsonObject);
        return driverCommentBean;
    }
}
