/*
 * Resets a forgotten password in two steps. First an SMS code is requested for the typed phone
 * number; then, once the typed code is verified, the new password is posted to a driver or shipper
 * endpoint chosen from Applications.type. send_verify starts a 60-second TimeCount that keeps the
 * send button disabled and shows the seconds left, and it restores the button early if the request
 * throws. sure checks the code first and only then validates the phone and password and calls
 * findpwd, which shares myDialog with its callbacks.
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
import com.obbetor.manchebao.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends FinalActivity {

	private int verifyCode;

	@ViewInject(id = R.id.username)
	EditText username;

	@ViewInject(id = R.id.userpass)
	EditText userpass;

	@ViewInject(id = R.id.verify)
	EditText verify;

	private TimeCount time;

	@ViewInject(click = "send_verify", id = R.id.send_verify)
	Button send_verify;

	@ViewInject(click = "sure", id = R.id.sure)
	Button sure;

	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;

	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_findpwd);
		// 60000 ms in total with a tick every 1000 ms; for example, with 42500 ms left onTick
		// shows 42, and the button stays unclickable until onFinish.
		time = new TimeCount(60000, 1000);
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

	public void left(View v) {
		finish();
	}

	public void send_verify(View v) {
		// The phone format is checked before anything is sent, so an invalid number only produces
		// a toast and never starts the countdown.
		if (StringUtils.isMobileNO(username.getText().toString().trim())) {
			verifyCode = (int) ((Math.random() * 9 + 1) * 100000);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The countdown starts before the SMS request, so the button is locked
						// while the blocking call runs off the UI thread.
						time.start();
						AVOSCloud.requestSMSCode(
								username.getText().toString().trim(), "满车宝",
								"修改密码", 10);
					} catch (AVException e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// cancel stops further ticks but does not invoke onFinish, so
								// onFinish is called by hand to restore the label and
								// clickability; this runs on the UI thread because it touches the
								// button.
								time.cancel();
								time.onFinish();
								Toast.makeText(FindPwdActivity.this, "验证码发送失败", 2000).show();
							}
						});
					}
				}
			}).start();
		} else {
			Toast.makeText(this, "请输入正确的手机号", 2000).show();
		}
	}

	public void sure(View v) {
		AVOSCloud.verifySMSCodeInBackground(verify.getText().toString()
				.trim(), username.getText().toString().trim(),
				new AVMobilePhoneVerifyCallback() {
					@Override
					public void done(AVException e) {
						// A null exception means the code matched. The phone format and a
						// non-empty password are checked only after that, so a wrong code shows
						// the verification-failure toast even when other fields are also wrong.
						if (e == null) {
							if (StringUtils.isMobileNO(username.getText()
									.toString().trim())) {
								if (!StringUtils.isEmpty(userpass.getText().toString().trim())) {
									myDialog = ProgressDialog.show(
											FindPwdActivity.this, "", "修改密码...",
											true);
									myDialog.setCancelable(true);
									findpwd(
											username.getText().toString().trim(),
											userpass.getText().toString().trim());
								} else {
									Toast.makeText(FindPwdActivity.this,
											"验证码或密码不能为空", 2000).show();
								}
							} else {
								Toast.makeText(FindPwdActivity.this,
										"请输入正确的手机号", 2000).show();
							}
						} else {
							e.printStackTrace();
							Toast.makeText(FindPwdActivity.this, "验证失败", 2000)
									.show();
						}
					}

				});

	}

	@SuppressLint("ShowToast")
	private void findpwd(String phone, String password) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("password", password);
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("=" + t.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					// Only a code of 1 closes the screen, with no success message; any other code
					// surfaces the server's msg.
					if (jsonObject.getInt("code") == 1) {
						finish();
					} else {
						Toast.makeText(FindPwdActivity.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("error =" + t.toString());
			}
		});
	}

	private ProgressDialog myDialog = null;

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they no longer rewrite the button of a destroyed screen.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Counts down on the send button itself: every tick relocks it and rewrites its label with the
	 * whole seconds left, and finishing restores the original label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			send_verify.setText("发送验证码");
			send_verify.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			send_verify.setClickable(false);
			send_verify.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
