/*
 * Logs a driver or a shipper in by phone number and password. onCreate picks the login endpoint
 * from Applications.type, 1 for driver and 2 for shipper, leaving loginURL empty for any other
 * value. The login click handler checks the phone format and that both fields are non-empty, shows
 * a progress dialog, then calls the private login overload, which posts the credentials. On a
 * success code it remembers the phone in the "user" preferences under a key for the current type,
 * stores the returned user in Applications.user and closes the screen.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class LoginActivity extends FinalActivity {
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;
	@ViewInject(id = R.id.login, click = "login")
	Button login;
	@ViewInject(id = R.id.regist, click = "regist")
	TextView regist;
	@ViewInject(id = R.id.forget_password, click = "forget_password")
	TextView forget_password;
	@ViewInject(id = R.id.username)
	EditText username;
	@ViewInject(id = R.id.userpass)
	EditText userpass;

	private ProgressDialog myDialog = null;

	private String loginURL = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		switch (Applications.type) {
		case 1:
			loginURL = "http://203.0.113.17:80/"
					+ "manchebao/driver/interface/loginDriver";
			break;
		case 2:
			loginURL = "http://203.0.113.17:80/"
					+ "manchebao/shipper/interface/loginShipper";
			break;
		default:
			break;
		}
	}

	/**
	 * click = "left"
	 * 
	 * @param v
	 */
	public void left(View v) {
		finish();
	}

	/**
	 * 登录
	 * 
	 * @param v
	 */
	public void login(View v) {
		// Input is trimmed before checking and before sending, so surrounding spaces are neither
		// validated nor posted.
		if (StringUtils.isMobileNO(username.getText().toString().trim())) {
			if (!StringUtils.isEmpty(username.getText().toString().trim())
					&& !StringUtils.isEmpty(userpass.getText().toString()
							.trim())) {
				// Cancelable, so the user can dismiss the wait; the request itself keeps running.
				myDialog = ProgressDialog.show(LoginActivity.this, "",
						"正在登录...", true);
				myDialog.setCancelable(true);
				login(username.getText().toString().trim(), userpass.getText()
						.toString().trim());
			} else {
				Toast.makeText(this, "手机号或密码不能为空", 2000).show();
			}
		} else {
			Toast.makeText(this, "请输入正确的手机号", 2000).show();

		}

	}

	public void forget_password(View v) {
		Intent forget_password = new Intent(LoginActivity.this,
				FindPwdActivity.class);
		startActivity(forget_password);
	}

	public void regist(View v) {
		Intent regist = new Intent(LoginActivity.this, RegistActivity.class);
		startActivity(regist);
	}

	/**
	 * Private overload taking the already trimmed values, distinct from the click handler by its
	 * parameters.
	 */
	private void login(final String phone, final String password) {
		System.out.println("loginURL==" + loginURL);
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		FinalHttp fh = new FinalHttp();
		fh.post(loginURL, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("登录=" + t.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					if (jsonObject.getInt("code") == 1) {
						// The 1 and 2 suffixes keep remembered driver and shipper phones apart,
						// and the matching password key is removed so no password stays stored;
						// commit writes synchronously.
						SharedPreferences settings = getSharedPreferences("user",
								MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();

						switch (Applications.type) {
						case 1:
							editor.putString("username1", phone);
							editor.remove("userpass1");
							editor.commit();
							break;
						case 2:
							editor.putString("username2", phone);
							editor.remove("userpass2");
							editor.commit();
							break;
						default:
							break;
						}

						// Preferences are already committed here, so a missing "result" object
						// still leaves the phone saved while the catch below shows the failure
						// toast and the screen stays open.
						Applications.user = User.createFromJson(jsonObject
								.getJSONObject("result"));
						finish();
					} else {
						// Reached for any code other than 1, not only for wrong credentials.
						Toast.makeText(LoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("登录error=" + t.toString());
			}
		});
	}
}
