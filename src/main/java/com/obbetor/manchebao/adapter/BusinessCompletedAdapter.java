/*
 * Shows the shipper's completed orders: the route, the driver's name and plate, and the pay in
 * yuan. Each row also has a button that opens SendCommentActivity for that order. Row views are
 * reused through ViewHolder tags. The button's listener is replaced on each bind, so a recycled
 * row always opens the order it currently shows.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.SendCommentActivity;
import com.obbetor.manchebao.bean.BusinessCompletedBean;

import java.util.List;

/**
 * 货主：已完成的订单，每行可评价司机
 */
public class BusinessCompletedAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<BusinessCompletedBean> mList;

	/**
	 * Scratch for the current getView call; each row keeps its own holder as the view tag.
	 */
	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView route;
		public TextView name;
		public TextView price;
		public TextView button;
	}

	public BusinessCompletedAdapter(Context context, List<BusinessCompletedBean> list) {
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
			// A new row's child views are looked up once here and cached in its tag.
			convertView = mInflater.inflate(R.layout.item_business_completed, null);
			holder = new ViewHolder();
			holder.route = (TextView) convertView.findViewById(R.id.route);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.button = (TextView) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BusinessCompletedBean bean = mList.get(position);
		// Route shows as start → end.
		holder.route.setText(bean.startPlace + " → " + bean.endPlace);
		holder.name.setText("司机：" + bean.driverName + "  " + bean.plateNumber);
		holder.price.setText(bean.pay + "元");
		// Read into a final local so the listener keeps this row's order id rather than a
		// position.
		final String orderId = bean.id;
		// Set on every bind, replacing the listener of whatever order the recycled row showed
		// before.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SendCommentActivity.class);
				intent.putExtra("orderId", orderId);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
