/*
 * Drives both identity verification screens against the test server. A shipper and a driver each
 * get blocked by a missing field, submit, see the screen in its pending state, are approved
 * through server.approve and then modify their data. Each step checks the toast, the screen's
 * fields and the stored server record, including that the uploaded photos reached server.files.
 */
package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.ProgressDialog;

import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.driver.DriverAuthenticationActivity;

/** Identity verification (认证) of a shipper and of a driver; the back office approves on the server. */
public class VerificationTest extends AppTestCase {

	@Test
	public void shipper() throws Exception {
		MainActivity home = registerAndLogin(2, "13900000014", "pw1234");
		AuthenticationActivity a = open(home, AuthenticationActivity.class);
		click(a, R.id.submit);
		assertEquals("请输入姓名", toast());
		type(a, R.id.name, "王货主");
		type(a, R.id.idcard, "110101199001011234");
		cancelCamera(a, R.id.frontPhotoIo);
		photo(a, R.id.frontPhotoIo);
		photo(a, R.id.cardPhotoIo);
		assertTrue(shows(a, R.id.now_img) && shows(a, R.id.idcard_img));
		// The record is kept as JSON text, so the assert after the rejected submit can prove that
		// nothing reached the server.
		String record = server.shippers.get(Applications.user.id).toString();
		click(a, R.id.submit);
		assertEquals("请输入正确的手机号", toast());
		// The phone check must reject the submit before any progress dialog appears.
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(record, server.shippers.get(Applications.user.id).toString());
		type(a, R.id.mobile, "13900000014");
		click(a, R.id.submit);
		waitUntil(a::isFinishing);
		assertEquals("提交成功，请等待审核", toast());
		// Later asserts read this same object again. That works because the server updates the
		// record in place on each modify.
		JSONObject s = server.shippers.get(Applications.user.id);
		assertEquals("王货主 110101199001011234 1", s.get("name") + " " + s.get("idCard") + " " + s.get("status"));
		assertTrue(server.files.containsKey(s.getString("frontPhoto")) && server.files.containsKey(s.getString("cardPhoto")));

		AuthenticationActivity pending = open(home, AuthenticationActivity.class);
		// Waits for the button text rather than reading it at once, because it changes only after
		// the verification state has loaded.
		waitForText(pending, R.id.submit, "审核中");
		waitUntil(() -> shows(pending, R.id.now_img) && shows(pending, R.id.idcard_img));
		assertEquals("王货主 110101199001011234", text(pending, R.id.name) + " " + text(pending, R.id.idcard));

		server.approve("13900000014");
		AuthenticationActivity approved = open(home, AuthenticationActivity.class);
		waitForText(approved, R.id.submit, "修改信息");
		type(approved, R.id.name, "王大货主");
		photo(approved, R.id.frontPhotoIo);
		photo(approved, R.id.cardPhotoIo);
		click(approved, R.id.submit);
		waitUntil(approved::isFinishing);
		assertEquals("信息修改成功", toast());
		// Status is back to "1" because a modify makes the record pending again.
		assertEquals("王大货主 1", s.get("name") + " " + s.get("status"));
		// the name alone, with no new photos
		server.approve("13900000014");
		AuthenticationActivity renamed = open(home, AuthenticationActivity.class);
		waitForText(renamed, R.id.submit, "修改信息");
		type(renamed, R.id.name, "王二货主");
		click(renamed, R.id.submit);
		waitUntil(renamed::isFinishing);
		assertEquals("信息修改成功 王二货主", toast() + " " + s.get("name"));
	}

	@Test
	public void driver() throws Exception {
		MainActivity home = registerAndLogin(1, "13800000015", "pw1234");
		DriverAuthenticationActivity a = open(home, DriverAuthenticationActivity.class);
		type(a, R.id.name, "李师傅");
		type(a, R.id.idcard, "320101198001011234");
		// Name and ID number are filled, so the plate number is the first missing field reported.
		click(a, R.id.submit);
		assertEquals("请输入车牌号", toast());
		type(a, R.id.plateNumber, "苏A12345");
		click(a, R.id.choose_style);
		choose(1);
		click(a, R.id.choose_length);
		choose(2);
		type(a, R.id.truckLoad, "10");
		type(a, R.id.et_yinhang, "工商银行");
		type(a, R.id.et_yinhang_num, "6222000011112222");
		for (int id : new int[] { R.id.image1, R.id.image2, R.id.image3, R.id.image4 })
			photo(a, id);
		// The picks above are by list position, and this checks the labels they put on screen.
		assertEquals("平板车 9.6米", text(a, R.id.style) + " " + text(a, R.id.length));
		click(a, R.id.submit);
		waitUntil(a::isFinishing);
		assertEquals("提交成功，请等待审核", toast());
		JSONObject d = server.drivers.get(Applications.user.id);
		// The server keeps the length as "9.6" without the unit the screen shows. Status "1" means
		// pending.
		assertEquals("李师傅 苏A12345 平板车 9.6 10 工商银行 6222000011112222 1", d.get("name") + " " + d.get("plateNumber")
				+ " " + d.get("truckType") + " " + d.get("truckLength") + " " + d.get("truckLoad") + " "
				+ d.get("bankType") + " " + d.get("accountId") + " " + d.get("status"));
		for (String k : new String[] { "cardPhoto", "driverLicencePhoto", "truckPhoto", "operationLicencePhoto" })
			assertTrue(k, server.files.containsKey(d.getString(k)));

		DriverAuthenticationActivity pending = open(home, DriverAuthenticationActivity.class);
		waitForText(pending, R.id.submit, "审核中");
		assertFalse(view(pending, R.id.submit).isClickable());
		waitUntil(() -> shows(pending, R.id.imageView3));
		assertEquals("苏A12345 平板车 9.6米", text(pending, R.id.plateNumber) + " " + text(pending, R.id.style) + " "
				+ text(pending, R.id.length));

		server.approve("13800000015");
		// Kept so that the last assert can prove the new truck photo was stored under a new path.
		String truck = d.getString("truckPhoto");
		DriverAuthenticationActivity approved = open(home, DriverAuthenticationActivity.class);
		waitForText(approved, R.id.submit, "修改信息");
		type(approved, R.id.plateNumber, "苏B54321");
		photo(approved, R.id.image3);
		click(approved, R.id.submit);
		waitUntil(approved::isFinishing);
		assertEquals("信息修改成功", toast());
		assertEquals("苏B54321 1", d.get("plateNumber") + " " + d.get("status"));
		assertFalse(truck.equals(d.getString("truckPhoto")));
	}

	/**
	 * Clicks the verify entry on home each time and returns the screen that next reports, so every
	 * state is checked on a newly opened screen.
	 */
	private static <T extends Activity> T open(MainActivity home, Class<T> screen) {
		click(home, R.id.verify);
		return next(home, screen);
	}
}
