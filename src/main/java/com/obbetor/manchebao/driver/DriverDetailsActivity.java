/*
 * Shows one driver's photos, truck details, remark and comment count, with actions to dial the
 * driver, open the comment list or go to PutToDriverActivity. The type extra picks the data
 * source. For "我要找车" the details are fetched from driverPublishDetail by driverPublishId and shown
 * by setData. For "抢单列表" a GrabOneBean is parsed from the json extra and shown by setData2. Both
 * paths set driverId and phone, which the click handlers pass on; for any other type they stay
 * null.
 */
package com.obbetor.manchebao.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetor.manchebao.PutToDriverActivity;
import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.DriverBean;
import com.obbetor.manchebao.bean.GrabOneBean;
import com.obbetor.manchebao.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverDetailsActivity extends FinalActivity implements
		OnClickListener {

	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;

	@ViewInject(id = R.id.call, click = "call")
	Button call;

	@ViewInject(id = R.id.button2, click = "button2")
	Button button2;

	@ViewInject(id = R.id.driver_photo)
	ImageView driver_photo;

	@ViewInject(id = R.id.car_photo)
	ImageView car_photo;

	@ViewInject(id = R.id.driver_name)
	TextView driver_name;

	@ViewInject(id = R.id.driver_license)
	TextView driver_license;

	@ViewInject(id = R.id.car_style)
	TextView car_style;

	@ViewInject(id = R.id.car_weight)
	TextView car_weight;

	@ViewInject(id = R.id.car_length)
	TextView car_length;

	@ViewInject(id = R.id.remark)
	TextView remark;

	@ViewInject(id = R.id.driverComment, click = "driverComment")
	LinearLayout driverComment;

	@ViewInject(id = R.id.comment)
	TextView comment;

	@ViewInject(id = R.id.put, click = "put")
	Button put;

	private String phone;
	private DriverBean bean;
	private GrabOneBean grabOneBean;

	private FinalBitmap fb;

	private String type;
	private String driverPublishId;
	private String driverId;

	private ProgressDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverdetails);

		fb = FinalBitmap.create(DriverDetailsActivity.this);

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		driverPublishId = intent.getStringExtra("driverPublishId");
		// type must be present: a missing extra leaves it null and equals throws
		// NullPointerException. In this mode driverId comes from the intent, while phone arrives
		// later from the fetched bean.
		if (type.equals("我要找车")) {
			driverId = intent.getStringExtra("driverId");
			
			myDialog = ProgressDialog.show(DriverDetailsActivity.this, "",
					"数据加载中...", true);
			myDialog.setCancelable(true);
			getDriverDetails();
		} else if (type.equals("抢单列表")) {
			// If the json extra is not valid JSON, the trace is printed and grabOneBean stays
			// null, so reading grabOneBean.id throws NullPointerException.
			try {
				grabOneBean = GrabOneBean.createFromJson(new JSONObject(intent
						.getStringExtra("json")));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Here driverId is the GrabOneBean's id field, and no request or progress dialog is
			// involved.
			driverId = grabOneBean.id;
			phone = grabOneBean.phone;

			setData2();
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void left(View v) {
		finish();
	}

	/**
	 * Passes driverId under the key DriverCommentActivity reads. In the fetch mode it is set at
	 * creation, so comments can open before the details load.
	 */
	public void driverComment(View v) {
		Intent intent = new Intent(DriverDetailsActivity.this,
				DriverCommentActivity.class);
		intent.putExtra("driverId", driverId);
		startActivity(intent);
	}

	public void call(View v) {
		// 用intent启动拨打电话
		Uri u = Uri.parse("tel:" + phone);
		// ACTION_DIAL only opens the dialer with the number filled in and needs no call
		// permission. Before phone is set, the URI reads tel:null.
		Intent call = new Intent(Intent.ACTION_DIAL, u);
		startActivity(call);
	}

	public void put(View v) {
		Intent intent = new Intent(DriverDetailsActivity.this,
				PutToDriverActivity.class);
		intent.putExtra("driverId", driverId);
		startActivity(intent);
	}

	private void getDriverDetails() {
		AjaxParams params = new AjaxParams();
		// The server takes the id under driverPublishOrderId, with its value from the
		// driverPublishId extra.
		params.put("driverPublishOrderId", driverPublishId);

		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/order/interface/driverPublishDetail",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						myDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("获取我要找车数据="
									+ jsonObject);
							if (jsonObject.getInt("code") == 1) {
								bean = DriverBean
										.createFromJson(jsonObject
												.getJSONObject("result"));
								phone = bean.phone;
								setData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						myDialog.dismiss();
						System.out.println("=" + t.toString());
					}
				});
	}

	/**
	 * Image URLs are the server root plus the relative path from the bean, and load and length get
	 * unit suffixes, so truckLoad "10" shows as 10吨. A remark that StringUtils.isEmpty reports as
	 * empty is shown as 暂无.
	 */
	private void setData() {
		fb.display(driver_photo, "http://203.0.113.10:80/"
				+ bean.driverLicencePhoto);
		fb.display(car_photo, "http://203.0.113.10:80/" + bean.truckPhoto);
		driver_name.setText(bean.name);
		driver_license.setText(bean.plateNumber);
		car_style.setText(bean.truckType);
		car_weight.setText(bean.truckLoad + "吨");
		car_length.setText(bean.truckLength + "米");
		if (!StringUtils.isEmpty(bean.remark)) {
			remark.setText(bean.remark);
		} else {
			remark.setText("暂无");
		}
		comment.setText(bean.commentCount + "条评价");
	}

	/**
	 * Mirror of setData that reads the same field names from grabOneBean, so a display change must
	 * be made in both.
	 */
	private void setData2() {
		fb.display(driver_photo, "http://203.0.113.10:80/"
				+ grabOneBean.driverLicencePhoto);
		fb.display(car_photo, "http://203.0.113.10:80/" + grabOneBean.truckPhoto);
		driver_name.setText(grabOneBean.name);
		driver_license.setText(grabOneBean.plateNumber);
		car_style.setText(grabOneBean.truckType);
		car_weight.setText(grabOneBean.truckLoad + "吨");
		car_length.setText(grabOneBean.truckLength + "米");
		if (!StringUtils.isEmpty(grabOneBean.remark)) {
			remark.setText(grabOneBean.remark);
		} else {
			remark.setText("暂无");
		}
		comment.setText(grabOneBean.commentCount + "条评价");
	}
}
