/*
 * Shows a driver's comments in one ListView split across three tabs, left, center and right1. Each
 * tab has its own list, adapter and request to getGreatComment, getGoodComment or getBadComment.
 * onCreate reads driverId from the intent, shows a progress dialog and loads the left tab. A tab
 * tap restyles the three headers, then reuses its list if it already holds items or fetches it
 * otherwise. Each successful fetch replaces that tab's list and, when results exist, puts a new
 * adapter on the shared ListView.
 */
package com.obbetor.manchebao.driver;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.adapter.DriverCommetnAdapter;
import com.obbetor.manchebao.bean.DriverCommentBean;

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

public class DriverCommentActivity extends FinalActivity {

	@ViewInject(id = R.id.back, click = "back")
	LinearLayout back;

	@ViewInject(id = R.id.left, click = "left")
	TextView left;

	@ViewInject(id = R.id.center, click = "center")
	TextView center;

	@ViewInject(id = R.id.right1, click = "right1")
	TextView right1;

	@ViewInject(id = R.id.comment)
	ListView comment;

	/**
	 * Set once from the driverId extra and sent as the only query parameter of all three requests.
	 */
	private String driverId;

	/**
	 * Per-tab caches. An empty list means either not yet loaded or loaded with no results, and
	 * either way the tab fetches again on its next tap.
	 */
	private List<DriverCommentBean> leftList;
	private List<DriverCommentBean> centerList;
	private List<DriverCommentBean> rightList;

	private DriverCommetnAdapter adapter1;
	private DriverCommetnAdapter adapter2;
	private DriverCommetnAdapter adapter3;

	/**
	 * Shown by onCreate and dismissed only by getLeftData's callbacks. setCancelable lets the user
	 * dismiss it by hand.
	 */
	private ProgressDialog myDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drivercomment);

		// The lists must exist before the first fetch, because its callback clears and fills
		// leftList.
		leftList = new ArrayList<DriverCommentBean>();
		centerList = new ArrayList<DriverCommentBean>();
		rightList = new ArrayList<DriverCommentBean>();

		driverId = getIntent().getStringExtra("driverId");
		myDialog = ProgressDialog.show(DriverCommentActivity.this, "", "数据加载中...",
				true);
		myDialog.setCancelable(true);
		getLeftData();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Tab handler: it highlights its own header in yellow with the checked background and resets
	 * the others. A new adapter is built over the cached list on every tap rather than reusing
	 * adapter1.
	 */
	public void left(View v) {
		left.setTextColor(getResources().getColor(R.color.yellow));
		center.setTextColor(getResources().getColor(R.color.black));
		right1.setTextColor(getResources().getColor(R.color.black));
		left.setBackgroundResource(R.drawable.left_checked);
		center.setBackgroundResource(R.drawable.center_uncheck);
		right1.setBackgroundResource(R.drawable.right_uncheck);
		if (leftList.size() > 0) {
			adapter1 = new DriverCommetnAdapter(this, leftList);
			comment.setAdapter(adapter1);
		} else {
			getLeftData();
		}
	}

	public void center(View v) {
		left.setTextColor(getResources().getColor(R.color.black));
		center.setTextColor(getResources().getColor(R.color.yellow));
		right1.setTextColor(getResources().getColor(R.color.black));
		left.setBackgroundResource(R.drawable.left_uncheck);
		center.setBackgroundResource(R.drawable.center_checked);
		right1.setBackgroundResource(R.drawable.right_uncheck);

		if (centerList.size() > 0) {
			adapter2 = new DriverCommetnAdapter(this, centerList);
			comment.setAdapter(adapter2);
		} else {
			getCenterData();
		}
	}

	public void right1(View v) {
		left.setTextColor(getResources().getColor(R.color.black));
		center.setTextColor(getResources().getColor(R.color.black));
		right1.setTextColor(getResources().getColor(R.color.yellow));
		left.setBackgroundResource(R.drawable.left_uncheck);
		center.setBackgroundResource(R.drawable.center_uncheck);
		right1.setBackgroundResource(R.drawable.right_checked);

		if (rightList.size() > 0) {
			adapter3 = new DriverCommetnAdapter(this, rightList);
			comment.setAdapter(adapter3);
		} else {
			getRightData();
		}
	}

	/**
	 * Loads the getGreatComment list for driverId into leftList. The callback runs after this
	 * method returns, so leftList is filled later, not by the time the call ends.
	 */
	private void getLeftData() {
		AjaxParams params = new AjaxParams();
		params.put("driverId", driverId);

		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/comment/interface/getGreatComment",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Dismissed before parsing, so the dialog closes even when the body is not
						// valid JSON.
						myDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("好评=" + jsonObject);
							// Only code 1 changes anything; any other code leaves leftList and the
							// current adapter untouched. A missing code or result key throws
							// JSONException, caught below, before the list is cleared.
							if (jsonObject.getInt("code") == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								leftList.clear();
								// Clearing the adapter first means an empty result array leaves
								// the ListView blank instead of showing the previous rows.
								// Example: result [a, b] gives a leftList of two beans and a fresh
								// adapter1, while result [] leaves leftList empty, so the next
								// left tap fetches again.
								comment.setAdapter(null);
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										DriverCommentBean bean = DriverCommentBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										leftList.add(bean);
									}
									adapter1 = new DriverCommetnAdapter(
											DriverCommentActivity.this,
											leftList);
									// This sets the shared ListView whichever tab is highlighted
									// when the response arrives.
									comment.setAdapter(adapter1);
								}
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
	 * Same flow as getLeftData, against getGoodComment and into centerList, except that neither
	 * callback touches the progress dialog.
	 */
	private void getCenterData() {
		AjaxParams params = new AjaxParams();
		params.put("driverId", driverId);

		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/comment/interface/getGoodComment",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("中评=" + jsonObject);
							if (jsonObject.getInt("code") == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								centerList.clear();
								comment.setAdapter(null);
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										DriverCommentBean bean = DriverCommentBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										centerList.add(bean);
									}
									adapter2 = new DriverCommetnAdapter(
											DriverCommentActivity.this,
											centerList);
									comment.setAdapter(adapter2);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("中评=" + t.toString());
					}
				});
	}

	/**
	 * Same flow against getBadComment and into rightList; like getCenterData, it leaves the
	 * progress dialog alone.
	 */
	private void getRightData() {
		AjaxParams params = new AjaxParams();
		params.put("driverId", driverId);

		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/comment/interface/getBadComment", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("差评=" + jsonObject);
							if (jsonObject.getInt("code") == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								rightList.clear();
								comment.setAdapter(null);
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										DriverCommentBean bean = DriverCommentBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										rightList.add(bean);
									}
									adapter3 = new DriverCommetnAdapter(
											DriverCommentActivity.this,
											rightList);
									comment.setAdapter(adapter3);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("差评=" + t.toString());
					}
				});
	}
}
