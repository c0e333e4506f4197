/*
 * Shows an order's truck, route and fare, and lets the shipper rate the order and post a comment.
 * onCreate reads orderId from the intent, opens a ProgressDialog and calls getData; its reply
 * fills the string fields, and setData copies them into the views. The good, well and bad handlers
 * set level and swap the three icons, and right sends orderId, the comment text, level and the
 * logged-in user's id through sendData. Both network calls dismiss the same myDialog field in
 * their callbacks.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.app.Applications;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//发表评论
public class SendCommentActivity extends FinalActivity{
	@ViewInject(id=R.id.truck_img)
	ImageView truck_img;//货运图片     
	@ViewInject(id=R.id.route)
	TextView route;//货运路线
	@ViewInject(id=R.id.style)
	TextView style;//货运类型
	@ViewInject(id=R.id.money)
	TextView money;//运费
	@ViewInject(id=R.id.good_img)
	ImageView good_img;//好评图标
	@ViewInject(id=R.id.well_img)
	ImageView well_img;//中评图标
	@ViewInject(id=R.id.bad_img)
	ImageView bad_img;//差评图标
	@ViewInject(id=R.id.content)
	EditText content;//评论内容
	
	@ViewInject(click="back",id=R.id.back)
	LinearLayout back;//返回
	@ViewInject(click="right",id=R.id.right)
	LinearLayout right;//发送

	@ViewInject(click="good",id=R.id.good)
	LinearLayout good;//好评
	@ViewInject(click="well",id=R.id.well)
	LinearLayout well;//中评
	@ViewInject(click="bad",id=R.id.bad)
	LinearLayout bad;//差评
	
	private ProgressDialog myDialog= null;
	private String orderId;
	/**
	 * Image loader used by setData to fetch the truck photo into truck_img.
	 */
	private FinalBitmap fb;
	
	private String truckPhoto;//货运图片
	private String startPlace;//起始地
	private String endPlace;//目的地
	private String pay;//运费
	private String truckType;//货运类型
	private String truckLoad;//可载货重
	private String truckLength;//车长
	
	/**
	 * Stays 0 until one of the three rating rows is tapped; sendData sends the value as it is, so
	 * 0 is posted if no rating was chosen.
	 */
	private int level=0;//评论级别：1好评；2中评；3差评
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.activity_sendcomment);
		
		fb=FinalBitmap.create(this);
		
		// Read once here and reused by both getData and sendData.
		orderId=getIntent().getStringExtra("orderId");
		// Dismissed in either getData callback.
		myDialog = ProgressDialog.show(this, "", "数据获取中...",true);
		myDialog.setCancelable(true);
		getData();
	}
	
	//返回
	public void back(View v){
		finish();
	}
	
	//发送评论
	public void right(View v){
		sendData();
	}
	
	//好评
	public void good(View v){
		// Each rating handler sets all three icons, so the images from an earlier choice are
		// always replaced, and level holds only the last tap.
		level=1;
		good_img.setImageResource(R.drawable.ico_good_pressed);
		well_img.setImageResource(R.drawable.btn_ordinary_pressed);
		bad_img.setImageResource(R.drawable.ico_bad_pressed);
	}
	
	//中评
	public void well(View v){
		level=2;
		good_img.setImageResource(R.drawable.ico_good_normal);
		well_img.setImageResource(R.drawable.btn_ordinary_normal);
		bad_img.setImageResource(R.drawable.ico_bad_pressed);
	}
	
	//差评
	public void bad(View v){
		level=3;
		good_img.setImageResource(R.drawable.ico_good_normal);
		well_img.setImageResource(R.drawable.btn_ordinary_pressed);
		bad_img.setImageResource(R.drawable.ico_bad_normal);
	}
	
	//获取数据
	private void getData(){
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);

		System.out.println("params=="+params.toString());
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/order/interface/someInfo", params, new AjaxCallBack<Object>() {
			@Override
            public void onSuccess(Object t) {                
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("="+t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// Only code 1 fills the fields and calls setData. getString throws when a key
					// is missing, so the catch then skips setData and the views stay empty, with
					// any fields read before the missing key already set.
					if(jsonObject.getInt("code")==1){
						JSONObject json=jsonObject.getJSONObject("result");
						
						truckPhoto=json.getString("truckPhoto");
						startPlace=json.getString("startPlace");
						endPlace=json.getString("endPlace");
						pay=json.getString("pay");
						truckType=json.getString("truckType");
						truckLoad=json.getString("truckLoad");
						truckLength=json.getString("truckLength");
						
						setData();
					}else{
						Toast.makeText(SendCommentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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

	//设置数据
	private void setData(){
		// For example, startPlace "A" and endPlace "B" show "A→B", and type "厢式", load "10",
		// length "9.6" show "厢式 | 10吨 | 9.6米".
		route.setText(startPlace+"→"+endPlace);
		style.setText(truckType+" | "+truckLoad+"吨 | "+truckLength+"米");
		money.setText(pay+"元");
		// truckPhoto is appended to the server root, so it is expected to be a path relative to
		// that host.
		fb.display(truck_img, "http://203.0.113.17:80/"+truckPhoto);
	}
	
	
	//发表评论
	private void sendData(){
		AjaxParams params=new AjaxParams();
		params.put("orderId", orderId);
		params.put("commentContent", content.getText().toString().trim());
		params.put("level", level+"");
		// Requires Applications.user to be set before this screen sends; a null user throws here
		// before any request is made.
		params.put("shipperId", Applications.user.id);

		System.out.println("params-=="+params.toString());
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/comment/interface/save", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {                
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("="+t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// A successful post closes the screen; any other code shows the server's "msg"
					// and keeps the entered text for another try.
					if(jsonObject.getInt("code")==1){
						Toast.makeText(SendCommentActivity.this, "评论发表成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(SendCommentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
}
