/*
 * Builds the home screen, whose title and first button text depend on Applications.type: 1 picks
 * the driver texts, 2 the shipper texts, and any other value keeps the layout's own texts. Each
 * click handler named in a @ViewInject annotation opens another screen; the handlers for
 * verification, finding, issuing, business management and the personal center first check
 * Applications.isLogin() and open LoginActivity when it fails. onCreate starts the advert
 * download, whose success callback fills adList and builds the carousel pages in initData1. While
 * the activity is resumed, a scheduled task posts a message every five seconds and the handler
 * moves the ViewPager one page forward.
 */
package com.obbetor.manchebao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetor.manchebao.adapter.ViewPageAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.AdvertBean;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.driver.DriverAuthenticationActivity;
import com.obbetor.manchebao.driver.DriverManage;
import com.obbetor.manchebao.driver.SourcingActivity;
import com.obbetor.manchebao.driver.TakeLiveActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
 * 首页界面
 */
@SuppressWarnings("deprecation")
public class MainActivity extends FinalActivity {

	///////////////////////////////////////// 变量定义 /////////////////////////////////////////////////

	@ViewInject(id=R.id.title)
	TextView title;
	/**
	 * The click value names the method of this activity that the afinal injection binds to this
	 * view, so renaming left() means changing this string too; the same holds for every click
	 * attribute below.
	 */
	@ViewInject(click="left",id=R.id.left)
	LinearLayout left;
	@ViewInject(click="regist",id=R.id.regist)
	LinearLayout regist;
	@ViewInject(click="verify",id=R.id.verify)
	LinearLayout verify;
	@ViewInject(id=R.id.text1)
	TextView text1;
	@ViewInject(click="found_car",id=R.id.found_car)
	LinearLayout found_car;
	@ViewInject(click="issuing_service",id=R.id.issuing_service)
	LinearLayout issuing_service;
	@ViewInject(click="business_manmagement",id=R.id.business_manmagement)
	LinearLayout business_manmagement;
	@ViewInject(click="news_forum",id=R.id.news_forum)
	LinearLayout news_forum;
	@ViewInject(click="call",id=R.id.call)
	LinearLayout call;
	@ViewInject(click="person_center",id=R.id.person_center)
	LinearLayout person_center;
	@ViewInject(id=R.id.viewpager)
	ViewPager viewPager;
	public List<String> images= new ArrayList<String>();
	private ViewPageAdapter adapter;
	private int code1;
	private User userVerify;
	private int[] imageIDs;
	private List<ImageView> imageViews;
	/**
	 * Page index the auto-scroll handler advances; onPageSelected overwrites it when the user
	 * swipes, so the timer continues from the page the user chose.
	 */
	private int currentItem;
	private ScheduledExecutorService scheduledExecutor;
	private FinalBitmap fb;
	/**
	 * Adverts parsed from the server; initData1 may append repeated copies so that its length
	 * matches the number of image views given to the adapter.
	 */
	private List<AdvertBean> adList;
	private int oldPosition = 0;
	private String url="";
	private boolean flag=false;
	
	/////////////////////////////////////// 初始化 /////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE );
		setContentView(R.layout.activity_main);
		fb = FinalBitmap.create(this);
		adList=new ArrayList<AdvertBean>();
		// title and text1 are filled by the injection that setContentView performs, so this switch
		// has to come after that call.
		switch (Applications.type) {
		case 1:// 司机
			title.setText("我是司机");
			text1.setText("我要找货");
			url="http://203.0.113.17:80/manchebao/driver/hasRequest";
			break;
		case 2:// 货主
			title.setText("我是货主");
			text1.setText("我要找车");
			url="http://203.0.113.17:80/manchebao/shipper/hasRequest";
			break;

		default:
			break;
		}
		// The request is asynchronous, so the pager has no adapter until the success callback
		// calls initData1.
		getAdverts();
	}
	
	//////////////////////////////////////// 点击事件  /////////////////////////////////////////////////

	/**
	 * 返回键
	 * @param v
	 */
	public void left(View v){
		finish();
	}
	
	/**
	 * 注册
	 * @param v
	 */
	public void regist(View v){
		Intent regist=new Intent(this,RegistActivity.class);
		startActivity(regist);
	}
	
	/**
	 * 认证
	 * @param v
	 */
	public void verify(View v){
		// A logged-in user goes to the verification screen for the role; a type other than 1 or 2
		// does nothing, while a logged-out user is sent to LoginActivity whatever the type.
		if(Applications.isLogin()){
			switch (Applications.type) {
			case 1:// 司机
				Intent driverVerify=new Intent(this,DriverAuthenticationActivity.class);
				startActivity(driverVerify);
				break;
			case 2:// 货主
				Intent verify=new Intent(this,AuthenticationActivity.class);
				startActivity(verify);
				break;
	
			default:
				break;
			}
		}else{
			Intent login=new Intent(this,LoginActivity.class);
			startActivity(login);
		}
		
	}
	
	/**
	 * 我要找货、车
	 * @param v
	 */
	public void found_car(View v){
		// Same login gate as verify: drivers get the cargo search, shipper users the vehicle
		// search.
		if(Applications.isLogin()){
			switch (Applications.type) {
			case 1:// 司机
				Intent car=new Intent(this,SourcingActivity.class);
				startActivity(car);
				break;
			case 2:// 货主
				Intent huo=new Intent(this,LookingCarActivity.class);
				startActivity(huo);
				break;
	
			default:
				break;
			}
		}else{
			Intent login=new Intent(this,LoginActivity.class);
			startActivity(login);
		}
	}
	
	/**
	 * 我要接单、出提供车服务
	 * @param v
	 */
	public void issuing_service(View v){
		// Drivers open the order-taking screen, shipper users the delivery screen; logged-out
		// users go to login.
		if(Applications.isLogin()){
			switch (Applications.type) {
			case 1:// 司机
				Intent driver=new Intent(this,TakeLiveActivity.class);
				startActivity(driver);
				break;
			case 2:// 货主
				Intent issuing_service=new Intent(this,DeliveryActivity.class);
				startActivity(issuing_service);
				break;
	
			default:
				break;
			}
		}else{
			Intent login=new Intent(this,LoginActivity.class);
			startActivity(login);
		}
	}
	
	/**
	 * 业务管理
	 * @param v
	 */
	public void business_manmagement(View v){
		// Opens the business management screen for the role, or the login screen when not logged
		// in.
		if(Applications.isLogin()){
			switch (Applications.type) {
			case 1:// 司机
				Intent business_manmagement_driver=new Intent(this,DriverManage.class);
				startActivity(business_manmagement_driver);
				break;
			case 2:// 货主
				Intent business_manmagement=new Intent(this,BusinessManage.class);
				startActivity(business_manmagement);
				break;
	
			default:
				break;
			}
		}else{
			Intent login=new Intent(this,LoginActivity.class);
			startActivity(login);
		}
	}
	
	/**
	 * 个人中心
	 * @param v
	 */
	public void person_center(View v){
		// Unlike the role screens, the personal center is the same for both types, so only the
		// login state matters.
		if(Applications.isLogin()){
			Intent person_center=new Intent(this,PersonCenterActivity.class);
			startActivity(person_center);
		}else{
			Intent login=new Intent(this,LoginActivity.class);
			startActivity(login);
		}
	}
	
	/**
	 * 新闻论坛
	 * @param v
	 */
	public void news_forum(View v){
		Intent news_forum=new Intent(this,ForumActivity.class);
		startActivity(news_forum);
	}
	
	/**
	 * 客服电话
	 * @param v
	 */
	public void call(View v){
		Uri tel1 = Uri.parse("tel:4000000000");
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user.
        Intent phone = new Intent(Intent.ACTION_DIAL,tel1);
        startActivity(phone); 
	}
	
	//////////////////////////////////////////// 上半部分 广告栏 ///////////////////////////////////////////////////////
	/**
	 * 上半部分 广告栏
	 */
	
	private class MyPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int position) {
			// Syncing with the selected page keeps a manual swipe and the timer from fighting over
			// the position.
			currentItem = position;
			oldPosition = position;
		}

	}
	
	/**
	 * Runs on the executor's background thread, so it only posts message 0; the page change
	 * happens in handler on the main thread, where views may be touched.
	 */
	private class MyPageTask implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created while the activity is built on the main thread, so messages run there; each one
	 * moves one page on, for example from page 2 to page 3.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			currentItem++;
			viewPager.setCurrentItem(currentItem);
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new executor on every resume, because onPause shut the previous one down and a
		// shut-down executor accepts no new tasks; the first tick comes after five seconds, then
		// one every five.
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutor.scheduleAtFixedRate(new MyPageTask(), 5, 5,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further ticks so the pager does not advance while the screen is hidden.
		scheduledExecutor.shutdown();
	}
	
	/**
	 * 获取广告列表
	 */
	private void getAdverts() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// No parameters are sent; the reply is read as a JSON object with a code and a result
		// array of adverts.
		fh.get("http://203.0.113.17:80/manchebao/advert/interface/getAdverts", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// Only code 1 builds the carousel; another code, or a JSON error caught below,
					// leaves the pager without an adapter.
					if (jsonObject.getInt("code") == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							AdvertBean ad = AdvertBean
									.createFromJson(jsonArray.getJSONObject(i));
							adList.add(ad);
						}
						initData1();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failed download is only logged, so the carousel stays empty.
				System.out.println("获取首页广告位="+t.toString());
			}
		});
	}
	
	/**
	 * 添加轮播图片
	 */
	private void initData1(){
		imageViews = new ArrayList<ImageView>();
		// More than four adverts give one page each. Otherwise four rounds of pages are built;
		// with 2 adverts each round adds 2 image views (8 in all), and rounds 0 to 2 append the 2
		// originals to adList (2 + 6 = 8 entries), so both lists reach the adapter with equal
		// length. With no adverts both stay empty.
		if(adList.size()>4){
			for (int i = 0; i < adList.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				// imageUri is joined to the server root to form the image address loaded by
				// FinalBitmap.
				fb.display(imageView, "http://203.0.113.17:80/"+adList.get(i).imageUri);
				imageViews.add(imageView);
			}
		}else{
			// The size is read once, so the copies appended below are neither shown nor copied
			// again within the same round.
			int size = adList.size();
			for (int j = 0; j < 4; j++) {
				for (int i = 0; i < size; i++) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					fb.display(imageView, "http://203.0.113.17:80/"+adList.get(i).imageUri);
					imageViews.add(imageView);
				}
				// 前三遍各复制一遍原有的广告，使广告与图片一样多
				for (int i = 0; j < 3 && i < size; i++) {
					adList.add(adList.get(i));
				}
			}
		}
		adapter = new ViewPageAdapter(this, imageViews, adList);
		viewPager.setAdapter(adapter);
		// The listener is set after the adapter so swipes on the built pages update currentItem.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	
	
	
	
}
