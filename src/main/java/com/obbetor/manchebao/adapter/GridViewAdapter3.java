/*
 * Grid adapter that shows each Length's value with a 米 (metres) suffix in an item_gridview cell,
 * reusing cells through a ViewHolder tag.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.Length;

import java.util.List;

/**
 * 车长
 */
public class GridViewAdapter3 extends BaseAdapter {
	private LayoutInflater mInflater = null;

	private List<Length> mList;

	/**
	 * Scratch for the current getView call; the cell keeps its holder as the tag.
	 */
	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView text;
	}

	public GridViewAdapter3(Context context, List<Length> list) {
		this.mInflater = LayoutInflater.from(context);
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
			// Uses the same cell layout as GridViewAdapter.
			convertView = mInflater.inflate(R.layout.item_gridview, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Example: a length of 4.2 shows as "4.2米".
		holder.text.setText(mList.get(position).length + "米");
		return convertView;
	}

}
