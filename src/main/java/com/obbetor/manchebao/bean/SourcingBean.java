/*
 * Represents a goods-source order as public string fields mapped one-to-one onto org.json keys of
 * the same name. This includes the hasRobbered and phone keys that DriverBusinessBean lacks.
 * fromJson and toJson mirror each other key for key, and createFromJson is the factory that fills
 * a new instance through fromJson.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class SourcingBean {

    public String hasRobbered;
    public String endPlace;
    public String truckLengthId ;
    public String status;
    public String remark   ;
    public String hasPublish;
    public String goodsPhoto;
    public String sendDate ;
    public String id ;
    public String driverId ;
    public String truckTypeId;
    public String goodsTypeId ;
    public String startPlace;
    public String pay   ;
    public String payDate   ;
    public String goodsWeight   ;
    public String phone   ;
    public String truckLength ;
    public String truckType   ;
    public String goodsType ;


    /**
     * Every field is read with optString, so flags such as hasRobbered and hasPublish stay strings
     * and must be compared as text. A JSON true becomes "true", and a missing key becomes "".
     */
    public void fromJson(JSONObject json) {
        hasRobbered = json.optString("hasRobbered");
        endPlace = json.optString("endPlace");
        truckLengthId = json.optString("truckLengthId");
        status = json.optString("status");
        remark = json.optString("remark");
        hasPublish = json.optString("hasPublish");
        goodsPhoto = json.optString("goodsPhoto");
        sendDate = json.optString("sendDate");
        id = json.optString("id");
        driverId = json.optString("driverId");
        truckTypeId = json.optString("truckTypeId");
        goodsTypeId = json.optString("goodsTypeId");
        startPlace = json.optString("startPlace");
        pay = json.optString("pay");
        payDate = json.optString("payDate");
        goodsWeight = json.optString("goodsWeight");
        phone = json.optString("phone");
        truckLength = json.optString("truckLength");
        truckType = json.optString("truckType");
        goodsType = json.optString("goodsType");
    }

    /**
     * Booleans or numbers that were read in are written back as strings; for example, a pay of 200
     * round-trips as "200". Fields never set are null and are dropped from the object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("hasRobbered", hasRobbered);
            json.put("endPlace", endPlace);
            json.put("truckLengthId", truckLengthId);
            json.put("status", status);
            json.put("remark", remark);
            json.put("hasPublish", hasPublish);
            json.put("goodsPhoto", goodsPhoto);
            json.put("sendDate", sendDate);
            json.put("id", id);
            json.put("driverId", driverId);
            json.put("truckTypeId", truckTypeId);
            json.put("goodsTypeId", goodsTypeId);
            json.put("startPlace", startPlace);
            json.put("pay", pay);
            json.put("payDate", payDate);
            json.put("goodsWeight", goodsWeight);
            json.put("phone", phone);
            json.put("truckLength", truckLength);
            json.put("truckType", truckType);
            json.put("goodsType", goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public static SourcingBean createFromJson(JSONObject json) {
        SourcingBean bean = new SourcingBean();
        bean.fromJson(json);
        return bean;
    }
}
