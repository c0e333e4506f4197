/*
 * Converts an order record between org.json and public fields, mostly strings keyed by field name.
 * fromJson also unpacks an "infos" array into three status strings when one is present, and toJson
 * writes those values back under their own names. createFromJson builds a new instance, fills it
 * through fromJson and passes on any JSONException.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverBusinessBean {
    public String truckLengthId;
    public String endPlace;
    public String truckType;
    public String status;
    public String remark;
    public String truckLength;
    public String sendDate ;
    public String hasPublish;
    public String goodsPhoto;
    public String shipperName;
    public String id;
    public String driverId;
    public String truckTypeId;
    public String goodsTypeId;
    public String startPlace;
    public String pay;
    public String payDate ;
    public String goodsWeight;
    public String goodsType;
    public String invoiceUri;

    public String someInfos;
    /**
     * These start as "" so they are defined, and still written by toJson, when no "infos" array is
     * read.
     */
    public String goodState = "";
    public String moneyState = "";
    public String orderState = "";

    public int myRobbberCount;
    public String location ;
    public String driverRobberOrderId ;


    public void fromJson(JSONObject json) throws JSONException {
        endPlace = json.optString("endPlace");
        truckLengthId = json.optString("truckLengthId");
        truckType = json.optString("truckType");
        status = json.optString("status");
        remark = json.optString("remark");
        truckLength = json.optString("truckLength");
        hasPublish = json.optString("hasPublish");
        goodsPhoto = json.optString("goodsPhoto");
        sendDate  = json.optString("sendDate");
        id  = json.optString("id");
        shipperName  = json.optString("shipperName");
        driverId  = json.optString("driverId");
        truckTypeId  = json.optString("truckTypeId");
        goodsTypeId  = json.optString("goodsTypeId");
        startPlace  = json.optString("startPlace");
        pay = json.optString("pay");
        payDate  = json.optString("payDate");
        goodsWeight  = json.optString("goodsWeight");
        goodsType  = json.optString("goodsType");
        // optInt yields 0 when the key is missing or cannot be read as a number.
        myRobbberCount = json.optInt("myRobbberCount");
        location  = json.optString("location");
        driverRobberOrderId  = json.optString("driverRobberOrderId");
        invoiceUri  = json.optString("invoiceUri");
        // optString turns an array into its JSON text, so the length test below acts as an
        // emptiness check. A missing key gives "" (0 chars) and [] gives 2 chars, and both are
        // skipped, while ["a","b","c"] gives 13 chars and is unpacked.
        someInfos  = json.optString("infos");
        if(someInfos.length() > 5){
            // getJSONArray throws JSONException if "infos" is a plain string longer than five
            // characters. getString throws if the array has fewer than three items; for example
            // ["ab"] (6 chars) passes the length test but fails at index 1. Either way the
            // exception leaves fromJson with the earlier fields already set.
            JSONArray infos = json.getJSONArray("infos");
            goodState = infos.getString(0);
            moneyState = infos.getString(1);
            orderState = infos.getString(2);
        }


    }

    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("endPlace", endPlace);
            json.put("truckLengthId", truckLengthId);
            json.put("truckType", truckType);
            json.put("status", status);
            json.put("remark", remark);
            json.put("truckLength", truckLength);
            json.put("hasPublish", hasPublish);
            json.put("goodsPhoto", goodsPhoto);
            json.put("sendDate", sendDate);
            json.put("id", id);
            json.put("shipperName", shipperName);
            json.put("driverId", driverId);
            json.put("truckTypeId", truckTypeId);
            json.put("goodsTypeId", goodsTypeId);
            json.put("startPlace", startPlace);
            json.put("pay", pay);
            json.put("payDate", payDate);
            json.put("goodsWeight", goodsWeight);
            json.put("goodsType", goodsType);
            json.put("myRobbberCount", myRobbberCount);
            json.put("location", location);
            json.put("driverRobberOrderId", driverRobberOrderId);
            json.put("invoiceUri", invoiceUri);
            // The raw list text goes out under "someInfos", not "infos", so passing this output
            // back through fromJson leaves someInfos empty and the three states at "".
            json.put("someInfos", someInfos);
            json.put("goodState", goodState);
            json.put("moneyState", moneyState);
            json.put("orderState", orderState);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static DriverBusinessBean createFromJson(JSONObject jsonObject) throws JSONException {
        DriverBusinessBean driverBusinessBean = new DriverBusinessBean();
        driverBusinessBean.fromJson(jsonObject);
        return driverBusinessBean;
    }

}
