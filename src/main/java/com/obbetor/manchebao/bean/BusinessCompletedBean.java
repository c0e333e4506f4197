package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCompletedBean {

    public String id;
    public String startPlace;
    public String endPlace;
    public String sendDate;
    public String goodsType;
    public String goodsWeight;
    public String pay;
    public String driverName;
    public String plateNumber;
    public String payDate;

    public void fromJson(JSONObject json) {
        id = json.optString("id");
        startPlace = json.optString("startPlace");
        endPlace = json.optString("endPlace");
        sendDate = json.optString("sendDate");
        goodsType = json.optString("goodsType");
        goodsWeight = json.optString("goodsWeight");
        pay = json.optString("pay");
        driverName = json.optString("driverName");
        plateNumber = json.optString("plateNumber");
        payDate = json.optString("payDate");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("startPlace", startPlace);
            json.put("endPlace", endPlace);
            json.put("sendDate", sendDate);
            json.put("goodsType", goodsType);
            json.put("goodsWeight", goodsWeight);
            json.put("pay", pay);
            json.put("driverName", driverName);
            json.put("plateNumber", plateNumber);
            json.put("payDate", payDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static BusinessCompletedBean createFromJson(JSONObject json) {
        BusinessCompletedBean bean = new BusinessCompletedBean();
        bean.fromJson(json);
        return bean;
    }
}
