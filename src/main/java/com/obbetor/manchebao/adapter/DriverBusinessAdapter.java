/*
 * Binds DriverBusinessBean records into item_business_driver rows showing shipper name, pay, goods
 * and money states and the pay date. Each row also has one action button whose label and
 * visibility depend on the record's status string. After the Applications.fastClick gate, a click
 * parses status as an integer and picks an action. Statuses 3 and 4 call a server endpoint through
 * peihuo or sure. Statuses 5 to 8 open UpLoadInvoiceActivity with the record id as orderId. When
 * either server call returns code 1, a Toast is shown and DriverManage.getData2 is invoked; other
 * codes show the server's msg.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.DriverBusinessBean;
import com.obbetor.manchebao.driver.DriverManage;
import com.obbetor.manchebao.driver.UpLoadInvoiceActivity;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverBusinessAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<DriverBusinessBean> mList;

	private ViewHolder holder = null;

	static class ViewHolder {

		public TextView name;
		public TextView price;
		public TextView status;
		public TextView status_money;
		public TextView button;
		public TextView time;
	}

	public DriverBusinessAdapter(Context context, List<DriverBusinessBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;

		this.mContext = context;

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
		// A final copy of position for the click listener. Since position is already final, both
		// refer to the same row.
		final int pos = position;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_business_driver, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.status_money = (TextView) convertView.findViewById(R.id.status_money);
			holder.button = (TextView) convertView.findViewById(R.id.button);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// a recycled row may still have the button hidden
		holder.button.setVisibility(View.VISIBLE);
		// Statuses 1, 2 and 9 hide the button, 3 and 4 get their own labels, and 5 to 8 share one
		// label. Any other status leaves the button visible with the text it already had, either
		// from the layout or from an earlier bind of a reused row.
		if ("1".equals(mList.get(pos).status.toString())) {
			holder.button.setVisibility(View.GONE);
		} else if ("2".equals(mList.get(pos).status)) {
			holder.button.setVisibility(View.GONE);
		} else if ("3".equals(mList.get(pos).status)) {
			holder.button.setText("去配货");
		} else if ("4".equals(mList.get(pos).status)) {
			holder.button.setText("确认发货");
		} else if ("5".equals(mList.get(pos).status)) {
			holder.button.setText("上传发票");
		} else if ("6".equals(mList.get(pos).status)) {
			holder.button.setText("上传发票");
		} else if ("7".equals(mList.get(pos).status)) {
			holder.button.setText("上传发票");
		} else if ("8".equals(mList.get(pos).status)) {
			holder.button.setText("上传发票");
		} else if ("9".equals(mList.get(pos).status)) {
			holder.button.setVisibility(View.GONE);
		}

		holder.status.setText(mList.get(position).goodState);
		holder.name.setText(mList.get(position).shipperName);
		// pay is shown as given with 元 appended, so "1200" becomes "1200元".
		holder.price.setText(mList.get(position).pay+"元");
		holder.status.setText(mList.get(position).goodState);
		holder.status_money.setText(mList.get(position).moneyState);
		// Both the literal string "null" and an empty string count as no payment date and show
		// "付款时间：暂无". Any other value is appended after the label.
		if(mList.get(position).payDate.equals("null")||mList.get(position).payDate.equals("")){
			holder.time.setText("付款时间：暂无");
		}else{
			holder.time.setText("付款时间："+mList.get(position).payDate);
		}
		
		

		// Set again on every bind, so a reused row acts on its current record.
		holder.button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(Applications.fastClick()){
					// 3 去配货
					// 4 确认发货
					// 5、6、7、8 上传发票
					switch(Integer.parseInt(mList.get(pos).status)){
					// The cases match the labels set above. Statuses 1, 2 and 9 need no case
					// because their button is gone, and any other value leaves the switch with no
					// action.
					case 3:
						peihuo(mList.get(pos).id);
						break;
					case 4:
						sure(mList.get(pos).id);
						break;
					case 5:
						// Statuses 5 through 8 all open the same screen, passing the record id
						// under the "orderId" extra.
						Intent intent = new Intent(mContext,UpLoadInvoiceActivity.class);
						intent.putExtra("orderId", mList.get(pos).id);
						mContext.startActivity(intent);
						break;
					case 6:
					case 7:
					case 8:
						Intent intent2 = new Intent(mContext,UpLoadInvoiceActivity.class);
						intent2.putExtra("orderId", mList.get(pos).id);
						mContext.startActivity(intent2);
						break;
					}
				}
				
			}
		});

		return convertView;
	}
	
	/**
	 * 去配货
	 */
	private void peihuo(String orderId){
		
		// Sends the record id as orderId in an asynchronous GET to the goToStartPlace endpoint.
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);
		System.out.println("params==" + params.toString());

		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/driver/interface/goToStartPlace", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(
									t.toString());
							System.out.println("=" + jsonObject);
							// On code 1 a Toast is shown and DriverManage.getData2 is called
							// statically; this adapter's own list is not changed here.
							if (jsonObject.getInt("code") == 1) {
								Toast.makeText(mContext, "配货成功", Toast.LENGTH_SHORT)
										.show();
								DriverManage.getData2();
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed reply is only logged, and the user sees nothing.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Network failures are only printed, with no Toast.
						System.out.println("配货error=" + t.toString());

					}
				});
	}
	
	/**
	 * 确认发货
	 */
	private void sure(String orderId){
		
		// Uses the same request and reply handling as peihuo, but against the takeGoods endpoint
		// under the order path.
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);
		System.out.println("params==" + params.toString());

		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/order/interface/takeGoods", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(
									t.toString());
							System.out.println("=" + jsonObject);
							// On code 1 it shows a Toast and calls DriverManage.getData2; other
							// codes show the server's msg.
							if (jsonObject.getInt("code") == 1) {
								Toast.makeText(mContext, "配货成功", Toast.LENGTH_SHORT)
										.show();
								DriverManage.getData2();
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Network failures are only printed, with no Toast.
						System.out.println("error=" + t.toString());

					}
				});
	
	}

}
