/*
 * Runs the driver side of the app end to end against the test server. Shippers are registered and
 * publish orders through their own screens, drivers register and can be verified, drivers grab
 * orders from 找货, and the tests then check 业务管理's four tabs and the server's order maps. Most
 * helpers change who is logged in, so call order matters: publish needs a logged-in shipper, grab
 * and manage need a logged-in driver, and choose and grabbers leave the shipper logged in. The
 * order statuses the tests check are 2 after a grab, then 4, 5, 7 and 9 as chosen and finish take
 * an order to its end.
 */
package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import org.json.JSONObject;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetor.manchebao.adapter.DriverBusinessAdapter;
import com.obbetor.manchebao.adapter.DriverBusinessCompletedAdapter;
import com.obbetor.manchebao.adapter.DriverBusinessUnconfirmedAdapter;
import com.obbetor.manchebao.adapter.UnrobberAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.BusinessUnconfirmedBean;
import com.obbetor.manchebao.bean.DriverBusinessBean;
import com.obbetor.manchebao.bean.GrabOneBean;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.driver.DriverAuthenticationActivity;
import com.obbetor.manchebao.driver.DriverManage;
import com.obbetor.manchebao.driver.DriverUnconfirmedDetailActivity;
import com.obbetor.manchebao.driver.DriverUnrobberActivity;
import com.obbetor.manchebao.driver.SourcingActivity;
import com.obbetor.manchebao.driver.SourcingDetailsActivity;
import com.obbetor.manchebao.driver.TakeLiveActivity;
import com.obbetor.manchebao.driver.UpLoadInvoiceActivity;

/** The driver finds, grabs and runs orders that a shipper published through the shipper's screens. */
public class DriverTest extends AppTestCase {

	/**
	 * Phone numbers used for registration and login; driver() derives the plate 苏A00001 from
	 * DRIVER.
	 */
	static final String SHIPPER = "13900000001", DRIVER = "13800000001";
	/**
	 * The list view id for each 业务管理 tab, indexed by tab 0 to 3. Tabs 0 and 3 share an id, so
	 * manage tells them apart by ADAPTERS.
	 */
	static final int[] LISTS = { R.id.list_unconfirmed2, R.id.list_driverbusinessmanager, R.id.list_completed,
			R.id.list_unconfirmed2 };
	/**
	 * The adapter class expected on each tab's list, with the same index as LISTS.
	 */
	static final Class<?>[] ADAPTERS = { DriverBusinessUnconfirmedAdapter.class, DriverBusinessAdapter.class,
			DriverBusinessCompletedAdapter.class, UnrobberAdapter.class };

	@Test
	public void findCargo() throws Exception {
		shipper();
		publish(0, 0, 32.05, 118.78); // 南京市玄武区
		publish(1, 1, 30.25, 120.15); // 杭州市西湖区, newer
		// The driver is left unverified, because only browsing 找货 is tested here.
		driver(DRIVER, false);
		Applications.lat = 32.2;
		Applications.lng = 119.4; // the device is near 南京
		// The device sits at 32.2,119.4, which is about 0.7 from the Nanjing order and about 2
		// from the Hangzhou one, so the two sortings give opposite orders.
		MainActivity home = home(1);
		ListView list = ShipperTest.cargo(home);
		SourcingActivity s = (SourcingActivity) list.getContext();
		// The default listing puts the newer order first, whatever its distance.
		assertEquals("杭州市西湖区 → 上海市黄浦区,南京市玄武区 → 上海市黄浦区", rows(list, R.id.route));
		click(s, R.id.area);
		View p = popup();
		AdapterView<?> districts = p.findViewById(R.id.listView3);
		// Picks province 3 and city 0 in the first two columns, and then the district column is
		// expected to fill with two entries.
		pick(p, new int[] { R.id.listView1, R.id.listView2 }, 3, 0); // 广东省广州市
		waitUntil(() -> districts.getCount() == 2);
		pick(p, new int[] { R.id.listView2 }, 2); // 东莞市 has no districts: the district column empties
		waitUntil(() -> districts.getCount() == 0);
		// Picking 0,0,0 in all columns selects the Nanjing district, which leaves only the Nanjing
		// order.
		pick(p, POPUP, 0, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("南京市玄武区 → 上海市黄浦区", rows(list, R.id.route));
		// Sorting by 附近 drops the area filter, because the count goes back to 2, and it puts the
		// nearer Nanjing order first.
		click(s, R.id.smart_sorting);
		popup().findViewById(R.id.near).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("南京市玄武区 → 上海市黄浦区,杭州市西湖区 → 上海市黄浦区", rows(list, R.id.route));
	}

	@Test
	public void grab() throws Exception {
		shipper();
		String order = publish(0, 0, 32.05, 118.78);
		String driver = driver(DRIVER, true);
		// grab(0) takes the newest row, which is the only order here.
		grab(0);
		JSONObject g = server.grabs.values().iterator().next();
		assertEquals(order + "," + driver, g.getString("orderId") + "," + g.getString("driverId"));
		// After a grab the server's order status is 2.
		assertEquals("2", server.orders.get(order).getString("status"));
		assertEquals("待确认", rows(manage(0), R.id.status));
		// grabbers logs the shipper in, so the driver is no longer logged in after this line.
		assertEquals("李师傅", rows(grabbers(order), R.id.name));
	}

	@Test
	public void publishAvailability() throws Exception {
		Applications.user = new User();
		// Only a shipper account is registered here, with no verification, because this test only
		// needs the shipper to look at 找车 later.
		registerAndLogin(2, SHIPPER, PW);
		driver(DRIVER, true);
		MainActivity home = home(1);
		click(home, R.id.issuing_service);
		TakeLiveActivity t = next(home, TakeLiveActivity.class);
		waitForText(t, R.id.driverName, "李师傅");
		assertEquals("苏A00001 10吨", text(t, R.id.plateNumber) + " " + text(t, R.id.truckLoad));
		click(t, R.id.send);
		assertEquals("请选择始发地址", toast());
		click(t, R.id.choose_startaddress);
		// Start place 0,0,1, which the saved offer shows as 南京市鼓楼区.
		pick(AREA, 0, 0, 1);
		click(t, R.id.send);
		assertEquals("请选择终点地址", toast());
		click(t, R.id.choose_endaddress);
		// End place 2,0,1, which the saved offer shows as 上海市浦东新区.
		pick(AREA, 2, 0, 1);
		type(t, R.id.remark, "回程车");
		tap(view(t, R.id.send), "信息发布成功");
		JSONObject offer = server.offers.values().iterator().next();
		assertEquals("南京市鼓楼区,上海市浦东新区,回程车", offer.getString("startPlace") + ","
				+ offer.getString("endPlace") + "," + offer.getString("remark"));
		// Switches to the shipper, who should see the driver's offer in 找车.
		home = login(2, SHIPPER);
		click(home, R.id.found_car);
		LookingCarActivity cars = next(home, LookingCarActivity.class);
		ListView list = (ListView) view(cars, R.id.list_look_car);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("李师傅", rows(list, R.id.name));
	}

	@Test
	public void businessTabs() throws Exception {
		shipper();
		// The 找货 list shows the newest order first, so the rows are 0 = Hangzhou, 1 = won and 2 =
		// lost.
		String lost = publish(0, 0, 32.05, 118.78), won = publish(0, 1, 32.06, 118.77);
		publish(1, 0, 30.25, 120.15);
		// A second, unverified driver grabs row 2, which is the order called lost, so that the
		// shipper has someone else to choose for it.
		String other = driver("13800000002", false);
		grab(2);
		String me = driver(DRIVER, true);
		// The verified driver grabs all three orders.
		for (int row = 0; row < 3; row++)
			grab(row);
		choose(lost, other);
		choose(won, me);
		// choose left the shipper logged in, so the driver logs in again before his tabs are read.
		login(1, DRIVER);
		// Each tab holds one case: 未确认 has the Hangzhou order that nobody was chosen for, 进行中 has
		// won, 已完成 is empty, and 未抢到 has lost.
		assertEquals("杭州市上城区 → 上海市黄浦区", rows(manage(0), R.id.route));
		assertEquals("待配货", rows(manage(1), R.id.status));
		assertEquals(0, manage(2).getAdapter().getCount());
		ListView list = manage(3);
		assertEquals("南京市玄武区 → 上海市黄浦区", rows(list, R.id.route));
		list.performItemClick(null, 0, 0);
		DriverUnrobberActivity d = next((Activity) list.getContext(), DriverUnrobberActivity.class);
		waitForText(d, R.id.startPlace, "南京市玄武区");
		// A lost order's detail screen hides the action buttons.
		assertEquals(View.GONE, view(d, R.id.linear_button).getVisibility());
	}

	@Test
	public void unconfirmedDetails() throws Exception {
		shipper();
		publish(0, 0, 32.05, 118.78);
		driver(DRIVER, true);
		grab(0);
		ListView list = manage(0);
		list.performItemClick(null, 0, 0);
		DriverUnconfirmedDetailActivity d = next((Activity) list.getContext(), DriverUnconfirmedDetailActivity.class);
		waitForText(d, R.id.pay, "800元");
		// The detail date is expected to be today as yyyy-MM-dd, because the order was published
		// during this test.
		assertEquals("南京市玄武区 上海市黄浦区 " + today() + " 普通货物 5吨 李师傅 苏A00001", texts(d.getWindow().getDecorView(),
				R.id.startPlace, R.id.endPlace, R.id.date, R.id.goods_style, R.id.goods_weight, R.id.name, R.id.license));
	}

	@Test
	public void orderDetails() throws Exception {
		String order = chosen();
		ListView list = manage(1);
		list.performItemClick(null, 0, 0);
		DriverUnrobberActivity d = next((Activity) list.getContext(), DriverUnrobberActivity.class);
		waitForText(d, R.id.pay, "800元");
		assertEquals("南京市玄武区 上海市黄浦区 普通货物 李师傅 苏A00001", texts(d.getWindow().getDecorView(),
				R.id.startPlace, R.id.endPlace, R.id.goods_style, R.id.name, R.id.license));
		// While an order is in progress, its detail screen shows the action buttons.
		assertEquals(View.VISIBLE, view(d, R.id.linear_button).getVisibility());
		// finish takes the order through pickup, shipment, invoice and payment, and leaves the
		// driver logged in.
		finish(order);
		list = manage(2);
		list.performItemClick(null, 0, 0);
		d = next((Activity) list.getContext(), DriverUnrobberActivity.class);
		waitForText(d, R.id.pay, "800元");
		// Once the order is in 已完成, the same detail screen hides the buttons.
		assertEquals(View.GONE, view(d, R.id.linear_button).getVisibility());
	}

	@Test
	public void pickupAndShipment() throws Exception {
		String order = chosen();
		ListView list = manage(1);
		// The first tap moves the status from the chosen state to 4 and changes the row's button
		// to 确认发货. Both taps show the same toast.
		tap(row(list, 0).findViewById(R.id.button), "配货成功");
		assertEquals("4", server.orders.get(order).getString("status"));
		waitForRow(list, "确认发货");
		// The second tap moves the status to 5 and the button becomes 上传发票.
		tap(row(list, 0).findViewById(R.id.button), "配货成功");
		assertEquals("5", server.orders.get(order).getString("status"));
		waitForRow(list, "上传发票");
	}

	@Test
	public void uploadInvoice() throws Exception {
		String order = chosen();
		finish(order);
		// Status 9 is what finish leaves after the shipper has paid. The invoice upload alone
		// gives 7.
		assertEquals("9", server.orders.get(order).getString("status"));
		// The order's invoiceUri must point to a file that was stored on the server.
		assertTrue(server.files.containsKey(server.orders.get(order).getString("invoiceUri")));
		assertEquals("发票", server.orders.get(order).getString("invoiceRemark"));
		assertEquals("已完成", rows(manage(2), R.id.status));
	}

	/** 找货 lists open orders (a pushed one only for its driver); by area the city+county; nearest first. */
	@Test
	public void cargoSearchRules() throws Exception {
		String me = driver(DRIVER, false);
		// Each row is {startPlace, location "lat,lng" or empty, status, hasPublish, driverId}, and
		// order i pays i 元. o3 has status 3, o4 is pushed to another driver ("99"), and o5 is
		// pushed to this driver.
		String[][] orders = { { "南京市玄武区", "32.3,118.78", "1", "0", "" }, { "南京市鼓楼区", "32.1,118.78", "2", "0", "" },
				{ "南京市玄武区", "", "1", "0", "" }, { "南京市玄武区", "32.06,118.78", "3", "0", "" },
				{ "南京市玄武区", "32.07,118.78", "1", "1", "99" }, { "南京市玄武区", "32.2,118.78", "1", "1", me } };
		for (int i = 0; i < orders.length; i++) {
			String[] o = orders[i];
			// Orders go straight into the server, so no shipper screens are needed. shipperId is
			// empty.
			server.orders.put("o" + i, new JSONObject().put("id", "o" + i).put("shipperId", "").put("startPlace", o[0])
					.put("endPlace", "上海市黄浦区").put("location", o[1]).put("status", o[2]).put("hasPublish", o[3])
					.put("driverId", o[4]).put("pay", i));
		}
		// The area popup can only be used after the app has loaded its area list.
		waitUntil(() -> !Applications.list0.isEmpty());// the areas that the app loads at its start
		Applications.lat = 32.05;
		Applications.lng = 118.78;
		MainActivity home = home(1);
		ListView list = ShipperTest.cargo(home);
		SourcingActivity s = (SourcingActivity) list.getContext();
		// Shown are o5, o2, o1 and o0: o3's status 3 and o4, which was pushed to someone else, are
		// left out, while o1 with status 2 stays. The order is newest first.
		assertEquals("5元,2元,1元,0元", rows(list, R.id.price));
		click(s, R.id.area);
		pick(popup(), POPUP, 0, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		// The area 0,0,0 (南京市玄武区) drops o1, which is in 鼓楼区, and leaves o5, o2 and o0.
		assertEquals("5元,2元,0元", rows(list, R.id.price));
		click(s, R.id.smart_sorting);
		popup().findViewById(R.id.near).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 4);
		// The device is at 32.05,118.78. Sorting by distance gives o1 (0.05 away), o5 (0.15), o0
		// (0.25), and then o2, which has no location and goes last. The area filter no longer
		// applies.
		assertEquals("1元,5元,0元,2元", rows(list, R.id.price));
	}

	/** 进行中 rows: the button by status (also on a recycled row), and which statuses open the invoice screen. */
	@Test
	public void statusButtons() throws Exception {
		MainActivity home = home(1);
		List<DriverBusinessBean> beans = new ArrayList<>();
		// Statuses 2 to 8 end up at list positions 0 to 6. Only status 6, at position 4, has a
		// real payDate. The others carry the literal string "null".
		for (int s = 2; s <= 8; s++)
			beans.add(DriverBusinessBean.createFromJson(new JSONObject().put("id", "o" + s).put("status", s)
					.put("payDate", s == 6 ? "2024-05-01" : "null")));
		DriverBusinessAdapter adapter = new DriverBusinessAdapter(home, beans);
		StringBuilder b = new StringBuilder();
		View row = null;
		for (int i = 0; i < beans.size(); i++) {
			// The row view is reused on each call, so a button hidden or relabelled for one status
			// has to be reset for the next.
			row = adapter.getView(i, row, null);
			TextView button = row.findViewById(R.id.button);
			b.append(button.getVisibility() == View.VISIBLE ? button.getText() : "-").append(",");
		}
		// The expected buttons by status: 2 has none, 3 is 去配货, 4 is 确认发货, and 5 to 8 are 上传发票.
		assertEquals("-,去配货,确认发货,上传发票,上传发票,上传发票,上传发票,", b.toString());
		// A payDate of "null" is shown as 暂无.
		assertEquals("付款时间：2024-05-01,付款时间：暂无", text(adapter.getView(4, null, null), R.id.time) + ","
				+ text(adapter.getView(5, null, null), R.id.time));
		// Positions 3 to 6 (statuses 5 to 8) must each start a screen that gets the row's orderId.
		// For example, position 3 must pass "o5".
		for (int i : new int[] { 3, 4, 5, 6 }) {
			press(adapter.getView(i, null, null).findViewById(R.id.button));
			android.content.Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(i + "", "o" + (i + 2), next == null ? null : next.getStringExtra("orderId"));
		}
	}

	// ------------------------------------------------------------ helpers

	/** A published order that the driver (logged in afterwards) grabbed and the shipper chose him for. */
	private String chosen() throws Exception {
		shipper();
		String order = publish(0, 0, 32.05, 118.78);
		String me = driver(DRIVER, true);
		grab(0);
		choose(order, me);
		// Logs the driver back in, since choose left the shipper logged in.
		login(1, DRIVER);
		return order;
	}

	/** The chosen driver goes to pickup, ships and uploads the invoice; the shipper then pays. */
	private void finish(String order) throws Exception {
		ListView list = manage(1);
		// Same two taps as in pickupAndShipment. Each one waits for the row's button text, so the
		// next tap hits the updated row.
		tap(row(list, 0).findViewById(R.id.button), "配货成功");
		waitForRow(list, "确认发货");
		tap(row(list, 0).findViewById(R.id.button), "配货成功");
		waitForRow(list, "上传发票");
		Activity m = (Activity) list.getContext();
		press(row(list, 0).findViewById(R.id.button));
		UpLoadInvoiceActivity u = next(m, UpLoadInvoiceActivity.class);
		click(u, R.id.upload);
		// Uploading before a photo is picked is refused.
		assertEquals("请先选择发票图片", toast());
		// Cancelling the camera first checks that no photo is taken from a cancelled capture,
		// before a real photo is supplied.
		cancelCamera(u, R.id.invoiceUriIo_image);
		photo(u, R.id.invoiceUriIo_image);
		type(u, R.id.invoiceRemark, "发票");
		tap(view(u, R.id.upload), "发票上传成功");
		// After the invoice upload the status is 7, and the shipper still has to pay.
		assertEquals("7", server.orders.get(order).getString("status"));
		ListView orders = ShipperTest.inProgress(login(2, SHIPPER));
		orders.performItemClick(null, 0, 0);
		BusinessInProgressDetailsActivity d = next((Activity) orders.getContext(), BusinessInProgressDetailsActivity.class);
		// Waits for the start place to load before pressing pay, so the detail screen has its
		// order.
		waitUntil(() -> !text(d, R.id.start_place).isEmpty());
		tap(view(d, R.id.pay), "付款成功");
		// The driver logs in again, so callers can read his tabs right away.
		login(1, DRIVER);
	}

	/** The shipper chooses the driver among the grabbers of the order. */
	private void choose(String order, String driver) {
		ListView list = grabbers(order);
		int i = 0;
		// The driver must be among the grabbers, otherwise getItem runs past the end of the
		// adapter.
		while (!((GrabOneBean) list.getAdapter().getItem(i)).id.equals(driver))
			i++;
		tap(row(list, i).findViewById(R.id.choose), "已选择该车主");
	}

	private static void waitForRow(ListView list, String button) {
		// Compares with the first row's button text each time the check runs, because the adapter
		// may replace the row after the server answers.
		waitUntil(() -> button.equals(text(row(list, 0), R.id.button)));
	}

	private static String today() {
		// Uses the device's default time zone, like the date shown in unconfirmedDetails.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	/** The logged-in driver grabs the order in the given row of 找货. */
	private void grab(int row) {
		MainActivity home = home(1);
		ListView list = ShipperTest.cargo(home);
		SourcingActivity s = (SourcingActivity) list.getContext();
		// The row index is passed as both position and id.
		list.performItemClick(null, row, row);
		SourcingDetailsActivity d = next(s, SourcingDetailsActivity.class);
		tap(view(d, R.id.robber), "已提交抢单信息");
		// A successful grab closes the detail screen.
		assertTrue(d.isFinishing());
	}

	/** The logged-in driver's 业务管理 on a tab: 0 未确认, 1 进行中, 2 已完成, 3 未抢到; its list once loaded. */
	private static ListView manage(int tab) {
		MainActivity home = home(1);
		click(home, R.id.business_manmagement);
		DriverManage m = next(home, DriverManage.class);
		// The tab views are looked up by the ids 0 to 3, the same numbers as the tab index.
		m.findViewById(tab).performClick();
		ViewPager pager = m.findViewById(R.id.pager);
		// A one-slot array, so the lambda can hand back the list it found.
		ListView[] list = new ListView[1];
		waitUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				// The pager keeps several pages' views at once, so every child is searched, and a
				// page only counts once it holds the right adapter class. This separates tabs 0
				// and 3, which share a list id.
				ListView l = pager.getChildAt(i).findViewById(LISTS[tab]);
				if (l != null && l.getAdapter() != null && l.getAdapter().getClass() == ADAPTERS[tab])
					list[0] = l;
			}
			return list[0] != null;
		});
		return list[0];
	}

	/** The shipper logs in and opens the grabbers of an unconfirmed order from 业务管理. */
	private ListView grabbers(String order) {
		MainActivity home = login(2, SHIPPER);
		BusinessManage m = ShipperTest.manage(home);
		ListView orders = (ListView) view(m, R.id.list_unconfirmed);
		int i = 0;
		// The unconfirmed orders are searched by id, because their position depends on the order
		// the shipper published them in.
		while (!((BusinessUnconfirmedBean) orders.getAdapter().getItem(i)).id.equals(order))
			i++;
		orders.performItemClick(null, i, i);
		return listed(next(m, BusinessUnconfirmedDetailActivity.class), R.id.list_unconfirmeddetails);
	}

	/** Registers the shipper; his verification is in and the back office approves it. */
	private void shipper() throws Exception {
		Applications.user = new User();
		registerAndLogin(2, SHIPPER, PW);
		verified(SHIPPER);
	}

	/** The logged-in shipper publishes from the city/county of 江苏/浙江 to 上海黄浦 at the device's place; the order id. */
	private String publish(int province, int county, double lat, double lng) throws Exception {
		Applications.lat = lat;
		Applications.lng = lng;
		MainActivity home = home(2);
		click(home, R.id.issuing_service);
		DeliveryActivity d = next(home, DeliveryActivity.class);
		waitUntil(() -> Applications.list1.size() > 0);
		click(d, R.id.choose_startplace);
		pick(AREA, province, 0, county);
		click(d, R.id.choose_endplace);
		pick(AREA, 2, 0, 0);
		click(d, R.id.choose_xiangshi);
		choose(0);
		type(d, R.id.weight, "5");
		type(d, R.id.price, "800");
		photo(d, R.id.choose_img);
		click(d, R.id.submit);
		waitUntil(d::isFinishing);
		assertEquals("发货成功", toast());
		// Takes the last key in the server's order map's iteration order as the new order's id.
		return new ArrayList<>(server.orders.keySet()).get(server.orders.size() - 1);
	}

	/** Registers a driver (logged in afterwards), with the verification submitted through 认证 if asked. */
	private String driver(String phone, boolean verified) throws Exception {
		Applications.user = new User();
		MainActivity home = registerAndLogin(1, phone, PW);
		if (verified) {
			click(home, R.id.verify);
			DriverAuthenticationActivity a = next(home, DriverAuthenticationActivity.class);
			type(a, R.id.name, "李师傅");
			type(a, R.id.idcard, "320101198001011234");
			// substring(6) of 13800000001 is "00001", which gives 苏A00001, the plate checked
			// elsewhere.
			type(a, R.id.plateNumber, "苏A" + phone.substring(6));
			type(a, R.id.truckLoad, "10");
			for (int id : new int[] { R.id.image1, R.id.image2, R.id.image3, R.id.image4 })
				photo(a, id);
			click(a, R.id.submit);
			waitUntil(a::isFinishing);
		}
		// The driver stays logged in, and his id comes from the app's current user.
		return Applications.user.id;
	}
}
