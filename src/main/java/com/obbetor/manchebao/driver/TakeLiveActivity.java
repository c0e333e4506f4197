/*
 * Lets a driver publish an offer to take work. On creation it fetches the driver's profile from
 * the server and shows it. The user then picks start and end addresses in a three-level province,
 * city and district dialog, and send posts the route, location and remark. One dialog serves both
 * ends: addressType decides whether each tap writes the start or the end fields. Each lower level
 * is loaded over HTTP from the tapped parent's classId, so the city and district columns fill only
 * when their callbacks arrive.
 */
package com.obbetor.manchebao.driver;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.adapter.AreaAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.AreaBean;
import com.obbetor.manchebao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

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
 * 
 * @file TakeLiveActivity.java
 * @brief 司机发布接活
*/
public class TakeLiveActivity extends FinalActivity{
	/** 车辆照片*/
	private String truckPhoto="";
	/** 车牌号 */
	private String plateNumber = "车牌号";
	/** 车长 */
	private String driverLength = "";
	/** 车型 */
	private String truckType = "";
	/** 姓名 */
	private String driverName = "姓名";
	/** 载重 */
	private String truckLoad = "";
	/** 起始省名 */
	private String startProvince = "";
	/** 起始市名 */
	private String startCity = "";
	/** 起始区名 */
	private String startCountry = "";
	/** 终点省名 */
	private String endProvince = "";
	/** 终点市名 */
	private String endCity = "";
	/** 终点区名 */
	private String endCountry = "";
	/** 地址选择类型:1.起始地址,2终点地址*/
	private int addressType = 0;
	
	/**
	 * Holds the city level; created once in onCreate, refilled in place by the getCity callback
	 * and cleared when a new province is tapped.
	 */
	private List<AreaBean> cityList;
	/**
	 * Holds the district level; refilled by the getCountry callback and cleared on a province tap.
	 */
	private List<AreaBean> countryList;
	
	private Dialog addressDialog;
	/**
	 * Province column adapter, rebuilt on every showDialog call from Applications.list0.
	 */
	private AreaAdapter areaAdapter1;
	/**
	 * City column adapter; assigned only inside the getCity callback, so it is null until the
	 * first city reply arrives.
	 */
	private AreaAdapter areaAdapter2;
	/**
	 * District column adapter; assigned only inside the getCountry callback.
	 */
	private AreaAdapter areaAdapter3;
	/**
	 * Loads the truck photo from the server in setData.
	 */
	private FinalBitmap fb;
	/**
	 * These three refer to the columns of the most recently opened address dialog; showDialog
	 * reassigns them each time.
	 */
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	/** 对话框*/
	private ProgressDialog myDialog = null;
	/**
	 * The view fields are bound by the ViewInject annotation from their layout ids; a click
	 * attribute names the public method called with the tapped view.
	 */
	@ViewInject(id=R.id.truckPhoto)
	ImageView truckPhotoImageView;
	@ViewInject(id=R.id.plateNumber)
	TextView plateNumberTextView;
	@ViewInject(id=R.id.driverLength)
	TextView driverLengthTextView;
	@ViewInject(id=R.id.truckType)
	TextView truckTypeTextView;
	@ViewInject(id=R.id.driverName)
	TextView driverNameTextView;
	@ViewInject(id=R.id.truckLoad)
	TextView truckLoadTextView;
	/** 左边返回按钮 */
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;
	/**
	 * 选择地址
	 */
	@ViewInject(id = R.id.choose_startaddress, click = "choose_startaddress")
	LinearLayout choose_startaddress;
	/**
	 * 选择地址
	 */
	@ViewInject(id = R.id.choose_endaddress, click = "choose_endaddress")
	LinearLayout choose_endaddress;
	/** 发布信息按钮*/
	@ViewInject(id = R.id.send, click = "send")
	Button send;
	/** 评论*/
	@ViewInject(id = R.id.remark)
	EditText remark;
	/** 起始地址*/
	@ViewInject(id = R.id.startaddress)
	TextView startaddress;
	/** 结束地址*/
	@ViewInject(id = R.id.endaddress)
	TextView endaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_takelive);
		fb = FinalBitmap.create(this);
		// Both lists exist before any dialog opens, so the item handlers can call size() and
		// clear() on them safely before any server reply.
		cityList = new ArrayList<AreaBean>();
		countryList = new ArrayList<AreaBean>();
		//获取基本信息
		getMyInfo();
	}
	
	/**
	 * @function 返回
	 * @param v
	 */
	public void left(View v) {
		finish();
	}
	
	/**
	 * @function 选择始发地址
	 * @param v
	 */
	public void choose_startaddress(View v) {
		// Value 1 makes every later tap in the dialog write to the start fields.
		addressType = 1;
		showDialog();
	}
	
	/**
	 * @function 选择终点地址
	 * @param v
	 */
	public void choose_endaddress(View v) {
		// Value 2 routes the dialog's taps to the end fields.
		addressType = 2;
		showDialog();
	}
	
	/**
	 * @function 发起发布
	 * @param v
	 */
	public void send(View v) {
		// driverName starts as a placeholder and becomes empty only if the server returned an
		// empty name; in that case the profile is fetched again and nothing is posted.
		if(driverName.equals("")){
			getMyInfo();
			return;
		}
		// Checks the displayed text, which is set only once a district is tapped, so a
		// half-finished choice counts as no address.
		if (StringUtils.isEmpty(startaddress.getText().toString().trim())) {
			Toast.makeText(this, "请选择始发地址",Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(endaddress.getText().toString().trim())) {
			Toast.makeText(this, "请选择终点地址",Toast.LENGTH_SHORT).show();
		} else {
			// Dismissed in both the success and failure callbacks of the private send.
			myDialog = ProgressDialog.show(this, "", "发布信息中...", true);
			myDialog.setCancelable(true);
			
			send();
		}
	}
	
	/**
	 * @function 发起发布
	 */
	private void send(){
		AjaxParams params = new AjaxParams();
		params.put("driverId", Applications.user.id);
		// Location is sent as "lat,lng"; for example, 30.5 and 114.3 give "30.5,114.3".
		params.put("truckLocation", String.valueOf(Applications.lat)+","+Applications.lng);
		// Province is left out of the posted places; a start city "A" with district "B" sends
		// "AB", and truckArea repeats the same start value.
		params.put("startPlace", startCity+startCountry);
		params.put("endPlace",endCity+endCountry);
		params.put("truckArea", startCity+startCountry);
		params.put("remark", remark.getText().toString().trim());
		
		System.out.println("params=="+params.toString());
		
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/driverPublishOrder/interface/publish", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					System.out.println("="+jsonObject);
					// Only code 1 shows the success toast and closes the screen; any other code
					// just leaves the dismissed dialog and the form as it was.
					if (jsonObject.getInt("code")==1) {
						Toast.makeText(TakeLiveActivity.this, "信息发布成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("error="+t.toString());
			}
		});
	}
	
	/**
	 * @function 获取基本信息
	 */
	private void getMyInfo(){
		AjaxParams params = new AjaxParams();
		// The profile is requested for the shared logged-in user's id.
		params.put("driverId", Applications.user.id);
	
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/driver/interface/getMyInfo", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					System.out.println("="+jsonObject);
					// Profile fields are copied only when code is 1; otherwise the earlier values
					// stay.
					if (jsonObject.getInt("code")==1) {
						JSONObject resultObject = jsonObject.getJSONObject("result");
						truckPhoto = resultObject.getString("truckPhoto");
						plateNumber = resultObject.getString("plateNumber");
						driverLength = resultObject.getString("driverLength");
						truckType = resultObject.getString("truckType");
						driverName = resultObject.getString("driverName");
						truckLoad = resultObject.getString("truckLoad");
					}
					// Runs whatever the code was, so a non-1 reply shows the initial placeholder
					// values.
					setData();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("error="+t.toString());
			}
		});
	}
	
	/**
	 * @function 显示司机数据
	 */
	private void setData(){
		driverNameTextView.setText(driverName);
		plateNumberTextView.setText(plateNumber);
		truckTypeTextView.setText(truckType);
		// Units are appended for display; for example, a load "10" shows as "10吨" and a length
		// "9.6" as "9.6米".
		truckLoadTextView.setText(truckLoad+"吨");
		driverLengthTextView.setText(driverLength+"米");
		// truckPhoto is a path relative to the server root, so it is prefixed with the server base
		// to form the image address.
		fb.display(truckPhotoImageView, "http://203.0.113.17:80/"+truckPhoto);
	}
	
	/**
	 * @function 选择地址
	 */
	private void showDialog(){
		// Each call inflates a fresh dialog. The city and district columns stay empty until a
		// province is tapped, because their adapters are attached only in the getCity and
		// getCountry callbacks.
		addressDialog = new Dialog(this, R.style.dialog);
		View addressDialogView = getLayoutInflater().inflate(R.layout.dialog_address, null);
		listView1 = (ListView)addressDialogView.findViewById(R.id.privonce);
		listView2 = (ListView)addressDialogView.findViewById(R.id.city);
		listView3 = (ListView)addressDialogView.findViewById(R.id.country);
		
		areaAdapter1 = new AreaAdapter(TakeLiveActivity.this, Applications.list0);		
		listView1.setAdapter(areaAdapter1);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				areaAdapter1.selectIndex = position;
				areaAdapter1.notifyDataSetChanged();
				// countryList is non-empty only after getCountry filled it, and that callback also
				// created areaAdapter3, so this check keeps notify away from a null adapter; the
				// same holds for the city check below.
				if (countryList.size() > 0) {
					countryList.clear();
					areaAdapter3.notifyDataSetChanged();
				}
				if (cityList.size() > 0) {
					cityList.clear();
					areaAdapter2.notifyDataSetChanged();
				}
				
				// Stores the province name for whichever end the dialog was opened for.
				switch(addressType){
				case 1:
					startProvince = Applications.list0.get(position).className;
					break;
				case 2:
					endProvince = Applications.list0.get(position).className;
					break;
				}
				
				// The city column refreshes only when this request's callback runs.
				getCity(Applications.list0.get(position).classId);
			}
		});
		
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				areaAdapter2.selectIndex = position;
				areaAdapter2.notifyDataSetChanged();
				
				switch(addressType){
				case 1:
					startCity = cityList.get(position).className;
					break;
				case 2:
					endCity = cityList.get(position).className;
					break;
				}
				
				// Loads the districts under the tapped city; the dialog stays open until one is
				// chosen.
				getCountry(cityList.get(position).classId);
			}
		});
		
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				areaAdapter3.selectIndex = position;
				areaAdapter3.notifyDataSetChanged();
				
				switch(addressType){
				case 1:
					startCountry = countryList.get(position).className;
					// The display text includes the province, but send posts only city plus
					// district.
					startaddress.setText(startProvince+startCity+startCountry);
					break;
				case 2:
					endCountry = countryList.get(position).className;
					endaddress.setText(endProvince+endCity+endCountry);
					break;
				}
				
				// The dialog closes only after the third level is picked.
				addressDialog.dismiss();
			}
		});
		
		addressDialog.setContentView(addressDialogView);
		addressDialog.show();
	}
	
	/**
	 * @function 获取市
	 * @param id
	 */
	private void getCity(final String id){
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		System.out.println("params=="+params.toString());
		
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/cityArea/interface/listMyArea", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					System.out.println("="+jsonObject);
					// On code 1 the list is cleared and refilled in place, then wrapped in a new
					// adapter bound to the current listView2.
					if (jsonObject.getInt("code")==1) {	
						TakeLiveActivity.this.cityList.clear();
						AreaBean areaBean;							
						JSONArray array=jsonObject.getJSONArray("result");
						// An empty result leaves the city column blank.
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								areaBean = AreaBean.createFromJson(array.getJSONObject(i));
								TakeLiveActivity.this.cityList.add(areaBean);
							}
						}	
						areaAdapter2 = new AreaAdapter(TakeLiveActivity.this, TakeLiveActivity.this.cityList);
						listView2.setAdapter(areaAdapter2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("="+t.toString());
			}
		});
	}
	
	/**
	 * @function 获取区
	 * @param id
	 */
	private void getCountry(final String id){
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		System.out.println("params=="+params.toString());
		
		FinalHttp fh = new FinalHttp();
		// Uses the same endpoint as getCity; only the parent id passed decides which level comes
		// back.
		fh.get("http://203.0.113.17:80/manchebao/cityArea/interface/listMyArea", params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					System.out.println("="+jsonObject);
					if (jsonObject.getInt("code")==1) {
						TakeLiveActivity.this.countryList.clear();
						AreaBean areaBean;							
						JSONArray array=jsonObject.getJSONArray("result");
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								areaBean = AreaBean.createFromJson(array.getJSONObject(i));
								TakeLiveActivity.this.countryList.add(areaBean);
							}
						}
						areaAdapter3 = new AreaAdapter(TakeLiveActivity.this, TakeLiveActivity.this.countryList);
						listView3.setAdapter(areaAdapter3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("="+t.toString());
			}
		});
	}
}
