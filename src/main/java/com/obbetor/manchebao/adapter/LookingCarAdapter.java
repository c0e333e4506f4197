/*
 * Binds LookingCarBean records into item_lookcar rows. Each row shows the driver name, truck
 * length and load, publish date, a start-to-end route and a truck photo loaded through
 * FinalBitmap. The phone icon opens the dialer with the record's number.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.LookingCarBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LookingCarAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<LookingCarBean> mList;
	private FinalBitmap fb;

	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView name;
		public TextView style;
		public TextView time;
		public ImageView image;
		public TextView path;
		public ImageView phone;
	}

	public LookingCarAdapter(Context context, List<LookingCarBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;

		this.mContext = context;
		this.fb = FinalBitmap.create(mContext);// 初始化FinalBitmap模块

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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row's views are looked up once and stored in the tag, and reused rows read them
		// back.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_lookcar, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.style = (TextView) convertView.findViewById(R.id.style);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.path = (TextView) convertView.findViewById(R.id.path);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.phone = (ImageView) convertView.findViewById(R.id.phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(mList.get(position).driverName);

		// For example, driverLength "9.6" and driverLoad "30" give "车长：9.6米| 重量：30吨".
		holder.style.setText("车长：" + mList.get(position).driverLength + "米"
				+ "| 重量：" + mList.get(position).driverLoad + "吨");
		holder.time.setText("发布时间：" + mList.get(position).publishDate);

		fb.display(holder.image, "http://203.0.113.10:80/"
				+ mList.get(position).truckPhoto);

		// The route joins the two places with an arrow, so startPlace "A" and endPlace "B" show as
		// "A→B".
		holder.path.setText(mList.get(position).startPlace + "→"
				+ mList.get(position).endPlace);

		// Set again on every bind, so a reused row dials its current record rather than the one it
		// was first built for.
		holder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri tel = Uri.parse("tel:" + mList.get(position).phone);

				// ACTION_DIAL only opens the dialer with the number filled in; the call itself is
				// left to the user.
				Intent phone = new Intent(Intent.ACTION_DIAL, tel);
				mContext.startActivity(phone);

			}
		});

		return convertView;
	}

}
