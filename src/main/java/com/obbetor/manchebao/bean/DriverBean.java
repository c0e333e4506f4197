/*
 * Maps a driver record between org.json objects and public string fields, with one JSON key per
 * field under the same name. fromJson copies every key into its field, toJson builds a fresh
 * object from the fields, and createFromJson pairs a new instance with fromJson. The bean holds no
 * other state, so instances can be filled and read in any order.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverBean {
    public String orderId;
    public String driverLicencePhotoIo;
    public String truckPhotoIo;
    public String plateNumber;
    public String truckStatus;
    public String idCard;
    public String truckTypeId;
    public String truckType;
    public String cardPhoto;
    public String cardPhotoIo;
    public String phone;
    public String driverRobberDate;
    public String remark;
    public String truckLength;
    public String operationLicencePhoto;
    public String driverLicencePhoto;
    public String password;
    public String id;
    public String name;
    public String startPlace;
    public String truckPhoto;
    public String status;
    public String commentCount;
    public String truckLengthId;

    public String endPlace;
    public String truckLoad;
    public String operationLicencePhotoIo;

    /**
     * Each key is read with optString, so a missing key leaves its field as "" rather than null,
     * and a number such as 12 is stored as the text "12". No field is null after this call. A null
     * json throws NullPointerException at the first lookup, and keys that match no field are
     * ignored.
     */
    public void fromJson(JSONObject json){
        phone = json.optString("phone");
        driverRobberDate= json.optString("driverRobberDate");
        remark= json.optString("remark");
        truckType= json.optString("truckType");
        truckLength= json.optString("truckLength");
        operationLicencePhoto= json.optString("operationLicencePhoto");
        driverLicencePhoto= json.optString("driverLicencePhoto");
        password= json.optString("password");
        cardPhoto= json.optString("cardPhoto");
        id= json.optString("id");
        driverLicencePhotoIo= json.optString("driverLicencePhotoIo");
        truckTypeId= json.optString("truckTypeId");
        name= json.optString("name");
        startPlace= json.optString("startPlace");
        truckPhoto= json.optString("truckPhoto");
        plateNumber= json.optString("plateNumber");
        orderId= json.optString("orderId");
        endPlace= json.optString("endPlace");
        idCard= json.optString("idCard");
        truckLengthId= json.optString("truckLengthId");
        status= json.optString("status");
        truckPhotoIo= json.optString("truckPhotoIo");
        cardPhotoIo= json.optString("cardPhotoIo");
        commentCount= json.optString("commentCount");
        truckStatus= json.optString("truckStatus");
        truckLoad= json.optString("truckLoad");
        operationLicencePhotoIo= json.optString("operationLicencePhotoIo");
    }

    /**
     * Every field is written back under its own key, so output from fromJson round-trips key for
     * key, though values that came in as numbers go out as strings. A field that is still null, as
     * on a bean never filled, is left out, because put with a null value drops the key.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("phone",  phone);
            json.put("driverRobberDate",  driverRobberDate);
            json.put("remark",  remark);
            json.put("truckType",  truckType);
            json.put("truckLength",  truckLength);
            json.put("operationLicencePhoto",  operationLicencePhoto);
            json.put("driverLicencePhoto",  driverLicencePhoto);
            json.put("password",  password);
            json.put("cardPhoto",  cardPhoto);
            json.put("id",  id);
            json.put("driverLicencePhotoIo",  driverLicencePhotoIo);
            json.put("truckTypeId",  truckTypeId);
            json.put("name",  name);
            json.put("startPlace",  startPlace);
            json.put("truckPhoto",  truckPhoto);
            json.put("plateNumber",  plateNumber);
            json.put("orderId",  orderId);
            json.put("endPlace",  endPlace);
            json.put("idCard",  idCard);
            json.put("truckLengthId",  truckLengthId);
            json.put("status",  status);
            json.put("truckPhotoIo",  truckPhotoIo);
            json.put("cardPhotoIo",  cardPhotoIo);
            json.put("commentCount",  commentCount);
            json.put("truckStatus",  truckStatus);
            json.put("truckLoad",  truckLoad);
            json.put("operationLicencePhotoIo",  operationLicencePhotoIo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public static DriverBean createFromJson(JSONObject json){
        DriverBean bean = new DriverBean();
        bean.fromJson(json);
        return bean;
    }
}
