/*
 * Same list as DriverBusinessUnconfirmedAdapter, but every row's status reads 未抢到 ("not grabbed"),
 * set in the constructor.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;

import com.obbetor.manchebao.bean.BusinessUnconfirmedBean;

import java.util.List;

/**
 * 司机：未抢到的订单
 */
public class UnrobberAdapter extends DriverBusinessUnconfirmedAdapter {

	public UnrobberAdapter(Context context, List<BusinessUnconfirmedBean> list) {
		super(context, list);
		state = "未抢到";
	}

}
