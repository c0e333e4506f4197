/*
 * Shows comments left for a driver: the shipper's name, the comment date, the comment text, and
 * the order's route. Rows are reused through ViewHolder tags, and every bind overwrites all four
 * fields.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.DriverCommentBean;

import java.util.List;

/**
 * 司机的评价列表
 */
public class DriverCommetnAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<DriverCommentBean> mList;

	/**
	 * Scratch for the current getView call; each row stores its holder as the view tag.
	 */
	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView name;
		public TextView time;
		public TextView content;
		public TextView route;
	}

	public DriverCommetnAdapter(Context context, List<DriverCommentBean> list) {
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
			// The four text views are found once per new row and cached.
			convertView = mInflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.route = (TextView) convertView.findViewById(R.id.route);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DriverCommentBean bean = mList.get(position);
		holder.name.setText(bean.shipperName);
		// commentDate is displayed as the bean holds it, with no formatting.
		holder.time.setText(bean.commentDate);
		holder.content.setText(bean.commentContent);
		// Route shows the order's start → end places.
		holder.route.setText(bean.orderStartPlace + " → " + bean.orderEndPlace);
		return convertView;
	}

}
