package com.obbetor.manchebao.app;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.obbetor.manchebao.bean.AreaBean;
import com.obbetor.manchebao.bean.Length;
import com.obbetor.manchebao.bean.StyleOfGoods;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Applications extends Application {

	// 1 司机；2 货主
	public static int type;
	// 登录用户，id 为空表示未登录
	public static User user = new User();
	// 省份
	public static final List<AreaBean> list0 = new ArrayList<AreaBean>();
	// 货物类型
	public static final List<StyleOfGoods> list1 = new ArrayList<StyleOfGoods>();
	// 车型
	public static final List<StyleOfGoods> list2 = new ArrayList<StyleOfGoods>();
	// 车长
	public static final List<Length> list3 = new ArrayList<Length>();
	public static double lat;
	public static double lng;
	public static int screenWidth;
	public static int screenHeight;

	private static long lastClickTime = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		getLocation();
		if (list0.size() <= 0) {
			getInfo();
		}
	}

	public static boolean isLogin() {
		return user != null && !StringUtils.isEmpty(user.id);
	}

	/**
	 * 防止重复点击：上次接受的点击不到1秒时返回false
	 */
	public static boolean fastClick() {
		long now = SystemClock.elapsedRealtime();
		if (lastClickTime >= 0 && now - lastClickTime < 1000) {
			return false;
		}
		lastClickTime = now;
		return true;
	}

	/**
	 * 最后已知位置
	 */
	private void getLocation() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return;
		}
		try {
			for (String provider : lm.getProviders(true)) {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					lat = location.getLatitude();
					lng = location.getLongitude();
					return;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 省份、货物类型、车型、车长
	 */
	private void getInfo() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/order/interface/getInfos", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// 页面可能已经加载过
				if (list0.size() > 0) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					int code = jsonObject.getInt("code");
					if (code == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						JSONArray array = jsonArray.getJSONArray(0);
						for (int i = 0; i < array.length(); i++) {
							list0.add(AreaBean.createFromJson(array.getJSONObject(i)));
						}
						array = jsonArray.getJSONArray(1);
						for (int i = 0; i < array.length(); i++) {
							list1.add(StyleOfGoods.createFromJson(array.getJSONObject(i)));
						}
						array = jsonArray.getJSONArray(2);
						for (int i = 0; i < array.length(); i++) {
							list2.add(StyleOfGoods.createFromJson(array.getJSONObject(i)));
						}
						array = jsonArray.getJSONArray(3);
						for (int i = 0; i < array.length(); i++) {
							list3.add(Length.createFromJson(array.getJSONObject(i)));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("getInfos error=" + t.toString());
			}
		});
	}
}
