package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order joined with its driver (DriverManageDetails), plus the payment state ("待付款" while it
 * awaits payment).
 */
public class BusinessInProgressDetails extends DriverManageDetails {

    public String moneyState;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        super.fromJson(json);
        moneyState = json.optString("moneyState");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            json.put("moneyState", moneyState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static BusinessInProgressDetails createFromJson(JSONObject jsonObject) throws JSONException {
        BusinessInProgressDetails bean = new BusinessInProgressDetails();
        bean.fromJson(jsonObject);
        return bean;
    }
}
