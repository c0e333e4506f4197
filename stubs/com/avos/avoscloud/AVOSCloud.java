// Stand-in for the SMS service SDK's AVOSCloud (not the service itself): requestSMSCode makes a random
// six-digit code for the phone, keeps it for ttl minutes and "sends" it by writing the SMS text to
// android.util.Log (tag "SMS"); verifySMSCodeInBackground checks a code against the last one sent to the phone.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AVOSCloud {
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Map<String, Long> expiries = new HashMap<String, Long>();
	private static final Random random = new Random();

	public static void requestSMSCode(String phone, String appName, String operation, int ttlMinutes)
			throws AVException {
		String code = String.valueOf(100000 + random.nextInt(900000));
		synchronized (codes) {
			codes.put(phone, code);
			expiries.put(phone, System.currentTimeMillis() + ttlMinutes * 60000L);
		}
		Log.i("SMS", "【" + appName + "】您正在进行" + operation + "操作，验证码：" + code + "，" + ttlMinutes + "分钟内有效");
	}

	public static void verifySMSCodeInBackground(String code, String phone, final AVMobilePhoneVerifyCallback cb) {
		final boolean ok;
		synchronized (codes) {
			ok = code != null && code.equals(codes.get(phone)) && System.currentTimeMillis() < expiries.get(phone);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.done(ok ? null : new AVException("验证码错误或已过期"));
			}
		});
	}
}
