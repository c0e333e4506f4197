/*
 * Changes the signed-in user's password by posting the phone number held in Applications.user and
 * the trimmed new password to an endpoint chosen by Applications.type. The right button triggers
 * sendData. A reply with code 1 wipes that role's saved credentials, blanks the shared user id and
 * closes the screen, while any other code shows the server's msg text. Network failures are only
 * logged.
 */
package com.obbetor.manchebao;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbetor.manchebao.app.Applications;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends FinalActivity {
	
	@ViewInject(id = R.id.password)
	EditText password;
	
	/**
	 * Chosen in onCreate: type 1 selects the driver endpoint, type 2 the shipper one, and any
	 * other type leaves it null.
	 */
	private String url;
	
	@ViewInject(click="left",id = R.id.left)
	LinearLayout left;
	
	@ViewInject(click="right",id = R.id.right)
	LinearLayout right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changepassword);
		switch (Applications.type) {
		case 1:
			url = "http://203.0.113.10:80/manchebao/driver/interface/modifyDriver";
			break;
		case 2:
			url = "http://203.0.113.10:80/manchebao/shipper/interface/modifyPwdShipper";
			break;

		default:
			break;
		}
	}
	
	public void left(View v){
		finish();
	}
	
	public void right(View v){
		sendData();
	}
	
	private void sendData() {
		AjaxParams params = new AjaxParams();
		// Applications.user has to be set before this screen sends, since its phone field
		// identifies the account being changed.
		params.put("phone", Applications.user.phone);
		params.put("password", password.getText().toString().trim());
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("=" + t.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					if (jsonObject.getInt("code") == 1) {
						// The "user" preferences file holds one username/password pair per role,
						// suffixed 1 or 2 to match Applications.type, so only the current role's
						// pair is blanked.
						SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						switch (Applications.type) {
						case 1:
							editor.putString("username1", "");
							editor.putString("userpass1","");
							editor.commit();
							break;

						case 2:
							editor.putString("username2", "");
							editor.putString("userpass2","");
							editor.commit();
							break;

						default:
							break;
					}
						Applications.user.id="";
						finish();
						Toast.makeText(ChangePasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ChangePasswordActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ChangePasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("error=" + t.toString());
			}
		});
	}
	
}
