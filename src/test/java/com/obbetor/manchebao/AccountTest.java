package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import android.content.SharedPreferences;

import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.driver.DriverAuthenticationActivity;
import com.obbetor.manchebao.driver.DriverManage;
import com.obbetor.manchebao.driver.SourcingActivity;
import com.obbetor.manchebao.driver.TakeLiveActivity;

/** Log in, register, reset and change the password, clear the cache and log out. */
public class AccountTest extends AppTestCase {

	private static final String PHONE = "13800138000";

	/** An account made earlier; the app starts again logged out. */
	private MainActivity account(int type, String password) {
		registerAndLogin(type, PHONE, password);
		Applications.user = new User();
		return home(type);
	}

	private static void waitForToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	private static String opened(MainActivity home, int id) {
		click(home, id);
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	private static JSONObject record(Map<String, JSONObject> users) {
		assertEquals(1, users.size());
		return users.values().iterator().next();
	}

	@Test
	public void logIn() throws Exception {
		MainActivity home = account(1, "secret1");
		LoginActivity login = loginScreen(home);
		enter(login, "1380013800", "secret1");
		assertEquals("请输入正确的手机号", toast());
		enter(login, PHONE, "");
		assertEquals("手机号或密码不能为空", toast());
		enter(login, PHONE, "wrong");
		waitForToast("用户名或者密码错误");
		enter(login, PHONE, "secret1");
		waitUntil(login::isFinishing);
		assertEquals(record(server.drivers).getString("id"), Applications.user.id);
		assertEquals(PHONE, Applications.user.phone);
		assertEquals(DriverAuthenticationActivity.class.getName(), opened(home, R.id.verify));
		assertEquals(SourcingActivity.class.getName(), opened(home, R.id.found_car));
		assertEquals(TakeLiveActivity.class.getName(), opened(home, R.id.issuing_service));
		assertEquals(DriverManage.class.getName(), opened(home, R.id.business_manmagement));
		assertEquals(PersonCenterActivity.class.getName(), opened(home, R.id.person_center));
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		MainActivity home = home(2);
		for (int round = 1; round <= 2; round++) {
			click(home, R.id.regist);
			RegistActivity regist = next(home, RegistActivity.class);
			type(regist, R.id.username, PHONE);
			type(regist, R.id.userpass, "pw" + round);
			click(regist, R.id.send_verify);
			int sent = round;
			waitUntil(() -> ShadowLog.getLogsForTag("SMS").size() == sent && text(regist, R.id.send_verify).endsWith("秒"));
			if (round == 1) {
				type(regist, R.id.verify, "000000");
				click(regist, R.id.regist);
				assertEquals("验证失败", toast());
			}
			type(regist, R.id.verify, smsCode());
			click(regist, R.id.regist);
			if (round == 1) {
				waitUntil(regist::isFinishing);
				assertTrue(Applications.isLogin());
				assertEquals(record(server.shippers).getString("id"), Applications.user.id);
			} else {
				waitForToast("此账号已经注册了，请您直接登录");
				assertEquals("pw1", record(server.shippers).getString("password"));
			}
		}
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		MainActivity home = account(1, "old");
		LoginActivity login = loginScreen(home);
		click(login, R.id.forget_password);
		FindPwdActivity find = next(login, FindPwdActivity.class);
		type(find, R.id.username, PHONE);
		click(find, R.id.send_verify);
		waitUntil(() -> ShadowLog.getLogsForTag("SMS").size() == 2);
		type(find, R.id.verify, smsCode());
		click(find, R.id.sure);
		assertEquals("验证码或密码不能为空", toast());
		type(find, R.id.userpass, "new");
		click(find, R.id.sure);
		waitUntil(find::isFinishing);
		assertEquals("new", record(server.drivers).getString("password"));
		enter(login, PHONE, "old");
		waitForToast("用户名或者密码错误");
		enter(login, PHONE, "new");
		waitUntil(login::isFinishing);
		assertTrue(Applications.isLogin());
	}

	@Test
	public void changePassword() throws Exception {
		MainActivity home = registerAndLogin(2, PHONE, "old");
		click(home, R.id.person_center);
		PersonCenterActivity center = next(home, PersonCenterActivity.class);
		click(center, R.id.setting);
		SettingActivity setting = next(center, SettingActivity.class);
		click(setting, R.id.changepassword);
		ChangePasswordActivity change = next(setting, ChangePasswordActivity.class);
		click(change, R.id.right);
		waitForToast("请输入新密码");
		type(change, R.id.password, "new");
		click(change, R.id.right);
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		assertEquals("new", record(server.shippers).getString("password"));
		assertFalse(Applications.isLogin());
		LoginActivity login = loginScreen(home);
		enter(login, PHONE, "new");
		waitUntil(login::isFinishing);
		assertTrue(Applications.isLogin());
	}

	@Test
	public void clearCacheAndLogOut() throws Exception {
		MainActivity home = account(2, "secret");
		LoginActivity login = loginScreen(home);
		enter(login, PHONE, "secret");
		waitUntil(login::isFinishing);
		SharedPreferences saved = home.getSharedPreferences("user", 0);
		assertEquals(PHONE, saved.getString("username2", null));
		assertFalse("the password is kept on the device", saved.contains("userpass2"));
		click(home, R.id.person_center);
		PersonCenterActivity center = next(home, PersonCenterActivity.class);
		click(center, R.id.setting);
		SettingActivity setting = next(center, SettingActivity.class);
		click(setting, R.id.clear);
		assertEquals("当前没有缓存", toast());
		click(center, R.id.exit);
		next(center, LoginActivity.class);
		assertTrue(center.isFinishing());
		assertEquals("", saved.getString("username2", null));
		assertEquals("", saved.getString("userpass2", null));
		assertFalse(Applications.isLogin());
	}
}
