package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the shipper's 已完成 orders: the same order record as BusinessUnconfirmedBean.
 */
public class BusinessCompletedBean extends BusinessUnconfirmedBean {

    public static BusinessCompletedBean createFromJson(JSONObject jsonObject) throws JSONException {
        BusinessCompletedBean bean = new BusinessCompletedBean();
        bean.fromJson(jsonObject);
        return bean;
    }
}
