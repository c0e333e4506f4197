/*
 * Checks the rules that the account screens rest on, with no screen involved: StringUtils' empty
 * and mobile-number checks, Applications' login state and its one-second double-tap guard, and how
 * the beans read server JSON. The bean checks cover a JSON null, a missing field, the infos array
 * and a round trip through toJson.
 */
package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import android.os.SystemClock;

import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.BusinessUnconfirmedBean;
import com.obbetor.manchebao.bean.DriverBusinessBean;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.util.StringUtils;

/** The rules the account jobs rest on: input checks, the login state, the double-tap guard, reading records. */
public class RulesTest extends AppTestCase {

	@Test
	public void inputChecks() {
		assertTrue(StringUtils.isEmpty(null));
		assertTrue(StringUtils.isEmpty(""));
		// A string of whitespace counts as empty, but one with any other character does not, even
		// with spaces around it.
		assertTrue(StringUtils.isEmpty(" \t"));
		assertFalse(StringUtils.isEmpty(" a "));
		// Only eleven digits starting with 1 pass; ten or twelve digits, a leading 2, a letter or
		// null fail.
		assertTrue(StringUtils.isMobileNO("13800138000"));
		assertFalse(StringUtils.isMobileNO("1380013800"));
		assertFalse(StringUtils.isMobileNO("138001380001"));
		assertFalse(StringUtils.isMobileNO("23800138000"));
		assertFalse(StringUtils.isMobileNO("1380013800a"));
		assertFalse(StringUtils.isMobileNO(null));
	}

	@Test
	public void loginStateAndDoubleTap() {
		// isLogin needs a user whose id is set and not empty.
		Applications.user = null;
		assertFalse(Applications.isLogin());
		Applications.user = new User();
		assertFalse(Applications.isLogin());
		Applications.user.id = "";
		assertFalse(Applications.isLogin());
		Applications.user.id = "7";
		assertTrue(Applications.isLogin());
		// Robolectric's SystemClock.sleep moves its clock. The first tap at t is accepted, and
		// taps at t and t+999 ms are refused. A tap at t+1000 ms is accepted, so refused taps do
		// not restart the window, and a gap of exactly 1000 ms passes.
		assertTrue(Applications.fastClick());
		assertFalse(Applications.fastClick());
		SystemClock.sleep(999);
		assertFalse(Applications.fastClick());
		SystemClock.sleep(1);
		assertTrue(Applications.fastClick());
	}

	@Test
	public void beansReadTheServersRecords() throws Exception {
		User user = User.createFromJson(new JSONObject("{\"id\":12,\"phone\":\"13800138000\",\"nickName\":null}"));
		// The numeric id 12 is read as the string "12", and the missing headPortrait becomes an
		// empty string.
		assertEquals("12", user.id);
		assertEquals("null", user.nickName);// screens show their placeholder for "null"
		assertEquals("", user.headPortrait);
		// The three infos entries become goodState, moneyState and orderState in that order, and
		// the count string "2" becomes the int 2.
		DriverBusinessBean row = DriverBusinessBean.createFromJson(new JSONObject(
				"{\"id\":\"5\",\"status\":\"3\",\"myRobbberCount\":\"2\",\"infos\":[\"待配货\",\"待付款\",\"进行中\"]}"));
		assertEquals("待配货", row.goodState);
		assertEquals("待付款", row.moneyState);
		assertEquals("进行中", row.orderState);
		assertEquals(2, row.myRobbberCount);
		// With an empty infos array, the states stay empty strings.
		assertEquals("", DriverBusinessBean.createFromJson(new JSONObject("{\"infos\":[]}")).goodState);
		BusinessUnconfirmedBean order = BusinessUnconfirmedBean.createFromJson(new JSONObject("{\"id\":\"5\","
				+ "\"startPlace\":\"南京市玄武区\",\"endPlace\":\"杭州市西湖区\",\"goodsWeight\":\"3\",\"infos\":[\"a\",\"b\",\"c\"]}"));
		// A bean written with toJson and read back keeps its id, route and weight.
		BusinessUnconfirmedBean passed = BusinessUnconfirmedBean.createFromJson(new JSONObject(order.toJson().toString()));
		assertEquals("5", passed.id);
		assertEquals("南京市玄武区", passed.startPlace);
		assertEquals("杭州市西湖区", passed.endPlace);
		assertEquals("3", passed.goodsWeight);
	}
}
