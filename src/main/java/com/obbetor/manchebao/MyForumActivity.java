/*
 * Shows the forum posts of the logged-in user: onCreate picks the endpoint by Applications.type,
 * shows a cancelable progress dialog and calls getForum. getForum sends the user id as driverId or
 * shipperId; on code 1 it turns each result item into a ForumBean, binds the list to the swipe
 * list view and opens ForumDetailsActivity with the clicked post serialized as JSON. The adapter
 * and list are public static, so they are shared by every instance of this screen and visible to
 * other classes.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbetor.manchebao.adapter.MyForumAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.ForumBean;
import com.obbetor.manchebao.listview.SwipeListView;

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
 * 我的论坛
 */
public class MyForumActivity extends FinalActivity {

	// /////////////////////////////////// 变量定义 //////////////////////////////////////////////

	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;
	@ViewInject(id = R.id.list_forum)
	SwipeListView list_forum;
	public static MyForumAdapter adapter;
	public static List<ForumBean> mList;
	public String url;
	private ProgressDialog myDialog = null;

	// //////////////////////////////////// 初始化 ////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_myforum);
		switch (Applications.type) {
		case 1:// 司机
			url = "http://203.0.113.17:80/manchebao/forum/interface/getMyDriverForum";
			break;
		case 2:// 货主
			url = "http://203.0.113.17:80/manchebao/forum/interface/getMyShipperForum";
			break;
		default:
			break;
		}
		// A fresh list on each creation replaces whatever a previous instance left in the static
		// field, so posts are not added twice.
		mList = new ArrayList<ForumBean>();
		// Both request callbacks dismiss this dialog; cancelling it does not stop the request.
		myDialog = ProgressDialog.show(MyForumActivity.this, "", "数据加载中...",
				true);
		myDialog.setCancelable(true);
		getForum();

	}

	// //////////////////////////////////// 点击事件 ////////////////////////////////////////////

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void left(View v) {
		finish();
	}

	// //////////////////////////////////// 数据加载 ////////////////////////////////////////////

	/**
	 * 获取我的论坛
	 */
	private void getForum() {
		AjaxParams params = new AjaxParams();
		switch (Applications.type) {
		case 1:// 司机
			// Applications.user is read without a login check, so this screen expects to be opened
			// only by a logged-in user.
			params.put("driverId", Applications.user.id);
			break;
		case 2:// 货主
			params.put("shipperId", Applications.user.id);
			break;
		default:
			break;
		}
		System.out.println("params=" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// Dismissed before parsing, so a JSON error cannot leave the dialog showing.
				myDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("json="+jsonObject);
					// Any code other than 1 shows the server's msg text and leaves the list empty.
					if (jsonObject.getInt("code") == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							ForumBean forum = ForumBean
									.createFromJson(jsonArray.getJSONObject(i));
							mList.add(forum);
						}
						adapter = new MyForumAdapter(MyForumActivity.this,
								mList, list_forum.getRightViewWidth());
						list_forum.setAdapter(adapter);
						// 点击详情界面
						list_forum
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// mList is the same list the adapter shows, so position
										// picks the clicked post.
										Intent intent = new Intent(
												MyForumActivity.this,
												ForumDetailsActivity.class);
										intent.putExtra("json", mList.get(
												position).toJson().toString());
										startActivity(intent);
									}

								});
					} else {
						Toast.makeText(MyForumActivity.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the error is only logged and the list stays empty.
				myDialog.dismiss();
				System.out.println("error=" + t.toString());
			}
		});
	}

}
