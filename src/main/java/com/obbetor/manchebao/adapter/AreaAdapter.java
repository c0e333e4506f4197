/*
 * List adapter showing each AreaBean's className in an item_text row, with the row at selectIndex
 * drawn in blue on a pale background. Callers change selectIndex and refresh the list, and every
 * bind repaints each row, so the highlight follows the index even when row views are recycled.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.AreaBean;

import java.util.List;

/**
 * 省市区列表，selectIndex 行高亮
 */
public class AreaAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<AreaBean> mList;

	/**
	 * Scratch for the current getView call only; each row's own holder lives in its view tag.
	 */
	private ViewHolder holder = null;

	// 选中的行，-1 为未选
	public int selectIndex = -1;

	static class ViewHolder {

		public TextView text;
	}

	public AreaAdapter(Context context, List<AreaBean> list) {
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
			// Only a new row gets a holder, which is stored as the tag so later binds skip
			// findViewById.
			convertView = mInflater.inflate(R.layout.item_text, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(mList.get(position).className);
		// Both branches set text colour and background, so a recycled row that was highlighted is
		// reset.
		if (position == selectIndex) {
			holder.text.setTextColor(mContext.getResources().getColor(R.color.blue));
			convertView.setBackgroundColor(Color.parseColor("#E3F0FC"));
		} else {
			holder.text.setTextColor(mContext.getResources().getColor(R.color.black));
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

}
