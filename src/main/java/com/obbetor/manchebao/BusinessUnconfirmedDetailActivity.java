/*
 * Fetches the list of GrabOneBean entries for the order id passed in the starting Intent and shows
 * them in a ListView. onCreate reads the id, sets up the item click in init, shows a cancelable
 * progress dialog and then calls getData. getData's callback dismisses that dialog on both success
 * and failure. The parsed beans live in mList, which the adapter and the click handler share, so a
 * tapped row's bean is turned back into JSON and handed to DriverDetailsActivity.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obbetor.manchebao.adapter.BusinessUnconfirmedDetailAdapter;
import com.obbetor.manchebao.bean.GrabOneBean;
import com.obbetor.manchebao.driver.DriverDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUnconfirmedDetailActivity extends FinalActivity {
	/**
	 * Read once from the "orderId" Intent extra and posted as the only request parameter; it stays
	 * null if the extra is absent.
	 */
	private String orderId;

	private List<GrabOneBean> mList;

	@ViewInject(id = R.id.list_unconfirmeddetails)
	ListView list_unconfirmeddetails;

	private BusinessUnconfirmedDetailAdapter adapter;

	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_businessunconfirmeddetails);

		orderId = getIntent().getStringExtra("orderId");

		init();

		myDialog = ProgressDialog
				.show(BusinessUnconfirmedDetailActivity.this, "", "数据加载中...",
						true);
		myDialog.setCancelable(true);

		getData();
	}

	public void left(View v) {
		finish();
	}

	/**
	 * mList is created here, before getData runs, so the callback and the click listener both work
	 * on a list that is empty until the first successful reply.
	 */
	private void init() {
		mList = new ArrayList<GrabOneBean>();
		list_unconfirmeddetails
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent details2 = new Intent(
								BusinessUnconfirmedDetailActivity.this,
								DriverDetailsActivity.class);
						details2.putExtra("type", "抢单列表");
						// The row position indexes mList directly, which holds because the adapter
						// is built from this same list.
						details2.putExtra("json", mList.get(arg2).toJson()
								.toString());
						startActivity(details2);
					}
				});
	}

	private void getData() {
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:80/manchebao/order/interface/"
				+ "allRobberByOrderId", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog.dismiss();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					System.out.println("抢单列表=" + jsonObject);
					if (jsonObject.getInt("code") == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						// Clearing before refilling keeps a repeated reply from duplicating rows;
						// a result array of length zero still installs a fresh adapter over an
						// empty list.
						mList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							GrabOneBean bean = GrabOneBean
									.createFromJson(jsonArray.getJSONObject(i));
							mList.add(bean);
						}
						adapter = new BusinessUnconfirmedDetailAdapter(
								BusinessUnconfirmedDetailActivity.this, mList);
						list_unconfirmeddetails.setAdapter(adapter);
					} else {
						Toast.makeText(
								BusinessUnconfirmedDetailActivity.this,
								"请检查网络", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("抢单列表error=" + t.toString());
			}
		});
	}

	
	/**
	 * Assigned in onCreate before getData is called, so both request callbacks can dismiss it
	 * without a null check.
	 */
	private ProgressDialog myDialog = null;
}
