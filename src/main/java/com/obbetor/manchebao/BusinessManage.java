/*
 * Shipper's business screen with three equal-width tabs built in code. The first tab (unconfirmed)
 * is highlighted and its list lives here; the other two tabs open their own activities. Each
 * onResume posts the shipper id to the unconfirmed-orders endpoint and, when code is 1, refills
 * mList and sets a new adapter over it. Tapping a row opens the detail screen with its order id,
 * and a long press passes the whole row as JSON. The row listeners index into the same mList the
 * callback fills, so positions line up.
 */
package com.obbetor.manchebao;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.adapter.DriverBusinessUnconfirmedAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.BusinessUnconfirmedBean;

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

/**
 * 货主业务管理：未确认 / 进行中 / 已完成
 */
public class BusinessManage extends FinalActivity{

	@ViewInject(click="left",id=R.id.left)
	LinearLayout left;
	@ViewInject(id=R.id.lay)
	LinearLayout layout;
	@ViewInject(id=R.id.list_unconfirmed)
	ListView list_unconfirmed;

	/**
	 * TITLES and SCREENS match by index; a null screen means that tab gets no click action.
	 */
	private static final String[] TITLES = {"未确认", "进行中", "已完成"};
	// 进行中、已完成另开界面
	private static final Class<?>[] SCREENS = {null, BusinessInProgressActivity.class, BusinessCompletedActivity.class};

	/**
	 * Filled only by getData's success callback and read by the row listeners.
	 */
	private List<BusinessUnconfirmedBean> mList = new ArrayList<BusinessUnconfirmedBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bussinessmanagement);
		for (int i = 0; i < TITLES.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(TITLES[i]);
			tab.setGravity(Gravity.CENTER);
			// Only tab 0 is blue, since its content is the list on this screen.
			tab.setTextColor(getResources().getColor(i == 0 ? R.color.blue : R.color.text_gray));
			// Copied into a final local so the anonymous listener captures this tab's class.
			final Class<?> screen = SCREENS[i];
			if (screen != null) {
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(BusinessManage.this, screen));
					}
				});
			}
			// Width 0 with weight 1 splits the row evenly among the three tabs.
			layout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		list_unconfirmed.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(BusinessManage.this, BusinessUnconfirmedDetailActivity.class);
				// arg2 is the row position, valid in mList because the adapter is built over that
				// same list.
				intent.putExtra("orderId", mList.get(arg2).id);
				startActivity(intent);
			}
		});
		list_unconfirmed.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(BusinessManage.this, BusinessDetailsActivity.class);
				intent.putExtra("json", mList.get(arg2).toJson().toString());
				startActivity(intent);
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means that coming back from a detail screen shows current data.
		getData();// 刷新未确认的数据
	}

	public void left(View v){
		finish();
	}

	private void getData(){// 未确认
		AjaxParams params = new AjaxParams();
		// Needs Applications.user to be set before this screen opens.
		params.put("shipperId", Applications.user.id);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.1:80/manchebao/order/interface/allNotSureOrder", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("货主未确认=" + jsonObject);
					// Code 1 is success; any other code shows the server's msg and leaves the list
					// as it was.
					if (jsonObject.getInt("code") == 1) {
						JSONArray array = jsonObject.getJSONArray("result");
						// Cleared before refilling, so repeated resumes don't duplicate rows.
						mList.clear();
						for (int i = 0; i < array.length(); i++) {
							mList.add(BusinessUnconfirmedBean.createFromJson(array.getJSONObject(i)));
						}
						list_unconfirmed.setAdapter(new DriverBusinessUnconfirmedAdapter(BusinessManage.this, mList));
					} else {
						Toast.makeText(BusinessManage.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A network failure is only logged; the list keeps its last contents.
				System.out.println("未确认 业务管理 接口error=" + t.toString());
			}
		});
	}
}
