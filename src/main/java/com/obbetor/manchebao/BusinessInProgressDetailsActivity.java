/*
 * Shows one in-progress order and lets the shipper cancel it or confirm payment. onCreate reads
 * the order id from the "id" extra, shows a cancelable progress dialog, and calls details. On code
 * 1 with a non-empty result, details loads the first element into bean and calls setData. setData
 * fills the views and shows both action buttons only while moneyState equals the fixed status
 * string it checks. The cancle and pay handlers do nothing until bean is loaded. cancleOrder sends
 * orderId with bean.driverId, and pay sends orderId with bean.pay. Each closes the screen on code
 * 1 and shows the server's msg otherwise.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.bean.BusinessInProgressDetails;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInProgressDetailsActivity extends FinalActivity{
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
	@ViewInject(click="cancle",id = R.id.cancle) Button cancle;
	/**
	 * The pay button's taps go to pay(View); the no-argument pay() is the one that sends the
	 * request.
	 */
	@ViewInject(click="pay",id = R.id.pay) Button pay;
	
	/**
	 * Null until details succeeds; both action handlers check it so taps before loading are
	 * ignored.
	 */
	private BusinessInProgressDetails bean;

	private ProgressDialog myDialog = null;
	private FinalBitmap fb;
	private String orderId;
    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_businessinprogressdetails);
		fb = FinalBitmap.create(this);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("id");
		
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		// Cancelable, so back hides the dialog while the request keeps running.
		myDialog.setCancelable(true);
		details();
	}
    public void left(View v){
		finish();
	}
    public void cancle(View v){
    	// Without loaded details there is no driverId to send, so the tap is dropped.
    	if(bean!=null){
    		cancleOrder();
    	}
    }
    
    public void pay(View v){
    	if(bean!=null){
    		pay();
    	}
    }
	
	private void cancleOrder(){
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);
		// driverId comes from the loaded details; the order id comes from the intent extra.
		params.put("driverId", bean.driverId);
		System.out.println("params==="+params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/order/interface/cancelOrder", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject json;
				try {
					json = new JSONObject(t.toString());
					System.out.println("取下订单="+json);

					int result = json.getInt("code");
					if (result == 1) {
						Toast.makeText(BusinessInProgressDetailsActivity.this, "已取消",
								Toast.LENGTH_SHORT).show();
						// Code 1 closes the screen; any other code keeps it open and shows msg.
						finish();
					}else{
						Toast.makeText(BusinessInProgressDetailsActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Failure is only logged, and the buttons stay available for another try.
				System.out.println("取下订单error=" + t.toString());
			}
		});
	}
	
	private void pay(){
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);
		// The amount sent is the one the server returned in the details, not anything the user
		// typed.
		params.put("pay", bean.pay);
		System.out.println("params==="+params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/order/interface/pay", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject json;
				try {
					json = new JSONObject(t.toString());
					System.out.println("确认付款="+json);

					int result = json.getInt("code");
					if (result == 1) {
						Toast.makeText(BusinessInProgressDetailsActivity.this, "付款成功",
								Toast.LENGTH_SHORT).show();
						// A confirmed payment closes the screen.
						finish();
					}else{
						Toast.makeText(BusinessInProgressDetailsActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("确认付款rror=" + t.toString());
			}
		});
	}
	
	private void details() {
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);
		System.out.println("params===" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/order/interface/robberOrderdetail", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Dismissed before parsing, so the dialog closes even when the body fails to
				// parse.
				myDialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(t.toString());
					System.out.println("进行中，，，业务详情=" + json);

					int result = json.getInt("code");
					if (result == 1) {
						JSONArray array = json.getJSONArray("result");
						// An empty result keeps bean null, so both action taps stay ignored.
						if (array.length() > 0) {
							bean = BusinessInProgressDetails
									.createFromJson(array.getJSONObject(0));

							// setData sets the buttons' visibility each time it runs, so a later
							// call reflects the current moneyState.
							setData();
						}
					} else {
						Toast.makeText(BusinessInProgressDetailsActivity.this,
								json.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("json==error==" + e.toString());
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("进行中，，，业务详情error=" + t.toString());
			}
		});
	}
	
	private void setData(){
		start_place.setText(bean.startPlace);
		end_place.setText(bean.endPlace);
		time.setText(bean.sendDate);
		goods_style.setText(bean.goodsType);
		// Appends a fixed unit suffix: a weight of 8 shows as 8 followed by that suffix.
		goods_weight.setText(bean.goodsWeight+"吨");
		name.setText(bean.driverName);
		license.setText(bean.plateNumber);
		fb.display(goods_img, "http://203.0.113.1:80/"+bean.goodsPhoto);
		// Any moneyState other than the checked status hides both pay and cancel, so neither
		// action can be started once the order has left that state.
		if(!bean.moneyState.equals("待付款")){
			pay.setVisibility(View.GONE);
			cancle.setVisibility(View.GONE);
		}else{
			pay.setVisibility(View.VISIBLE);
			cancle.setVisibility(View.VISIBLE);
		}
	}

}
