/*
 * Shows cargo sources for drivers: the route, the send date, the goods type and weight, the truck
 * type and length needed, and the pay. Rows are reused through ViewHolder tags, and each bind
 * rewrites all five texts.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.SourcingBean;

import java.util.List;

/**
 * 我要找货：货源列表
 */
public class SourcingAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<SourcingBean> mList;

	/**
	 * Scratch for the current getView call; each row's holder is its view tag.
	 */
	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView route;
		public TextView time;
		public TextView style;
		public TextView truckType;
		public TextView price;
	}

	public SourcingAdapter(Context context, List<SourcingBean> list) {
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
			// The five text views are found once per new row.
			convertView = mInflater.inflate(R.layout.item_lookcargo, null);
			holder = new ViewHolder();
			holder.route = (TextView) convertView.findViewById(R.id.route);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.style = (TextView) convertView.findViewById(R.id.style);
			holder.truckType = (TextView) convertView.findViewById(R.id.truckType);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SourcingBean bean = mList.get(position);
		holder.route.setText(bean.startPlace + " → " + bean.endPlace);
		holder.time.setText("发货时间：" + bean.sendDate);
		// Weight is shown in tons next to the goods type.
		holder.style.setText(bean.goodsType + "  " + bean.goodsWeight + "吨");
		// The truck length is given in metres after the truck type.
		holder.truckType.setText("需要车型：" + bean.truckType + "  " + bean.truckLength + "米");
		holder.price.setText(bean.pay + "元");
		return convertView;
	}

}
