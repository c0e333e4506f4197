/*
 * Binds a list of GrabOneBean records into item_grabone rows. Each row shows the record's name,
 * plate number, truck length and load, date, and a truck photo loaded through FinalBitmap. Each
 * row has two click targets, and both pass through Applications.fastClick first. The phone icon
 * opens the dialer with the record's number. The choose view sends the record's orderId and id to
 * the chooseDriver endpoint and reports the server's answer in a Toast. The constructor keeps the
 * caller's list reference, so the rows follow that list whenever the caller notifies the adapter.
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
import android.widget.Toast;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.GrabOneBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUnconfirmedDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<GrabOneBean> mList;
	private FinalBitmap fb;

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView name;
		public TextView style;
		public TextView license;
		public TextView choose;
		public TextView time;
		public ImageView image;
		public ImageView phone;
	}

	public BusinessUnconfirmedDetailAdapter(Context context,
			List<GrabOneBean> list) {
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

		// A null convertView means no row is available to reuse. The child views are looked up
		// once and kept in the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grabone, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.style = (TextView) convertView.findViewById(R.id.style);
			holder.license = (TextView) convertView.findViewById(R.id.license);
			holder.choose = (TextView) convertView.findViewById(R.id.choose);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.phone = (ImageView) convertView.findViewById(R.id.phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(mList.get(position).name);

		holder.license.setText(mList.get(position).plateNumber);

		// Builds the spec line from two fields. For example, truckLength "9.6" and truckLoad "30"
		// give "车长：9.6米 | 车型：30吨".
		holder.style.setText("车长：" + mList.get(position).truckLength + "米"
				+ " | " + "车型：" + mList.get(position).truckLoad + "吨");
		holder.time.setText(mList.get(position).driverRobberDate);

		// truckPhoto is appended to the server root as a relative path, and FinalBitmap loads the
		// result into the ImageView.
		fb.display(holder.image, "http://203.0.113.10:80/"
				+ mList.get(position).truckPhoto);


		// The listeners are replaced on every bind, so a reused row acts on its current position
		// rather than the one it was first built for.
		holder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialer opens only when Applications.fastClick returns true.
				if (Applications.fastClick()) {
					// ACTION_DIAL only fills the dialer with the number; the user still places the
					// call.
					Uri tel = Uri.parse("tel:" + mList.get(position).phone);

					Intent phone = new Intent(Intent.ACTION_DIAL, tel);
					mContext.startActivity(phone);

				}

			}
		});
		
		holder.choose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Applications.fastClick()){
					chooseDriver(mList.get(position).orderId, mList.get(position).id);
				}
				
			}
		});
		return convertView;
	}

	/**
	 * 选择车主
	 * 
	 * @param driverId
	 * @param orderId
	 */
	private void chooseDriver(String orderId, String driverId) {
		// Sends driverId and orderId as query parameters in an asynchronous GET. The method
		// returns nothing, and its outcome is shown only through Toasts in the callback.
		AjaxParams params = new AjaxParams();
		params.put("driverId", driverId);
		params.put("orderId", orderId);
		System.out.println("params==" + params.toString());

		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/order/interface/chooseDriver", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(
									t.toString());
							System.out.println("=" + jsonObject);
							// A code of 1 counts as success. Any other code shows the server's msg
							// text instead.
							if (jsonObject.getInt("code") == 1) {
								Toast.makeText(mContext, "已选择该车主", Toast.LENGTH_SHORT)
										.show();
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A reply that is not JSON or lacks code or msg is only logged, so the
							// user sees no message.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure is only printed to standard output; no Toast is shown.
						System.out.println("error=" + t.toString());

					}
				});
	}

}
