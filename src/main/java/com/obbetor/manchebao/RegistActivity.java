/*
 * Registers a phone number with a password in two steps. send_verify asks the AVOSCloud SMS
 * service for a code and starts a 60-second countdown on the send button. regist checks the
 * entered code with the same service, then checks the phone format and that the password is not
 * empty, and posts phone and password to the url picked in onCreate from Applications.type. A code
 * 1 reply stores the returned user in Applications.user and closes the screen. The ProgressDialog
 * opened before the post is dismissed by both HTTP callbacks, and onDestroy cancels the timer.
 */
package com.obbetor.manchebao;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVOSCloud;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//注册界面
public class RegistActivity extends FinalActivity{
	@ViewInject(id=R.id.verify)
	EditText verify;//验证码
	@ViewInject(click="left",id=R.id.left)
	LinearLayout left;//返回
	@ViewInject(id=R.id.username)
	EditText username;//用户名
	@ViewInject(id=R.id.userpass)
	EditText userpass;//密码
	@ViewInject(click="regist",id=R.id.regist)
	Button regist;//注册
	@ViewInject(click="send_verify",id=R.id.send_verify)
	Button send_verify;//发送验证码
	
	private String url="";
	private ProgressDialog myDialog= null;
	/**
	 * Drives the send button's countdown; it is created once in onCreate and reused for every
	 * resend.
	 */
	private TimeCount time;
	private int verifyCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
		setContentView(R.layout.activity_regist);
		
		// 60000 ms in total with a tick every 1000 ms, so the button counts down from about 60秒
		// and is enabled again after a minute.
		time = new TimeCount(60000, 1000);
		// Type 1 posts to the driver endpoint and type 2 to the shipper endpoint; any other value
		// leaves url as the empty string.
		switch (Applications.type) {
		case 1:
			url="http://203.0.113.17:80/manchebao/driver/interface/addDriver";
			break;
		case 2:
			url="http://203.0.113.17:80/manchebao/shipper/interface/addShipper";
			break;
		default:
			break;
		}
	}
	
	public void left(View v){
		finish();
	}
	
	//注册	
	@SuppressLint("ShowToast")
	public void regist(View v){
		// The code comes first and the phone number second; done receives a null exception only
		// when the code matches that number.
		AVOSCloud.verifySMSCodeInBackground(verify.getText().toString().trim(),username.getText().toString().trim(), new AVMobilePhoneVerifyCallback() {
			  @Override
			  public void done(AVException e) {
			    if (e == null) {
			      // 通过手机号验证码了
			    	if(StringUtils.isMobileNO(username.getText().toString().trim())){
						if(!StringUtils.isEmpty(userpass.getText().toString().trim())){
							// This dialog is dismissed in the onSuccess and onFailure callbacks of
							// regist(String, String).
							myDialog = ProgressDialog.show(RegistActivity.this, "", "注册中...",true);
							myDialog.setCancelable(true);
							regist(username.getText().toString().trim(), userpass.getText().toString().trim());
						}else{
							Toast.makeText(RegistActivity.this, "验证码或密码不能为空", 2000).show();
						}
					}else{
						Toast.makeText(RegistActivity.this, "请输入正确的手机号", 2000).show();
					}
			    	
			    } else {
			      // 未能通过验证
			    	e.printStackTrace();
					Toast.makeText(RegistActivity.this, "验证失败", 2000).show();
					
			    }
			  }
			});
		
	}
	
	//发送验证码
	public void send_verify(View v){
		if(StringUtils.isMobileNO(username.getText().toString().trim())){
			// Math.random() is in [0,1), so the value falls in 100000 to 999999; for example, 0.5
			// gives (4.5+1)*100000 = 550000.
			verifyCode=(int) ((Math.random() * 9 + 1) * 100000);
			
			// requestSMSCode blocks until the service answers, so it runs on a worker thread
			// rather than the UI thread.
			new Thread(new Runnable() {
				
				public void run() {
					try {
						time.start();
						AVOSCloud.requestSMSCode(username.getText().toString().trim(), "满车宝", "注册", 10);
					} catch (AVException e) {
						e.printStackTrace();
						// Toasts and button changes must happen on the UI thread, so the failure
						// handling is posted back there.
						runOnUiThread(new Runnable() {
							public void run() {
								time.cancel();
								// cancel() does not call onFinish, so it is called directly to
								// restore the button text and make it clickable again.
								time.onFinish();
								Toast.makeText(RegistActivity.this, "验证码发送失败", 2000).show();
							}
						});
					}
				}
			}).start();
		}else{
			Toast.makeText(this, "请输入正确的手机号", 2000).show();
		}
	}


	

	/**
	 * Reply handling: code 1 builds the user from "result" and closes the screen, code 2 means the
	 * phone is already registered, and any other code shows the server's "msg". An unparsable
	 * reply shows "注册失败", while a network failure only dismisses the dialog.
	 */
	@SuppressLint("ShowToast")
	private void regist(String phone,String password){
		AjaxParams params=new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		FinalHttp fh=new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
            public void onSuccess(Object t) {                
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("="+t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					int code = jsonObject.getInt("code");
					if(code==1){
						Applications.user=User.createFromJson(jsonObject.getJSONObject("result"));
						finish();
					}else if(code==2){
						Toast.makeText(RegistActivity.this, "此账号已经注册了，请您直接登录", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(RegistActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegistActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
				}
            }

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("error ="+t.toString());
			}
        });
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks so the timer does not keep updating the button after the activity is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}
	
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {        
	    public TimeCount(long millisInFuture, long countDownInterval) {            
	        super(millisInFuture, countDownInterval);      
	    }        
	    
	    @Override        
	    public void onFinish() {
	    	send_verify.setText("发送验证码");
	    	send_verify.setClickable(true);
	    }        
	    
	    @Override        
	    public void onTick(long millisUntilFinished) {        
	    	send_verify.setClickable(false);
	    	send_verify.setText(millisUntilFinished / 1000 + "秒");    
	    }
	}
}
