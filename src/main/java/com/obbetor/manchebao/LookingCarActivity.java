/*
 * Shows a list of driver offers and lets the user filter it by region or re-sort it. onCreate
 * loads the list with empty cityId and areaId behind a progress dialog, and tapping a row opens
 * DriverDetailsActivity with that row's driverId and driverPublishId. The area popup chains three
 * lists: picking a city stores cityId and loads its districts, picking a district loads the next
 * level, and picking an entry there stores areaId and reloads the list. The sort popup instead
 * replaces the rows from a distance-based or comment-based query. Every loader writes into the
 * shared mList and binds a new adapter, so whichever response is handled last decides what is
 * shown.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

import com.obbetor.manchebao.adapter.AreaAdapter;
import com.obbetor.manchebao.adapter.LookingCarAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.AreaBean;
import com.obbetor.manchebao.bean.LookingCarBean;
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

/**
 * 我要找车
 * 
 * */
public class LookingCarActivity extends FinalActivity {

	/**
	 * Row clicks read mList by position, so this ListView must always be bound to an adapter built
	 * over mList.
	 */
	@ViewInject(id = R.id.list_look_car, click = "")
	ListView list_look_car;

	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;

	@ViewInject(id = R.id.area, click = "area")
	LinearLayout area;

	@ViewInject(id = R.id.smart_sorting, click = "smart_sorting")
	LinearLayout smart_sorting;

	private LookingCarAdapter adapter;
	private List<LookingCarBean> mList;
	private ProgressDialog myDialog = null;
	/**
	 * Stays empty until a city is picked in the area popup, so the first load in onCreate sends
	 * both filters empty.
	 */
	private String cityId = "";
	private String areaId = "";
	/**
	 * aList feeds listView2 and bList feeds listView3; both are cleared and refilled in place by
	 * getCity2 and getCity3.
	 */
	private List<AreaBean> aList;
	private List<AreaBean> bList;
	private AreaAdapter adapter1;
	private AreaAdapter adapter2;
	/**
	 * adapter0 wraps Applications.list0, the first column; adapter1 and adapter2 are created only
	 * when a non-empty response arrives for their column.
	 */
	private AreaAdapter adapter0;
	/**
	 * Reassigned every time showPopupWindow1 inflates a new popup, so later network callbacks bind
	 * to the newest popup's lists.
	 */
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lookingcar);
		// Created before init and before any popup can open, since the click handlers and
		// getCity2/getCity3 clear and fill them.
		aList = new ArrayList<AreaBean>();
		bList = new ArrayList<AreaBean>();
		init();
		// Dismissed by getCarData's success and failure callbacks.
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		getCarData(cityId, areaId);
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
		mList = new ArrayList<LookingCarBean>();
		list_look_car.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(LookingCarActivity.this,
						DriverDetailsActivity.class);
				intent.putExtra("type", "我要找车");
				// position indexes mList directly, which holds because the bound adapter is built
				// over mList.
				intent.putExtra("driverId", mList.get(position).driverId);
				intent.putExtra("driverPublishId",
						mList.get(position).driverPublishId);
				startActivity(intent);
			}
		});
	}

	/**
	 * @param cityId
	 *            司机发布订单市区级Id
	 * @param areaId
	 *            司机发布订单区县级Id
	 * */
	private void getCarData(String cityId, String areaId) {
		AjaxParams params = new AjaxParams();
		params.put("cityId", cityId);
		params.put("areaId", areaId);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/order/interface/searchDriverOrderByCityArea",
				params, new AjaxCallBack<Object>() {
					public void onSuccess(Object response) {
						super.onSuccess(response);
						// Dismissed before parsing, so the dialog closes even when the body is not
						// valid JSON.
						myDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							System.out.println("获取我要找车数据=" + jsonObject);
							int code = jsonObject.getInt("code");
							// The rows are emptied before the code check, so any code other than 1
							// leaves the list empty; notifying the old adapter makes that visible
							// at once.
							mList.clear();
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							// Only code 1 counts as success; each element of result becomes one
							// LookingCarBean, in server order.
							if (code == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								mList.clear();
								if (jsonArray.length() > 0) {
									LookingCarBean lBean = null;
									for (int i = 0; i < jsonArray.length(); i++) {
										lBean = LookingCarBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										mList.add(lBean);
									}
									// Both branches bind a new adapter over mList, so an empty
									// result still shows an empty list rather than stale rows.
									adapter = new LookingCarAdapter(
											LookingCarActivity.this, mList);
									list_look_car.setAdapter(adapter);
								} else {
									adapter = new LookingCarAdapter(
											LookingCarActivity.this, mList);
									list_look_car.setAdapter(adapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A failed request only hides the dialog; mList keeps its previous rows.
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						myDialog.dismiss();
						System.out.println("=" + t.toString());
					}

				});
	}

	/**
	 * 请求区县数据
	 * 
	 * @param classId
	 */
	private void getCity2(String classId) {
		AjaxParams params = new AjaxParams();
		// Asks for the children of the given id; getCity3 calls the same endpoint one level
		// deeper.
		params.put("id", classId);
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/cityArea/interface/listMyArea", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							int code = jsonObject.getInt("code");
							// aList is cleared on any code 1 response, but a new adapter is bound
							// to listView2 only when the result has entries.
							if (code == 1) {
								aList.clear();
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										AreaBean areaBean = AreaBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										aList.add(areaBean);
									}
									adapter1 = new AreaAdapter(
											LookingCarActivity.this, aList);

									listView2.setAdapter(adapter1);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("=" + t.toString());
					}

				});
	}

	/**
	 * 请求乡镇数据
	 * 
	 * @param id
	 */
	private void getCity3(String id) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/cityArea/interface/listMyArea", params,
				new AjaxCallBack<Object>() {
					public void onSuccess(Object response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							int code = jsonObject.getInt("code");
							if (code == 1) {
								// bList only gains entries just before adapter2 is created below,
								// so this size check ensures adapter2 exists before it is
								// notified.
								if (bList.size() > 0) {
									bList.clear();
									adapter2.notifyDataSetChanged();
								}
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								if (jsonArray.length() > 0) {
									for (int i = 0; i < jsonArray.length(); i++) {
										AreaBean areaBean = AreaBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										bList.add(areaBean);
									}
									adapter2 = new AreaAdapter(
											LookingCarActivity.this, bList);
									listView3.setAdapter(adapter2);
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("=" + t.toString());
					}

				});
	}

	/**
	 * Sort popup: near and top each dismiss the popup and then replace the rows from a different
	 * query; click_dismiss only closes it.
	 */
	private void showPopupWindow2(View anchor) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.item_sort, null);

		View dismissView = contentView.findViewById(R.id.click_dismiss);
		TextView near = (TextView) contentView.findViewById(R.id.near);
		TextView top = (TextView) contentView.findViewById(R.id.top);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		dismissView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		near.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getsearchDriverOrderByDistance();
			}
		});
		top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getData();
			}
		});
		popupWindow.setTouchable(true);
		// Returning false passes every touch on to the popup's normal handling instead of
		// consuming it.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_bantouming));
		popupWindow.showAsDropDown(anchor);

	}

	/**
	 * Area popup: inflates a fresh three-column picker each time, rebinds listView1 to listView3
	 * and shows Applications.list0 in the first column.
	 */
	private void showPopupWindow1(View anchor) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.item_area, null);

		View dismissView = contentView.findViewById(R.id.click_dismiss);
		listView1 = (ListView) contentView.findViewById(R.id.listView1);
		listView2 = (ListView) contentView.findViewById(R.id.listView2);
		listView3 = (ListView) contentView.findViewById(R.id.listView3);
		adapter0 = new AreaAdapter(LookingCarActivity.this, Applications.list0);
		listView1.setAdapter(adapter0);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		dismissView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Same invariant as in getCity3: a non-empty bList or aList means its adapter was
				// already created, so both notifies are reached only with a live adapter.
				if (bList.size() > 0) {
					bList.clear();
					adapter2.notifyDataSetChanged();
				}
				if (aList.size() > 0) {
					aList.clear();
					adapter1.notifyDataSetChanged();
				}
				// selectIndex is set before notifyDataSetChanged so the adapter redraws its rows
				// with the new index.
				adapter0.selectIndex = position;
				adapter0.notifyDataSetChanged();
				// cityId is stored now but only sent when an entry is picked in listView3.
				cityId = Applications.list0.get(position).classId;
				getCity2(Applications.list0.get(position).classId);
			}
		});
		// Scrolls the first column back to its top row.
		listView1.setSelection(0);
		listView2.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter1.selectIndex = position;
				adapter1.notifyDataSetChanged();
				// A district choice changes neither cityId nor areaId; it only loads the third
				// column.
				getCity3(aList.get(position).classId);
			}
		});
		listView3.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter2.selectIndex = position;
				adapter2.notifyDataSetChanged();
				// The filter combines the first and third levels: picking city position 2, any
				// district, then third-level position 0 sends list0.get(2).classId as cityId and
				// bList.get(0).classId as areaId.
				areaId = bList.get(position).classId;
				// A new dialog is needed because getCarData's callbacks dismiss whatever myDialog
				// holds.
				myDialog = ProgressDialog.show(LookingCarActivity.this, "",
						"数据加载中...", true);
				myDialog.setCancelable(true);
				getCarData(cityId, areaId);
				// The popup closes right after the request starts; the results land in
				// list_look_car on the main screen.
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_bantouming));
		popupWindow.showAsDropDown(anchor);

	}

	/**
	 * Sends no parameters, so this ranking ignores the current cityId and areaId.
	 */
	private void getData() {
		AjaxParams params = new AjaxParams();

		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/driverPublishOrder/interface/searchDriverOrderByComment",
				params, new AjaxCallBack<Object>() {
					// Unlike getCarData, this callback never shows or dismisses myDialog.
					public void onSuccess(Object response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							System.out.println("货主端根据评价从高到低查看司机信息="
									+ jsonObject);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								// mList is cleared only on code 1, so any other code keeps the
								// rows already shown.
								mList.clear();
								if (jsonArray.length() > 0) {
									LookingCarBean lBean = null;
									for (int i = 0; i < jsonArray.length(); i++) {
										lBean = LookingCarBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										mList.add(lBean);
									}
									adapter = new LookingCarAdapter(
											LookingCarActivity.this, mList);
									list_look_car.setAdapter(adapter);
								} else {
									adapter = new LookingCarAdapter(
											LookingCarActivity.this, mList);
									list_look_car.setAdapter(adapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("=" + t.toString());
					}

				});
	}

	/**
	 * 货主端查看离货主最近的司机信息
	 */
	private void getsearchDriverOrderByDistance() {
		AjaxParams params = new AjaxParams();
		// Sent as one "lat,lng" string; with lat 30.5 and lng 114.3 the value is "30.5,114.3".
		params.put("location", Applications.lat + "," + Applications.lng);// 当前位置
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/driverPublishOrder/interface/searchDriverOrderByDistance",
				params, new AjaxCallBack<Object>() {
					public void onSuccess(Object response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							System.out.println("货主端离我最近=" + jsonObject);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								mList.clear();
								if (jsonArray.length() > 0) {
									LookingCarBean lBean = null;
									for (int i = 0; i < jsonArray.length(); i++) {
										lBean = LookingCarBean
												.createFromJson(jsonArray
														.getJSONObject(i));
										mList.add(lBean);
									}
									adapter = new LookingCarAdapter(
											LookingCarActivity.this, mList);
									list_look_car.setAdapter(adapter);
								} else {
									adapter = new LookingCarAdapter(
											LookingCarActivity.this, mList);
									list_look_car.setAdapter(adapter);
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("=" + t.toString());
					}

				});

	}
}
