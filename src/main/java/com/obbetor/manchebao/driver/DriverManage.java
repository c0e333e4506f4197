/*
 * Shows a driver's orders in four swipeable tabs: unconfirmed, in progress, completed and not
 * grabbed. A row of radio buttons built from titleList sits above a ViewPager; checking a button
 * slides an indicator image and moves the pager, and swiping the pager clicks the matching button.
 * A tab's list is loaded the first time it is shown while empty, using getData1 to getData4. Each
 * loader posts the driver id, expects JSON with code and result, refills its list and sets a new
 * adapter. Row clicks open a detail screen with the row's id; the in-progress data is static so
 * getData2 can also run from onResume.
 */
package com.obbetor.manchebao.driver;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.adapter.DriverBusinessAdapter;
import com.obbetor.manchebao.adapter.DriverBusinessCompletedAdapter;
import com.obbetor.manchebao.adapter.DriverBusinessUnconfirmedAdapter;
import com.obbetor.manchebao.adapter.UnrobberAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.BusinessUnconfirmedBean;
import com.obbetor.manchebao.bean.DriverBusinessBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw Map casts on the radio button tags need these suppressions.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class DriverManage extends FinalActivity{
	
	//业务管理
	@ViewInject(id=R.id.img1)
	ImageView mImageView;
	
	// FinalActivity binds this view's click to the method named left by reflection.
	@ViewInject(click="left",id=R.id.left)
	LinearLayout left;
	
	@ViewInject(id=R.id.lay)
	LinearLayout layout;
	
	// mList1 to mList4 back pages 0 to 3; the row click handlers index them by list position, so
	// each must be the same list its adapter shows.
	private List<BusinessUnconfirmedBean> mList1;
	// Static because the static getData2 fills it.
	private static List<DriverBusinessBean> mList2;
	private List<BusinessUnconfirmedBean> mList3;
	private List<BusinessUnconfirmedBean> mList4;

	LocalActivityManager manager = null;
	
	// Stays null until page 1 is selected while its list is empty, so getData2 checks it for null
	// before dismissing.
	private static ProgressDialog myDialog2=null;
	
	// Base for radio button ids: button i gets id _id + i, and subtracting _id from a checked id
	// gives the page, e.g. id 2 gives page 2 when _id is 0.
	private int _id = 0 ;
	private ProgressDialog myDialog1=null;
	private ProgressDialog myDialog3=null;
	private ProgressDialog myDialog4=null;
	
	private HorizontalScrollView mHorizontalScrollView;
	// Start x of the next indicator animation, set to the checked button's left after each change.
	private float mCurrentCheckedRadioLeft;//当前单选按钮left位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverbusiness);
		// Static so the loaders' callbacks can build adapters and toasts with it.
		context=this;
		
		WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();  
		wm.getDefaultDisplay().getMetrics(dm);  
		// Screen width in pixels; each tab button is a quarter of it, e.g. 1080 gives 270.
		width = dm.widthPixels;  
		
		mList1=new ArrayList<BusinessUnconfirmedBean>();
		mList2=new ArrayList<DriverBusinessBean>();
		mList3=new ArrayList<BusinessUnconfirmedBean>();
		mList4=new ArrayList<BusinessUnconfirmedBean>();
		
		manager=new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		// Order matters: initGroup loops over titleList and assigns mViewPager, and initView then
		// uses mViewPager and starts getData1.
		getTitleInfo();
		initGroup();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the in-progress list is fetched at launch and again
		// on each return from a detail screen.
		getData2();//刷新进行中的数据
	}
	
	
	private void initView(){
		// view1 and view4 inflate the same layout as separate instances, so each has its own list
		// view.
		view1 = LayoutInflater.from(this).inflate(R.layout.activity_driverbusinessunconfirmed, null);
		view2 = LayoutInflater.from(this).inflate(R.layout.activity_driverbusinessinprogress, null);
		view3 = LayoutInflater.from(this).inflate(R.layout.activity_driverbusinesscompleted, null);
		view4 = LayoutInflater.from(this).inflate(R.layout.activity_driverbusinessunconfirmed, null);
		
		mViews = new ArrayList<View>() ;
		mViews.add(view1) ;
		mViews.add(view2) ;
		mViews.add(view3) ;
		mViews.add(view4) ;
		
		// The first and fourth pages both use the id list_unconfirmed2, each inside its own view.
		list_unconfirmed=(ListView)view1.findViewById(R.id.list_unconfirmed2);			
		list_driverbusinessmanager=(ListView)view2.findViewById(R.id.list_driverbusinessmanager);
		list_completed=(ListView)view3.findViewById(R.id.list_completed);
		list_unconfirmed2=(ListView)view4.findViewById(R.id.list_unconfirmed2);
		
		list_unconfirmed.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(DriverManage.this, DriverUnconfirmedDetailActivity.class);
				// Unconfirmed rows pass driverRobberOrderId as "id"; the other pages pass the row
				// id as "orderId" plus a type of 2, 3 or 4 that tells DriverUnrobberActivity which
				// page opened it.
				intent.putExtra("id", mList1.get(arg2).driverRobberOrderId);
				startActivity(intent);
			}
		});
		list_driverbusinessmanager.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(DriverManage.this, DriverUnrobberActivity.class);
				intent.putExtra("orderId", mList2.get(arg2).id);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});
		list_completed.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(DriverManage.this, DriverUnrobberActivity.class);
				intent.putExtra("orderId", mList3.get(arg2).id);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
			
		});
		list_unconfirmed2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent(DriverManage.this, DriverUnrobberActivity.class);
				intent.putExtra("orderId", mList4.get(arg2).id);
				intent.putExtra("type", 4);
				startActivity(intent);
			}
			
		});
		
		// The pager shows the four views built above, in titleList order.
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		mViewPager.setCurrentItem(0);
		
		// myDialog1 must exist before getData1 runs, because both of its callbacks dismiss it with
		// no null check.
		myDialog1 = ProgressDialog.show(DriverManage.this, "", "数据加载中...", true);
		myDialog1.setCancelable(true);
		getData1();//获取第一手数据
	}
	
	public void left(View v){
		finish();
	}

	private RadioGroup myRadioGroup;
	// Each entry holds an id and a title; list order sets both button order and page order.
	private List<Map<String, Object>> titleList = new ArrayList<Map<String, Object>>() ;
	
	private void getTitleInfo(){
		Map<String, Object> map1 = new HashMap<String, Object>() ;
		// Ids 0 to 3 match pager positions.
		map1.put("id", 0) ;
		map1.put("title", "未确认") ;
		titleList.add(map1) ;
		
		Map<String, Object> map2 = new HashMap<String, Object>() ;
		map2.put("id", 1) ;
		map2.put("title", "进行中") ;
		titleList.add(map2) ;
		
		Map<String, Object> map3 = new HashMap<String, Object>() ;
		map3.put("id", 2) ;
		map3.put("title", "已完成") ;
		titleList.add(map3) ;
				
		Map<String, Object> map4 = new HashMap<String, Object>() ;
		map4.put("id", 3) ;
		map4.put("title", "未抢到") ;
		titleList.add(map4) ;
	}
	 
	private void initGroup(){
		 mHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView);  
		 mViewPager = (ViewPager) findViewById(R.id.pager);
		 myRadioGroup = new RadioGroup(this) ;
		 myRadioGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) ;
		 // Buttons are laid out side by side in one row inside the scrollable layout.
		 myRadioGroup.setOrientation(LinearLayout.HORIZONTAL) ;  		 
		 layout.addView(myRadioGroup) ;

		 for(int i = 0 ; i < titleList.size() ; i++){
			Map map = titleList.get(i) ;
			 
			RadioButton radio = new RadioButton(this) ;
			radio.setBackgroundResource(R.drawable.radiobtn_selector) ;
			// A transparent button drawable hides the radio circle, leaving only the background
			// selector.
			radio.setButtonDrawable(android.R.color.transparent); // 不显示按钮 
			// A quarter of the screen width each, so the four tabs fill one screen.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width/4, LinearLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);  
			radio.setLayoutParams(layoutParams);
			radio.setGravity(Gravity.CENTER); 
			radio.setPadding(20, 15, 20, 15); 
			radio.setId(this._id + i) ;
			radio.setText(map.get("title") + "");
			radio.setTextColor(getResources().getColor(R.color.text_gray));
			// The title map is kept as the tag and read back in the check listener.
			radio.setTag(map) ;
			// The first button starts checked and blue, and the indicator starts one tab wide and
			// 4 pixels tall.
			if(i == 0){
				radio.setChecked(true); 
				radio.setTextColor(getResources().getColor(R.color.blue));
				String text = map.get("title") + "";
				Paint paint = radio.getPaint();
				int width = (int) paint.measureText(text);
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(this.width/4, 4));
			}
			myRadioGroup.addView(radio);
		 }
		 
		 myRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() { 
			 @Override  
			 public void onCheckedChanged(RadioGroup group, int checkedId) { 
				 // Reads the checked id from the group rather than using checkedId.
				 int radioButtonId = group.getCheckedRadioButtonId(); 
				 RadioButton rb = ((RadioButton) DriverManage.this.findViewById(radioButtonId)); 
				 Map map = (Map)rb.getTag() ; 
				 AnimationSet animationSet = new AnimationSet(true);  
				 // Moves the indicator from the previous button's left to the new one; fillAfter
				 // keeps it at the end position.
				 TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,  
						 rb.getLeft(), 0f, 0f); 
				 animationSet.addAnimation(translateAnimation); 
				 animationSet.setFillBefore(true); 
				 animationSet.setFillAfter(true); 
				 animationSet.setDuration(300); 
				 // Looks buttons up by ids 0 to 3 to reset them all to gray before the checked one
				 // turns blue.
				 for(int i=0; i<titleList.size(); i++){ 
					 RadioButton rb1 = ((RadioButton) DriverManage.this.findViewById(i)); 
					 rb1.setTextColor(getResources().getColor(R.color.text_gray));
				 }
				 rb.setTextColor(getResources().getColor(R.color.blue));
				 mImageView.startAnimation(animationSet);
				 // Turns the button id back into a page index.
				 mViewPager.setCurrentItem(radioButtonId - _id);
				 // Saved only after the animation is built, so the next move starts from here.
				 mCurrentCheckedRadioLeft = rb.getLeft();
				 // Scrolls so the checked tab sits near the left edge, offset by the rdo2
				 // dimension.
				 mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft - (int)getResources().getDimension(R.dimen.rdo2), 0);
				 // The indicator takes the checked button's width and a height of 3 pixels.
				 mImageView.setLayoutParams(new LinearLayout.LayoutParams(rb.getRight() - rb.getLeft(), 3)); 
			}
		 }) ;
	}

	private ArrayList<View> mViews ;
	
	// Serves the four fixed views through the View-container overloads of PagerAdapter.
	private class MyPagerAdapter extends PagerAdapter{

		/**
		 * Detaches the view only; instantiateItem adds the same instance back, so its list and
		 * adapter survive.
		 */
		public void destroyItem(View container, int position, Object object) {
			 ((ViewPager)container).removeView(mViews.get(position)) ;
		}

		public void finishUpdate(View container) {}
		
		public int getCount() {
			return mViews.size();
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(mViews.get(position)) ;
			return mViews.get(position) ;
		}

		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so identity comparison is enough.
			return view == object ;
		}

		public void restoreState(Parcelable state, ClassLoader loader) {}

		public Parcelable saveState() {
			// No pager state is saved.
			return null ;
		}

		public void startUpdate(View container) {}
	}

	private View view1 ;
	private View view2 ;
	private View view3 ;
	private View view4 ;
	
	private ViewPager mViewPager ;
	
	private class MyPagerOnPageChangeListener implements OnPageChangeListener{

		public void onPageScrollStateChanged(int arg0) {}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
			
		/**
		 * Clicking the matching button keeps tabs and pages in step; the check listener then sets
		 * the pager to this same item.
		 */
		public void onPageSelected(int item) {
			System.err.println("====="+_id+item);
			RadioButton radioButton = (RadioButton) findViewById(_id+item);
			radioButton.performClick();
			
			switch (item) {
			case 0:
				// Loads only when the list is empty, so revisiting a loaded page shows cached
				// rows, while an empty server result is fetched again on the next visit.
				if(mList1.size() <= 0) {
					myDialog1 = ProgressDialog.show(DriverManage.this, "", "数据加载中...", true);
					myDialog1.setCancelable(true);
					getData1();// 获取第一手数据
				}
				break;
			case 1:
				if(mList2.size() <= 0) {
					myDialog2 = ProgressDialog.show(DriverManage.this, "", "数据加载中...", true);
					myDialog2.setCancelable(true);
					getData2();// 获取第二手数据
				}
				break;
			case 2:
				if(mList3.size() <= 0) {
					myDialog3 = ProgressDialog.show(DriverManage.this, "", "数据加载中...", true);
					myDialog3.setCancelable(true);
					getData3();// 获取第三手数据
				}
				break;
			case 3:
				if(mList4.size() <= 0) {
					myDialog4 = ProgressDialog.show(DriverManage.this, "", "数据加载中...", true);
					myDialog4.setCancelable(true);
					getData4();// 获取第四手数据
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	private int width ;  
	
	// Starts an activity inside the local manager under the given id and returns its window's
	// decor view.
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	} 
	
	private ListView list_unconfirmed,list_completed;
	// Static so the static getData2 can set its adapter.
	private static ListView list_driverbusinessmanager;
	private ListView list_unconfirmed2;

	private DriverBusinessUnconfirmedAdapter adapter1;
	private static DriverBusinessAdapter adapter2;
	private DriverBusinessCompletedAdapter adapter3;
	private UnrobberAdapter adapter4;
	private static Context context;
	// Loads the unconfirmed orders into mList1 and the first page.
	private void getData1(){//第一手数据，未确认
		AjaxParams params=new AjaxParams();
		// Every loader sends the logged-in driver's id as its only parameter.
		params.put("driverId", Applications.user.id);
		System.out.println("params=="+params.toString());
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/driverRobberOrder/interface/driverAllNotSure", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				// The dialog closes before parsing, so it also closes when the reply is not valid
				// JSON.
				myDialog1.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					System.out.println("司机未确认="+jsonObject);
					// A code of 1 means success with rows in result; any other code shows the
					// server's msg.
					if (jsonObject.getInt("code")==1) {
						JSONArray jsonArray=jsonObject.getJSONArray("result");
						
						// Clearing first keeps repeated loads from adding duplicate rows.
						mList1.clear();								
						for (int i=0;i<jsonArray.length();i++) {
							BusinessUnconfirmedBean bean=BusinessUnconfirmedBean.createFromJson(jsonArray.getJSONObject(i));
							mList1.add(bean);
						}
						// A new adapter is built on every successful load.
						adapter1=new DriverBusinessUnconfirmedAdapter(context,mList1);
						list_unconfirmed.setAdapter(adapter1);	
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// On network failure only the dialog is closed and the error is printed; the list is
			// left unchanged.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog1.dismiss();
				System.out.println("未确认   接口error="+t.toString());
			}		
		});
	}
	
	// Loads the in-progress orders into mList2; static so it can run without this instance, using
	// only static fields.
	public static void getData2() {// 第二手数据，进行中
		AjaxParams params = new AjaxParams();
		params.put("driverId", Applications.user.id);
		
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/order/interface/driverAllOrderring", params,
				new AjaxCallBack<Object>() {

					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Null when no page-1 dialog was ever shown, as on the onResume call at
						// launch.
						if(myDialog2 != null) {
							myDialog2.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							System.out.println("司机进行中="+jsonObject);
							if (jsonObject.getInt("code") == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("result");
								mList2.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									DriverBusinessBean b = DriverBusinessBean.createFromJson(jsonArray.getJSONObject(i));
									mList2.add(b);
								}

								adapter2 = new DriverBusinessAdapter(context, mList2);
								list_driverbusinessmanager.setAdapter(adapter2);
							} else {
								Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if(myDialog2 != null) {
							myDialog2.dismiss();
						}
						System.out.println("进行中 业务管理 接口error=" + t.toString());
					}
				});

	}

	// Loads the completed orders into mList3; myDialog3 must have been shown before the call,
	// since both callbacks dismiss it.
	private void getData3(){//第三手数据，已完成
		AjaxParams params=new AjaxParams();
		params.put("driverId", Applications.user.id);
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/order/interface/driverAllOverOrder", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog3.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					System.out.println("司机已完成="+jsonObject);
					if (jsonObject.getInt("code")==1) {
						JSONArray jsonArray=jsonObject.getJSONArray("result");
						
						mList3.clear();								
						for (int i=0;i<jsonArray.length();i++) {
							BusinessUnconfirmedBean bean=BusinessUnconfirmedBean.createFromJson(jsonArray.getJSONObject(i));
							mList3.add(bean);
						}
						adapter3=new DriverBusinessCompletedAdapter(context,mList3);
						list_completed.setAdapter(adapter3);
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog3.dismiss();
				System.out.println("已完成 业务管理 接口error="+t.toString());
			}		
		});
		
	}
	
	// Loads the not-grabbed orders into mList4 for the fourth page; myDialog4 must be shown first
	// for the same reason.
	private void getData4(){//第四手数据，未抢到
		AjaxParams params=new AjaxParams();
		params.put("driverId", Applications.user.id);
		
		FinalHttp fh=new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/driverRobberOrder/interface/driverNotRobbered", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog4.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(t.toString());
					System.out.println("司机未抢到="+jsonObject);
					if (jsonObject.getInt("code")==1) {
						JSONArray jsonArray=jsonObject.getJSONArray("result");
						
						mList4.clear();								
						for (int i=0;i<jsonArray.length();i++) {
							BusinessUnconfirmedBean bean=BusinessUnconfirmedBean.createFromJson(jsonArray.getJSONObject(i));
							mList4.add(bean);
						}
						// The fourth page uses its own adapter type, though its rows are the same
						// bean type as the first page's.
						adapter4=new UnrobberAdapter(context,mList4);
						list_unconfirmed2.setAdapter(adapter4);
					} else {
						Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog4.dismiss();
				System.out.println("未抢到 业务管理 接口error="+t.toString());
			}		
		});
		
	}
	
}
