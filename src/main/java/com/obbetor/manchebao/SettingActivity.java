/*
 * Settings menu: back, open the feedback and change-password screens, a fixed toast for clearing
 * the cache, and a version check. The version check posts with no parameters and compares the
 * server's versionNo with the installed versionName from getAppVersionName. When they differ, a
 * dialog offers to open androidDownloadUri in whatever app handles an ACTION_VIEW of that URI;
 * when they match, a toast says the app is current. The ProgressDialog shown in update is
 * dismissed by both callbacks of getUpdate.
 */
package com.obbetor.manchebao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

//设置界面
public class SettingActivity extends FinalActivity {
	@ViewInject(click="left",id=R.id.left)
	LinearLayout left;//返回
	
	@ViewInject(click="feedback",id=R.id.feedback)
	LinearLayout feedback;//意见反馈
	@ViewInject(click="update",id=R.id.update)
	LinearLayout update;//当前版本
	@ViewInject(click="clear",id=R.id.clear)
	LinearLayout clear;//清空缓存
	@ViewInject(click="changepassword",id=R.id.changepassword)
	LinearLayout changepassword;//修改密码
	
	private ProgressDialog myDialog= null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题栏
        setContentView(R.layout.activity_setting);
    }

    //返回
	public void left(View v){
		finish();
	}
	
	//意见反馈
	public void feedback(View v){
		Intent intent = new Intent(this,FeedBackActivity.class);
		startActivity(intent);
	}
	
	//当前版本
	public void update(View v){
		 // Dismissed in the onSuccess or onFailure callback of getUpdate.
		 myDialog = ProgressDialog.show(SettingActivity.this, "", "检查版本...",true);
		myDialog.setCancelable(true);
		getUpdate();
	}
	
	//清空缓存
	public void clear(View v){
		Toast.makeText(this, "当前没有缓存", Toast.LENGTH_SHORT).show();
	}
	
	//修改密码
	public void changepassword (View v){
		Intent intent = new Intent(this,ChangePasswordActivity.class);
		startActivity(intent);
	}
	
	//获取版本号
	private void getUpdate(){
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.17:80/manchebao/appVersion/interface/getUpdateVersion", params, new AjaxCallBack<Object>() {
			@Override
            public void onSuccess(Object t) {                
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("="+t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					final int code = jsonObject.getInt("code");
					if(code==1){
						final JSONObject jsonObject2=jsonObject.getJSONObject("result");
						// Plain string inequality, not version order: installed "1.2" against
						// server "1.10" prompts, and so would a server version older than the
						// installed one. optString gives "" for a missing versionNo, which also
						// prompts unless the installed name is empty.
						if(!getAppVersionName(SettingActivity.this).equals(jsonObject2.optString("versionNo"))){
							AlertDialog.Builder builder=new AlertDialog.Builder(SettingActivity.this);
							Resources res = getResources();
							builder.setTitle("温馨提示");
							// The message_version resource is formatted with the server's version
							// number as its argument.
							builder.setMessage(res.getString(R.string.message_version,jsonObject2.optString("versionNo")));
							builder.setPositiveButton("去下载", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									try {
										// The download URI is read only when the button is tapped;
										// if the key is missing, the exception is caught and
										// nothing opens.
										Uri uri = Uri.parse(jsonObject2.getString("androidDownloadUri"));
										Intent intent = new Intent(Intent.ACTION_VIEW,uri);
										startActivity(intent);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create().show();
						}else{
							Toast.makeText(SettingActivity.this, "当前版本已是最新版", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(SettingActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
	 * 获得应用的程序版本号
	 * 
	 * @param context
	 *            上下文
	 */
	public static String getAppVersionName(Context context) {
		// Returns "" when the package has no versionName or when the lookup throws, in which case
		// the exception is logged under the tag "VersionInfo".
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
}
