/*
 * Shows the shipper's in-progress orders: the route, goods type and weight, driver and plate, pay,
 * and money state. Row views are reused through ViewHolder tags, and each bind overwrites all five
 * texts, so nothing from a previous row remains.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.BusinessInProgressBean;

import java.util.List;

/**
 * 货主：进行中的订单
 */
public class BusinessInProgressAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<BusinessInProgressBean> mList;

	/**
	 * Scratch for the current getView call; the per-row holder is the view tag.
	 */
	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView route;
		public TextView style;
		public TextView name;
		public TextView price;
		public TextView moneyState;
	}

	public BusinessInProgressAdapter(Context context, List<BusinessInProgressBean> list) {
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
			// A new row's text views are found once and kept in its tag.
			convertView = mInflater.inflate(R.layout.item_business_improgress, null);
			holder = new ViewHolder();
			holder.route = (TextView) convertView.findViewById(R.id.route);
			holder.style = (TextView) convertView.findViewById(R.id.style);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.moneyState = (TextView) convertView.findViewById(R.id.moneyState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusinessInProgressBean bean = mList.get(position);
		holder.route.setText(bean.startPlace + " → " + bean.endPlace);
		// Weight is shown in tons after the goods type.
		holder.style.setText(bean.goodsType + "  " + bean.goodsWeight + "吨");
		holder.name.setText("司机：" + bean.driverName + "  " + bean.plateNumber);
		holder.price.setText(bean.pay + "元");
		// moneyState is shown exactly as the bean holds it.
		holder.moneyState.setText(bean.moneyState);
		return convertView;
	}

}
