/*
 * Shows the details of one driver order that is not yet confirmed, looked up by the "id" extra of
 * the launching Intent. onCreate sets the layout, reads the id, opens a cancelable loading dialog
 * and calls getData, which sends an asynchronous GET with that id as driverRobberOrderId. When the
 * reply has code 1 and a non-empty result array, its first element becomes bean and init copies
 * bean's fields into the injected views. The dialog is dismissed on success and on failure alike.
 */
package com.obbetor.manchebao.driver;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
 * FinalActivity fills the ViewInject fields from the layout set in onCreate, so they can be used
 * only after setContentView.
 */
public class DriverUnconfirmedDetailActivity extends FinalActivity {
	@ViewInject(id=R.id.name)
	TextView name;
	@ViewInject(id=R.id.license)
	TextView license;
	@ViewInject(id=R.id.pay)
	TextView pay;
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
	
	/**
	 * click="left" routes taps on this layout to the public left(View) method by name, so that
	 * method's name and signature must stay as they are.
	 */
	@ViewInject(id=R.id.left,click="left")
	LinearLayout left;

	private ProgressDialog myDialog = null;
	private FinalBitmap fb;
	/**
	 * Read once in onCreate and sent as the only query parameter of the detail request.
	 */
	private String id;
	
	private DriverManageDetails bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverunconfirmeddetails);
		fb = FinalBitmap.create(DriverUnconfirmedDetailActivity.this);
		id = this.getIntent().getStringExtra("id");
		
		// Indeterminate dialog; it is cancelable so the user can back out while the request is
		// pending.
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		getData();
	}
	public  void left(View v){
		this.finish();
	}

	
	private void getData() {
		AjaxParams params = new AjaxParams();
		params.put("driverRobberOrderId", id);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/driver/interface/notSureDriverOrderDetail", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Dismissed before parsing, so the dialog closes even when the body is
						// malformed or the code is not 1.
						myDialog.dismiss();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(t.toString());	
							System.out.println("获取详情接口="+jsonObject);
							// Any code other than 1 leaves the views showing the layout's
							// defaults, with no message to the user.
							if (jsonObject.getInt("code")==1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								if (jsonArray.length()>0) {
									// Only the first element is shown; any further elements are
									// ignored.
									bean = DriverManageDetails.createFromJson(jsonArray.getJSONObject(0));
									init();
								}
							}
						} catch (JSONException e) {	
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						myDialog.dismiss();
						System.out.println("=" + t.toString());
					}
				});

	}
	private void init() {
		pay.setText(bean.pay+"元");
		startPlace.setText(bean.startPlace);
		endPlace.setText(bean.endPlace);
		// sendDate holding the text "null" stands for no send date, so "暂无（未发货）" (none yet, not
		// shipped) is shown in its place.
		if (bean.sendDate.equals("null")) {
			date.setText("暂无（未发货）");
		}else {
			date.setText(bean.sendDate);
		}
		goods_style.setText(bean.goodsType);
		// Unit suffix added to the raw value, e.g. 5 becomes "5吨".
		goods_weight.setText(bean.goodsWeight+"吨");
//		司机名字
		name.setText(bean.driverName);
//		司机车牌
		license.setText(bean.plateNumber);
//		货物照片路径
		fb.display(goods_img, "http://203.0.113.17:80/"+bean.goodsPhoto);
	}
	
}
