/*
 * Lists the signed-in shipper's completed orders and opens the detail screen for a tapped row.
 * onCreate loads the layout, which also fills the injected list view, and stores the activity in
 * the static context. It then calls init, which creates the shared mList and wires row taps, and
 * getData, which posts shipperId and rebuilds mList and the adapter from the reply. Because
 * getData is static and works only through the static fields, it must run after onCreate has set
 * them.
 */
package com.obbetor.manchebao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.obbetor.manchebao.adapter.BusinessCompletedAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.BusinessCompletedBean;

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

public class BusinessCompletedActivity extends FinalActivity{
	/**
	 * Filled by FinalActivity's view injection when setContentView runs, so init can use it only
	 * after that call; static so the static getData can reach it.
	 */
	@ViewInject(id = R.id.list_completed) static ListView list_completed;

	/**
	 * Shared between the tap handler and getData; created in init, then cleared and refilled on
	 * each successful reply.
	 */
	public static List<BusinessCompletedBean> mList;
	private static Context context;
	public static BusinessCompletedAdapter adapter;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_businesscompleted);
		context = this;
		// init must come before getData, because the reply handler clears mList and would find it
		// null otherwise.
		init();
		getData();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		System.out.println("已完成");
		
	}
	
	private void init(){
		mList = new ArrayList<BusinessCompletedBean>();
		list_completed.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(BusinessCompletedActivity.this, BusinessCompletedDetailsActivity.class);
				// arg2 is the row position, and it indexes mList directly because the adapter is
				// built over that same list.
				intent.putExtra("id", mList.get(arg2).id);
				startActivity(intent);
			}
		});
	}
	
	public static void getData(){
		AjaxParams params = new AjaxParams();
		params.put("shipperId", Applications.user.id);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.1:80/manchebao/order/interface/listOverOrder", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				JSONObject json;
				try {
					json = new JSONObject(t.toString());
					System.out.println("已完成 业务管理 接口="+json);
					int result = json.getInt("code");
					// Code 1 rebuilds the list; any other code shows the server's msg. For
					// example, a result array of three objects yields three beans and three rows.
					if (result == 1) {
						JSONArray array = json.getJSONArray("result");
						// Clearing first keeps repeated calls from stacking duplicate rows.
						mList.clear();
						for (int i = 0; i < array.length(); i++) {
							BusinessCompletedBean bean= BusinessCompletedBean.createFromJson(array.getJSONObject(i));
							mList.add(bean);
						}
						adapter = new BusinessCompletedAdapter(context, mList);
						list_completed.setAdapter(adapter);
					} else {
						Toast.makeText(context, json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("已完成 业务管理 接口error="+t.toString());
			}
		});
	}
}
