/*
 * Maps a driver record linked to an order between org.json and public string fields. It uses the
 * same keys as DriverBean, except that startPlace and endPlace are absent. fromJson fills the
 * fields, toJson rebuilds an object from them, and createFromJson combines a new instance with
 * fromJson. No field depends on another, so the order of reads and writes does not matter.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class GrabOneBean {

    public String remark;
    public String commentCount;
    public String idCard   ;
    public String phone;
    public String driverRobberDate;
    public String truckLengthId ;
    public String truckType;
    public String status;
    public String cardPhotoIo ;
    public String truckLength;
    public String truckPhotoIo;
    public String operationLicencePhoto;
    public String driverLicencePhoto;
    public String password;
    public String cardPhoto;
    public String id ;
    public String truckStatus;
    public String driverLicencePhotoIo;
    public String truckLoad ;
    public String truckTypeId ;
    public String name ;
    public String truckPhoto;
    public String plateNumber;
    public String operationLicencePhotoIo;
    public String orderId ;


    /**
     * This method declares no checked exception, because optString throws neither for missing keys
     * nor for mismatched types. An absent key yields "", and a value such as 4 yields "4". Passing
     * a null json throws NullPointerException on the first call.
     */
    public void fromJson(JSONObject json) {
        remark = json.optString("remark");
        commentCount = json.optString("commentCount");
        idCard = json.optString("idCard");
        phone = json.optString("phone");
        driverRobberDate = json.optString("driverRobberDate");
        truckLengthId = json.optString("truckLengthId");
        truckType = json.optString("truckType");
        status = json.optString("status");
        cardPhotoIo = json.optString("cardPhotoIo");
        truckLength = json.optString("truckLength");
        truckPhotoIo = json.optString("truckPhotoIo");
        operationLicencePhoto = json.optString("operationLicencePhoto");
        driverLicencePhoto = json.optString("driverLicencePhoto");
        password = json.optString("password");
        cardPhoto = json.optString("cardPhoto");
        id = json.optString("id");
        truckStatus = json.optString("truckStatus");
        driverLicencePhotoIo = json.optString("driverLicencePhotoIo");
        truckLoad = json.optString("truckLoad");
        truckTypeId = json.optString("truckTypeId");
        name = json.optString("name");
        truckPhoto = json.optString("truckPhoto");
        plateNumber = json.optString("plateNumber");
        operationLicencePhotoIo = json.optString("operationLicencePhotoIo");
        orderId = json.optString("orderId");
    }

    /**
     * Each field goes out under the key it was read from, so fromJson(toJson()) restores the same
     * strings. Fields never set stay null and are left out of the object, because put removes the
     * key for a null value.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("remark", remark);
            json.put("commentCount", commentCount);
            json.put("idCard", idCard);
            json.put("phone", phone);
            json.put("driverRobberDate", driverRobberDate);
            json.put("truckLengthId", truckLengthId);
            json.put("truckType", truckType);
            json.put("status", status);
            json.put("cardPhotoIo", cardPhotoIo);
            json.put("truckLength", truckLength);
            json.put("truckPhotoIo", truckPhotoIo);
            json.put("operationLicencePhoto", operationLicencePhoto);
            json.put("driverLicencePhoto", driverLicencePhoto);
            json.put("password", password);
            json.put("cardPhoto", cardPhoto);
            json.put("id", id);
            json.put("truckStatus", truckStatus);
            json.put("driverLicencePhotoIo", driverLicencePhotoIo);
            json.put("truckLoad", truckLoad);
            json.put("truckTypeId", truckTypeId);
            json.put("name", name);
            json.put("truckPhoto", truckPhoto);
            json.put("plateNumber", plateNumber);
            json.put("operationLicencePhotoIo", operationLicencePhotoIo);
            json.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Extra keys in the input, such as startPlace, are ignored rather than kept.
     */
    public static GrabOneBean createFromJson(JSONObject json) {
        GrabOneBean bean = new GrabOneBean();
        bean.fromJson(json);
        return bean;
    }
}
