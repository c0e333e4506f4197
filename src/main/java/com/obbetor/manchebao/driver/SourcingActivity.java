/*
 * Shows a driver a list of cargo orders fetched from the server, and lets them narrow it by area
 * or switch to orders near their location. onCreate shows a progress dialog and calls getCarData
 * with an empty area string. Each order fetch clears the shared mList, refills it from the JSON
 * result and binds a new SourcingAdapter; tapping a row sends that order as JSON to
 * SourcingDetailsActivity. The area popup is a three-level cascade: a first-level pick loads aList
 * through getCity2, a second-level pick stores city and loads bList through getCity3, and a
 * third-level pick stores country and fetches orders for city plus country. The sort popup offers
 * only the nearby search.
 */
package com.obbetor.manchebao.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.adapter.AreaAdapter;
import com.obbetor.manchebao.adapter.SourcingAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.AreaBean;
import com.obbetor.manchebao.bean.SourcingBean;
import com.obbetor.manchebao.view.RefreshLayout;
import com.obbetor.manchebao.view.RefreshLayout.OnLoadListener;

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

public class SourcingActivity extends FinalActivity {
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;
	@ViewInject(click = "area", id = R.id.area)
	LinearLayout area;
	@ViewInject(id = R.id.swipe_layout)
	RefreshLayout swipe_layout;
	@ViewInject(click = "smart_sorting", id = R.id.smart_sorting)
	LinearLayout smart_sorting;
	private ListView list_look_cargo;
	private SourcingAdapter adapter;
	private List<SourcingBean> mList;
	/**
	 * Shown before an order fetch and dismissed in both callbacks of getCarData and
	 * searchOrderByLocation; a new dialog replaces it each time a third-level area is picked.
	 */
	private ProgressDialog myDialog = null;
	// 第二次获取后台数据
	private List<AreaBean> aList;
	// 第三次获取后台数据
	private List<AreaBean> bList;
	/**
	 * Name of the second-level area last picked; it is joined with country to form the cityArea
	 * filter.
	 */
	private String city = "";
	private String country = "";
	/**
	 * These views and adapters are reassigned each time the area popup opens, and the getCity2 and
	 * getCity3 callbacks write into listView2 and listView3, so those requests only start from
	 * inside the popup.
	 */
	private ListView listView1, listView2, listView3;
	private AreaAdapter adapter0, adapter1, adapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sourcing);
		// Created up front so the cascade click handlers can test and clear them before any area
		// has been loaded.
		aList = new ArrayList<AreaBean>();
		bList = new ArrayList<AreaBean>();
		init();
		// The dialog must exist before getCarData runs, because its callbacks dismiss it.
		myDialog = ProgressDialog.show(SourcingActivity.this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		// Starts with an empty cityArea value, since no area has been picked yet.
		getCarData("");
	}

	public void left(View v) {
		finish();
	}

	public void area(View v) {
		showPopupWindow1(area);
	}

	public void smart_sorting(View v) {
		showPopupWindow2(smart_sorting);
	}

	private void init() {
		list_look_cargo = (ListView) findViewById(R.id.list_look_cargo);
		mList = new ArrayList<SourcingBean>();
		list_look_cargo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(SourcingActivity.this,
						SourcingDetailsActivity.class);
				// Position arg2 indexes mList directly, which lines up because every adapter bound
				// to this list view wraps that same mList.
				intent.putExtra("json", mList.get(arg2).toJson().toString());
				startActivity(intent);
			}
		});

		swipe_layout.setColorScheme(R.color.text_gray, R.color.yellow,
				R.color.blue, R.color.red);
		swipe_layout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh requests nothing; it only hides the spinner after one second.
				swipe_layout.postDelayed(new Runnable() {

					@Override
					public void run() {
						swipe_layout.setRefreshing(false);
					}
				}, 1000);
			}
		});
		swipe_layout.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {
				// 线程延时1.5秒
				swipe_layout.postDelayed(new Runnable() {
					public void run() {
						swipe_layout.setLoading(false);
					}
				}, 1500);
			}
		});
	}

	// 第一次获取后台数据
	private void getCarData(String str) {
		// Requests orders for the given cityArea string and the signed-in driver's id, so
		// Applications.user must be set before this runs.
		AjaxParams params = new AjaxParams();
		params.put("cityArea", str);
		params.put("driverId", Applications.user.id);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/driver/interface/searchOrderByCityArea", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						myDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							System.out.println("获取我要找货数据=" + jsonObject);
							int code = jsonObject.getInt("code");
							// The list is cleared before the code is checked, so a code other than
							// 1 or an empty result leaves an empty list on screen.
							mList.clear();
							if (code == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										SourcingBean bean = SourcingBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										mList.add(bean);
									}
									// All three branches bind a new adapter over mList, so the
									// list view always shows the current contents.
									adapter = new SourcingAdapter(
											SourcingActivity.this, mList);
									list_look_cargo.setAdapter(adapter);
								} else {
									adapter = new SourcingAdapter(
											SourcingActivity.this, mList);
									list_look_cargo.setAdapter(adapter);
								}

							} else {
								adapter = new SourcingAdapter(
										SourcingActivity.this, mList);
								list_look_cargo.setAdapter(adapter);
							}
						} catch (JSONException e) {
							// Malformed JSON is only logged; the dialog has already been dismissed
							// above.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Dismissed on failure as well, so a network error does not leave the
						// dialog spinning.
						myDialog.dismiss();
						System.out.println("获取我要找货数据error=" + t.toString());
					}
				});
	}

	private void searchOrderByLocation() {
		AjaxParams params = new AjaxParams();
		// The stored coordinates are sent as one latitude,longitude string; for example, lat 30.5
		// and lng 114.3 send 30.5,114.3.
		params.put("location", Applications.lat + "," + Applications.lng);
		params.put("driverId", Applications.user.id);
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/driver/interface/searchOrderByLocation", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						myDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							System.out.println("附近货源=" + jsonObject);
							int code = jsonObject.getInt("code");
							// From here on, the flow matches getCarData: clear mList, refill it
							// from the result array and bind a new adapter.
							mList.clear();
							if (code == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										SourcingBean bean = SourcingBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										mList.add(bean);
									}
									adapter = new SourcingAdapter(
											SourcingActivity.this, mList);
									list_look_cargo.setAdapter(adapter);
								} else {
									adapter = new SourcingAdapter(
											SourcingActivity.this, mList);
									list_look_cargo.setAdapter(adapter);
								}

							} else {
								adapter = new SourcingAdapter(
										SourcingActivity.this, mList);
								list_look_cargo.setAdapter(adapter);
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
						System.out.println("附近货源error=" + t.toString());
					}
				});
	}

	// 弹窗
	private void showPopupWindow2(View v) {
		// Builds the sort menu below the given anchor; the top option is hidden, so only the
		// nearby option and the dismiss area respond.
		View menuView = LayoutInflater.from(this).inflate(R.layout.item_sort,
				null);
		View clickdismiss = menuView.findViewById(R.id.click_dismiss);
		TextView top = (TextView) menuView.findViewById(R.id.top);
		TextView near = (TextView) menuView.findViewById(R.id.near);
		top.setVisibility(View.GONE);
		// The final true makes the popup focusable, so it receives touches and the back key.
		final PopupWindow popupWindow1 = new PopupWindow(menuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		clickdismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow1.dismiss();
			}
		});
		near.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the location search and then closes the menu.
				searchOrderByLocation();
				popupWindow1.dismiss();
			}
		});
		popupWindow1.setTouchable(true);
		// Returning false lets every touch reach the popup's own views.
		popupWindow1.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// A background drawable is needed for a PopupWindow to close on outside touches and the
		// back key.
		popupWindow1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_bantouming));
		popupWindow1.showAsDropDown(v);
	}

	private void showPopupWindow1(View v) {
		// Inflates a fresh three-column area picker on every open and binds the first column to
		// the first-level list in Applications.list0.
		View menuView = LayoutInflater.from(this).inflate(R.layout.item_area,
				null);
		View clickdismiss = menuView.findViewById(R.id.click_dismiss);
		listView1 = (ListView) menuView.findViewById(R.id.listView1);
		listView2 = (ListView) menuView.findViewById(R.id.listView2);
		listView3 = (ListView) menuView.findViewById(R.id.listView3);
		adapter0 = new AreaAdapter(this, Applications.list0);
		listView1.setAdapter(adapter0);
		final PopupWindow popupWindow1 = new PopupWindow(menuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		clickdismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow1.dismiss();
			}
		});
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Picking a new first-level entry empties both lower levels and notifies their
				// adapters; the size checks skip adapters that were never created, since adapter1
				// and adapter2 only exist after a non-empty load.
				if (bList.size() > 0) {
					bList.clear();
					adapter2.notifyDataSetChanged();
				}
				if (aList.size() > 0) {
					aList.clear();
					adapter1.notifyDataSetChanged();
				}
				// selectIndex records the picked row, and notifyDataSetChanged redraws the column
				// with it.
				adapter0.selectIndex = arg2;
				adapter0.notifyDataSetChanged();
				// The picked entry's classId is the parent id for the second-level request.
				getCity2(Applications.list0.get(arg2).classId);
			}
		});
		listView1.setSelection(0);
		listView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Loads the third level for the picked second-level entry and remembers that
				// entry's name in city.
				getCity3(aList.get(arg2).classId);
				city = aList.get(arg2).className;
				adapter1.selectIndex = arg2;
				adapter1.notifyDataSetChanged();
			}
		});
		listView3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				adapter2.selectIndex = arg2;
				adapter2.notifyDataSetChanged();
				// Remembers the third-level name; the order fetch below sends city followed by
				// country, for example city A and country B give cityArea AB.
				country = bList.get(arg2).className;
				// A new dialog is shown because getCarData's callbacks dismiss myDialog.
				myDialog = ProgressDialog.show(SourcingActivity.this, "",
						"数据加载中...", true);
				myDialog.setCancelable(true);
				getCarData(city + country);
				popupWindow1.dismiss();
			}
		});
		popupWindow1.setTouchable(true);
		popupWindow1.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_bantouming));
		popupWindow1.showAsDropDown(v);
	}

	// 第二次获取后台数据
	private void getCity2(String id) {
		// Fetches the child areas of the given id into aList and binds them to listView2; requests
		// are asynchronous, so listView2 ends up showing the response that arrives last.
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/cityArea/interface/listMyArea", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							int code = jsonObject.getInt("code");
							if (code == 1) {
								// aList is cleared only on success code 1, so a failed response
								// keeps the previous second level.
								aList.clear();
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								// An empty result creates no new adapter.
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										AreaBean bean = AreaBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										aList.add(bean);
									}
									adapter1 = new AreaAdapter(
											SourcingActivity.this, aList);
									listView2.setAdapter(adapter1);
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
						// A failure is only logged, and the columns stay as they were.
						System.out.println("=" + t.toString());
					}
				});
	}

	// 第三次获取后台数据
	private void getCity3(String id) {
		// Same request as getCity2 one level down, filling bList for listView3.
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.1:80/manchebao/cityArea/interface/listMyArea", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							int code = jsonObject.getInt("code");
							if (code == 1) {
								// Clears and notifies first, so listView3 drops the old third
								// level before the new adapter is bound.
								if (bList.size() > 0) {
									bList.clear();
									adapter2.notifyDataSetChanged();
								}
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										AreaBean bean = AreaBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										bList.add(bean);
									}
									adapter2 = new AreaAdapter(
											SourcingActivity.this, bList);
									listView3.setAdapter(adapter2);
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
						System.out.println("=" + t.toString());
					}
				});
	}

}
