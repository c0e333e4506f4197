/*
 * Carries the details of one order, together with its driver and truck, as string fields read from
 * and written to org.json under matching keys. createFromJson creates the object and fills it via
 * fromJson, and toJson rebuilds an object from whatever the fields hold.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverManageDetails {

   public String endPlace;
   public String phone;
   public String status;
   public String goodsPhoto;
   public String sendDate ;
   public String distance ;
   public String  driverId;
   public String startPlace;
   public String pay   ;
   public String truckPhoto;
   public String plateNumber;
   public String goodsWeight;
   public String driverName;
   public String goodsType;

    /**
     * Each optString gives "" for an absent key and the text form of a non-string value; for
     * example, a distance of 3.5 becomes "3.5".
     */
    public void fromJson(JSONObject json) throws JSONException {
        endPlace = json.optString("endPlace");
        phone = json.optString("phone");
        status = json.optString("status");
        goodsPhoto = json.optString("goodsPhoto");
        sendDate  = json.optString("sendDate");
        distance  = json.optString("distance");
        driverId  = json.optString("driverId");
        startPlace  = json.optString("startPlace");
        pay  = json.optString("pay");
        truckPhoto  = json.optString("truckPhoto");
        plateNumber  = json.optString("plateNumber");
        goodsWeight  = json.optString("goodsWeight");
        driverName  = json.optString("driverName");
        plateNumber  = json.optString("plateNumber");
        driverName  = json.optString("driverName");
        goodsType  = json.optString("goodsType");
    }

    /**
     * Keys come out under the same names fromJson reads, so output fed back through fromJson
     * restores each field, with numbers now held as strings. Null fields are omitted by put.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
           json.put("endPlace",  endPlace);
           json.put("phone",  phone);
           json.put("status",  status );
           json.put("goodsPhoto",  goodsPhoto);
           json.put("sendDate" , sendDate);
           json.put("distance" ,  distance );
           json.put("driverId",  driverId);
           json.put("startPlace",  startPlace);
           json.put("pay"  , pay  );
           json.put("truckPhoto",  truckPhoto);
           json.put("plateNumber",  plateNumber);
           json.put("goodsWeight",  goodsWeight);
           json.put("driverName",  driverName);
           json.put("plateNumber",  plateNumber);
           json.put("driverName",  driverName);
           json.put("goodsType",  goodsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static DriverManageDetails createFromJson(JSONObject jsonObject) throws JSONException {
        DriverManageDetails driverManageDetails = new DriverManageDetails();
        driverManageDetails.fromJson(jsonObject);
        return driverManageDetails;
    }
}
