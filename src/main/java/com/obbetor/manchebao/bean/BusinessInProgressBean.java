package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the shipper's 进行中 orders: the same order record as BusinessUnconfirmedBean.
 */
public class BusinessInProgressBean extends BusinessUnconfirmedBean {

    public static BusinessInProgressBean createFromJson(JSONObject jsonObject) throws JSONException {
        BusinessInProgressBean bean = new BusinessInProgressBean();
        bean.fromJson(jsonObject);
        return bean;
    }
}
