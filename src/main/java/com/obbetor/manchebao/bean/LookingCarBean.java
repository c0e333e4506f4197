/*
 * Holds a published driver entry (driver, truck, route, publish time and commentPoints) as
 * strings, moved to and from org.json by matching key names. createFromJson wraps a new instance
 * around fromJson.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LookingCarBean {
    public String truckPhoto;
    public String driverName;
    public String driverPublishId;
    public String driverLength;
    public String publishDate;
    public String startPlace;
    public String driverLoad;
    public String commentPoints;
    public String driverId;
    public String phone;
    public String endPlace;



    /**
     * Missing keys become "", and numeric values are kept as text; for example, a commentPoints of
     * 4.5 is stored as "4.5".
     */
    public void fromJson(JSONObject json) {
        driverPublishId = json.optString("driverPublishId");
        driverId = json.optString("driverId");
        driverName = json.optString("driverName");
        driverLength = json.optString("driverLength");
        driverLoad = json.optString("driverLoad");
        truckPhoto = json.optString("truckPhoto");
        publishDate = json.optString("publishDate");
        phone = json.optString("phone");
        startPlace = json.optString("startPlace");
        endPlace= json.optString("endPlace");
        commentPoints = json.optString("commentPoints");
    }

    /**
     * Writes the same keys that fromJson reads, so output round-trips. Null fields are left out by
     * put, and any JSONException is printed while the partial object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("driverPublishId", driverPublishId);
            json.put("driverId", driverId);
            json.put("driverName", driverName);
            json.put("driverLength", driverLength);
            json.put("driverLoad", driverLoad);
            json.put("truckPhoto", truckPhoto);
            json.put("publishDate", publishDate);
            json.put("phone", phone);
            json.put("startPlace", startPlace);
            json.put("endPlace", endPlace);
            json.put("commentPoints", commentPoints);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public static LookingCarBean createFromJson(JSONObject json){
        LookingCarBean lookingCar = new LookingCarBean();
        lookingCar.fromJson(json);
        return lookingCar;
    }
}
