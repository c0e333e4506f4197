package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order row of the order lists: the fields of DriverBusinessBean,
 * plus the chosen driver's name and plate.
 */
public class BusinessUnconfirmedBean extends DriverBusinessBean {

    public String driverName;
    public String plateNumber;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        driverName = json.optString("driverName");
        plateNumber = json.optString("plateNumber");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("driverName", driverName);
            json.put("plateNumber", plateNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static BusinessUnconfirmedBean createFromJson(JSONObject jsonObject) throws JSONException {
        BusinessUnconfirmedBean bean = new BusinessUnconfirmedBean();
        bean.fromJson(jsonObject);
        return bean;
    }
}
