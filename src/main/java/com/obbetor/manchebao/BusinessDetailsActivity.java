/*
 * Shows an order handed over whole as a JSON string in the "json" extra, so nothing is fetched to
 * display it. The order can be cancelled from here. onCreate parses the string into bean and calls
 * setData at once. The cancel button calls cancleOrder, which sends a GET with bean.id. On code 1
 * it shows a toast and closes the screen; otherwise it shows the server's msg.
 */
package com.obbetor.manchebao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.bean.BusinessUnconfirmedBean;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessDetailsActivity extends FinalActivity{
	@ViewInject(click="left",id = R.id.left) LinearLayout left;
	@ViewInject(id = R.id.start_place) TextView start_place;
	@ViewInject(id = R.id.end_place) TextView end_place;
	@ViewInject(id = R.id.time) TextView time;
	@ViewInject(id = R.id.goods_style) TextView goods_style;
	@ViewInject(id = R.id.goods_weight) TextView goods_weight;
	@ViewInject(id = R.id.goods_img) ImageView goods_img;
	@ViewInject(id = R.id.image) ImageView image;
	@ViewInject(id = R.id.name) TextView name;
	@ViewInject(id = R.id.license) TextView license;
	@ViewInject(id = R.id.license_img) ImageView license_img;
	/**
	 * click="cancle" routes taps to cancle(View), which starts the cancel request.
	 */
	@ViewInject(click="cancle",id = R.id.cancle) Button cancle;
	
	private BusinessUnconfirmedBean bean;
	private FinalBitmap fb;
    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_businessdetails);
		fb = FinalBitmap.create(this);
		Intent intent = getIntent();
		try {
			// The extra must hold one serialized order object; a JSONException is only printed.
			bean = BusinessUnconfirmedBean.createFromJson(new JSONObject(intent.getStringExtra("json")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called right after parsing, because all the data already came with the intent.
		setData();
	}
    
    public void left(View v){
		finish();
	}
    public void cancle(View v){
    	cancleOrder();
    }

	
	private void setData(){
		start_place.setText(bean.startPlace);
		end_place.setText(bean.endPlace);
		time.setText(bean.sendDate);
		goods_style.setText(bean.goodsType);
		goods_weight.setText(bean.goodsWeight+"吨");
		name.setText(bean.driverName);
		license.setText(bean.plateNumber);
		fb.display(goods_img, "http://203.0.113.1:80/"+bean.goodsPhoto);
	}
	
	private void cancleOrder(){
		AjaxParams params = new AjaxParams();
		// Sends only the order id, taken from the parsed bean; the in-progress screen's cancel
		// also sends driverId.
		params.put("orderId", bean.id);
		System.out.println("params==="+params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/order/interface/cancelOrder", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject json;
				try {
					json = new JSONObject(t.toString());
					System.out.println("取下订单接口="+json);

					int result = json.getInt("code");
					// Code 1 means the order is cancelled, so the screen closes; any other code
					// keeps it open and shows msg.
					if (result == 1) {
						Toast.makeText(BusinessDetailsActivity.this, "已取消",
								Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(BusinessDetailsActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Failure is only logged, and the screen stays open so the user can tap again.
				super.onFailure(t, errorNo, strMsg);
				System.out.println("取下订单error=" + t.toString());
			}
		});
	}

}
