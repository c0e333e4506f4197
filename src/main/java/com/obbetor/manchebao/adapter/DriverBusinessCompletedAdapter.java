/*
 * Shows the driver's completed orders: the shipper's name, the route, the pay, the goods state and
 * the payment time. It reuses row views through ViewHolder tags and rewrites every field on each
 * bind. A payment time that is missing becomes a fixed "none yet" label.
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
 * 司机：已完成的订单
 */
public class DriverBusinessCompletedAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<BusinessUnconfirmedBean> mList;

	/**
	 * Scratch for the current getView call; each row's holder is its view tag.
	 */
	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView name;
		public TextView route;
		public TextView price;
		public TextView status;
		public TextView time;
	}

	public DriverBusinessCompletedAdapter(Context context, List<BusinessUnconfirmedBean> list) {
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
			// A new row's five text views are found once and cached in the tag.
			convertView = mInflater.inflate(R.layout.item_business_completed_driver, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.route = (TextView) convertView.findViewById(R.id.route);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusinessUnconfirmedBean bean = mList.get(position);
		holder.name.setText("货主：" + bean.shipperName);
		holder.route.setText(bean.startPlace + " → " + bean.endPlace);
		holder.price.setText(bean.pay + "元");
		// goodState is shown as given, with no mapping.
		holder.status.setText(bean.goodState);
		// Both the literal text "null" and an empty string count as no payment yet; payDate itself
		// must not be null, or equals would throw.
		if (bean.payDate.equals("null") || bean.payDate.equals("")) {
			holder.time.setText("付款时间：暂无");
		} else {
			holder.time.setText("付款时间：" + bean.payDate);
		}
		return convertView;
	}

}
