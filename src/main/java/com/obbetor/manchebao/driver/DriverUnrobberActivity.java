/*
 * Shows a driver order's details, looked up by the "orderId" extra, with a button row shown or
 * hidden according to the "type" extra. onCreate sets the layout, sets the row's visibility from
 * type, opens a cancelable loading dialog and calls getData. getData sends an asynchronous GET
 * with orderId; when the reply has code 1 and a non-empty result array, its first element is
 * parsed into bean and init fills the text fields and both photos. The dialog is dismissed on
 * success and on failure alike.
 */
package com.obbetor.manchebao.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.DriverManageDetails;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情界面
 */
public class DriverUnrobberActivity extends FinalActivity {
	@ViewInject(id=R.id.name)
	TextView name;
	@ViewInject(id=R.id.license)
	TextView license;
	@ViewInject(id=R.id.pay)
	TextView pay;
	@ViewInject(id=R.id.pay,click="pay")
	Button payMoney;
	/**
	 * click="cancle" binds taps to the public cancle(View) method by name.
	 */
	@ViewInject(id=R.id.cancle,click="cancle")
	Button cancle;
	@ViewInject(id=R.id.endPlace)
	TextView endPlace;
	@ViewInject(id=R.id.startPlace)
	TextView startPlace;
	@ViewInject(id=R.id.date)
	TextView date;
	@ViewInject(id=R.id.goods_style)
	TextView goods_style;
	@ViewInject(id=R.id.goods_weight)
	TextView goods_weight;

	@ViewInject(id=R.id.goods_img)
	ImageView goods_img;
	@ViewInject(id=R.id.image)
	ImageView image;
	@ViewInject(id=R.id.renzheng)
	ImageView renzheng;
	@ViewInject(id=R.id.left, click="left")
	LinearLayout left;
	
	/**
	 * Holds the action buttons; onCreate sets its visibility from type before any data arrives.
	 */
	@ViewInject(id = R.id.linear_button,click="linear_button")
	LinearLayout linear_button;

	/**
	 * Defaults to 0 when the extra is absent.
	 */
	private int type;
	
	private ProgressDialog myDialog = null;
	private FinalBitmap fb;
	private String orderId;
	
	private DriverManageDetails bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverunrobber);
		fb = FinalBitmap.create(DriverUnrobberActivity.this);
		Intent intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		type = intent.getIntExtra("type",0);
		// 2 shows the button row, while 3 and 4 hide it; any other value, including the default 0,
		// keeps the visibility set in the layout file.
		switch (type) {
		case 2:///显示button
			linear_button.setVisibility(View.VISIBLE);
			break;
		case 3:////隐藏button
			linear_button.setVisibility(View.GONE);
			break;
		case 4:////隐藏button
			linear_button.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		// Both callbacks dismiss this dialog; being cancelable lets the user leave before the
		// reply arrives.
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		getData();
	}
	
	public  void left(View v){
		this.finish();
	}

	public  void cancle(View v){
		
	}
	public  void pay(View v){
		
	}
	
	/**
	 * Called only after a successful parse, so bean is set by the time this runs.
	 */
	private void init() {
		pay.setText(bean.pay+"元");
		startPlace.setText(bean.startPlace);
		endPlace.setText(bean.endPlace);
		// Both the text "null" and an empty string mean no send date, and either one leaves the
		// date field blank.
		if (bean.sendDate.equals("null")||bean.sendDate.equals("")) {
			date.setText("");
		}else {
			date.setText(bean.sendDate);
		}
		goods_style.setText(bean.goodsType);
		goods_weight.setText(bean.goodsWeight+"吨");
		name.setText(bean.driverName);
		license.setText(bean.plateNumber);
		// Both photo fields hold paths relative to the server root; FinalBitmap loads each one
		// asynchronously into its view.
		fb.display(goods_img, "http://203.0.113.17:80/"+bean.goodsPhoto);
		fb.display(image, "http://203.0.113.17:80/"+bean.truckPhoto);
	}
	
	private void getData() {
		AjaxParams params = new AjaxParams();
		// Unlike the unconfirmed-detail request, the key here is orderId.
		params.put("orderId", orderId);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/driver/interface/driverOrderDetail", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Closed before parsing so that a bad body or a non-1 code cannot leave
						// the dialog open.
						myDialog.dismiss();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(t.toString());	
							System.out.println("获取详情接口="+jsonObject);
							// Any other code leaves the screen on its layout defaults, with
							// nothing shown to the user.
							if (jsonObject.getInt("code")==1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								if (jsonArray.length()>0) {
									// Only the first element of result is displayed.
									bean = DriverManageDetails.createFromJson(jsonArray.getJSONObject(0));
									init();
								}
							}
						} catch (JSONException e) {	
							// Malformed JSON is only printed, and the views stay empty.
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Network errors close the dialog and are logged to standard output; the
						// screen stays open with no data.
						myDialog.dismiss();
						System.out.println("=" + t.toString());
					}
				});

	}
	
}
