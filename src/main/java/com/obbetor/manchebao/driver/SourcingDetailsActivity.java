/*
 * Shows the details of one cargo order that SourcingActivity passes in as JSON, and lets the
 * driver dial the order's phone number or claim the order. onCreate parses the json extra into
 * bean, and setData fills the views from it. robber sends the order id with the signed-in driver's
 * id to the server, and call opens the dialer with bean.phone.
 */
package com.obbetor.manchebao.driver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.SourcingBean;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SourcingDetailsActivity extends FinalActivity {

	@ViewInject(id = R.id.startaddress)
	TextView startaddress;
	@ViewInject(id = R.id.endaddress)
	TextView endaddress;
	@ViewInject(id = R.id.goodsStyle)
	TextView goodsStyle;
	@ViewInject(id = R.id.goodsWeight)
	TextView goodsWeight;
	@ViewInject(id = R.id.carStyle)
	TextView carStyle;
	@ViewInject(id = R.id.carLength)
	TextView carLength;
	@ViewInject(id = R.id.remark)
	TextView remark;
	@ViewInject(id = R.id.goodsImg)
	ImageView goodsImg;
	@ViewInject(id = R.id.time)
	TextView time;
	@ViewInject(id = R.id.name)
	TextView name;
	@ViewInject(click = "robber", id = R.id.robber)
	Button robber;
	@ViewInject(click = "call", id = R.id.call)
	Button call;
	@ViewInject(click = "button2", id = R.id.button2)
	Button button2;
	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;

	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lookingcardetails);
		fb = FinalBitmap.create(this);
		Intent intent = getIntent();
		// If parsing fails, bean stays null and setData leaves the views empty.
		try {
			bean = SourcingBean.createFromJson(new JSONObject(intent
					.getStringExtra("json")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setData();
	}

	public void left(View v) {
		finish();
	}

	public void robber(View v) {
		send(bean.id);
	}

	public void call(View v) {
		Uri tel1 = Uri.parse("tel:" + bean.phone);
		Intent phone = new Intent(Intent.ACTION_DIAL, tel1);
		startActivity(phone);
	}

	/**
	 * Set once in onCreate and read by setData, robber and call.
	 */
	private SourcingBean bean = null;

	private void setData() {
		if (null != bean) {
			startaddress.setText(bean.startPlace);
			endaddress.setText(bean.endPlace);
			time.setText(bean.sendDate);
			// The name field gets fixed text, not a value from bean.
			name.setText("小白");
			goodsStyle.setText(bean.goodsType);
			// Weight and truck length are shown with unit suffixes appended.
			goodsWeight.setText(bean.goodsWeight + "吨");
			carStyle.setText(bean.truckType);
			carLength.setText(bean.truckLength + "米");
			remark.setText(bean.remark);
			// goodsPhoto is a path appended to the server root; FinalBitmap loads the image into
			// goodsImg asynchronously.
			fb.display(goodsImg, "http://203.0.113.1:80/" + bean.goodsPhoto);
		}
	}

	// 抢单
	private void send(String str) {
		// Claims order str for the signed-in driver, so Applications.user must be set.
		AjaxParams params = new AjaxParams();
		params.put("driverId", Applications.user.id);
		params.put("orderId", str);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/driverRobberOrder/interface/robber", params,
				new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("=" + jsonObject);
					int code = jsonObject.getInt("code");
					// On code 1 the button text changes and the screen closes; any other code
					// shows the server's msg and changes the button text without closing.
					if (code == 1) {
						Toast.makeText(SourcingDetailsActivity.this, "已提交抢单信息",
								Toast.LENGTH_SHORT).show();
						robber.setText("订单已抢");
						finish();
					} else {
						Toast.makeText(SourcingDetailsActivity.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
						robber.setText("订单已抢");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure is only logged, and the button and screen stay unchanged.
				System.out.println("error=" + t.toString());
			}
		});
	}
}
