/*
 * Lists unconfirmed orders: the route, the send date, the goods type and weight, and the pay.
 * Every row's status shows the same state text, which defaults to 待确认 ("awaiting confirmation"). A
 * subclass changes that text in its constructor before any row is drawn. BusinessManage uses this
 * adapter for the shipper's unconfirmed list.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.BusinessUnconfirmedBean;

import java.util.List;

/**
 * 未确认的订单（司机的抢单、货主的未确认订单）
 */
public class DriverBusinessUnconfirmedAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<BusinessUnconfirmedBean> mList;

	/**
	 * Scratch for the current getView call; the row's own holder is kept as its view tag.
	 */
	private ViewHolder holder = null;
	// 行上的状态
	protected String state = "待确认";

	static class ViewHolder {

		public TextView route;
		public TextView time;
		public TextView style;
		public TextView price;
		public TextView status;
	}

	public DriverBusinessUnconfirmedAdapter(Context context, List<BusinessUnconfirmedBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Child views are looked up only when a row is first created.
			convertView = mInflater.inflate(R.layout.item_business_unconfirmed_driver, null);
			holder = new ViewHolder();
			holder.route = (TextView) convertView.findViewById(R.id.route);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.style = (TextView) convertView.findViewById(R.id.style);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusinessUnconfirmedBean bean = mList.get(position);
		holder.route.setText(bean.startPlace + " → " + bean.endPlace);
		// sendDate is shown after a fixed label, as given.
		holder.time.setText("发货时间：" + bean.sendDate);
		holder.style.setText(bean.goodsType + "  " + bean.goodsWeight + "吨");
		holder.price.setText(bean.pay + "元");
		// The same text on every row, read at bind time, so changing state before a refresh
		// changes them all.
		holder.status.setText(state);
		return convertView;
	}

}
