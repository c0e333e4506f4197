package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.driver.DriverCommentActivity;
import com.obbetor.manchebao.driver.DriverDetailsActivity;
import com.obbetor.manchebao.driver.DriverManage;
import com.obbetor.manchebao.driver.SourcingActivity;
import com.obbetor.manchebao.driver.SourcingDetailsActivity;
import com.obbetor.manchebao.driver.UpLoadInvoiceActivity;

/**
 * The shipper's screens: publish, find trucks, a driver's profile and reviews, push a shipment to him, then the
 * order story through both sides' screens (the driver grabs, the shipper chooses, the driver loads, ships and uploads
 * the invoice, the shipper pays and comments), and the order's life cycle on the server. Drivers with their offers
 * (我要接活) are accounts on the server.
 */
public class ShipperTest extends AppTestCase {

	static final String S = "13900000016", D1 = "13800000001", D2 = "13800000002";

	@Test
	public void publish() throws Exception {
		MainActivity home = registerAndLogin(2, S, PW);
		click(home, R.id.issuing_service);
		DeliveryActivity d = next(home, DeliveryActivity.class);
		click(d, R.id.submit);
		assertEquals("请选择始发地址", toast());
		click(d, R.id.choose_startplace);
		pick(AREA, 0, 0, 0);
		click(d, R.id.submit);
		assertEquals("请选择终点地址", toast());
		click(d, R.id.choose_endplace);
		pick(AREA, 2, 0, 1);
		click(d, R.id.choose_date);
		Dialog date = ShadowDialog.getLatestDialog();
		((NumberPicker) date.findViewById(R.id.picker1)).setValue(2027);
		((NumberPicker) date.findViewById(R.id.picker2)).setValue(5);
		((NumberPicker) date.findViewById(R.id.picker3)).setValue(9);
		date.findViewById(R.id.sure).performClick();
		click(d, R.id.choose_xiangshi);
		choose(2);
		click(d, R.id.choose_style);
		choose(3);
		click(d, R.id.choose_length);
		choose(1);
		type(d, R.id.price, "800");
		type(d, R.id.remark, "易碎");
		click(d, R.id.submit);
		assertEquals("请输入货物重量", toast());
		type(d, R.id.weight, "5");
		click(d, R.id.submit);
		assertEquals("请上传货物图片", toast());
		cancelCamera(d, R.id.choose_img);
		photo(d, R.id.choose_img);
		assertEquals("江苏省南京市玄武区 上海市上海市浦东新区 2027-05-09 食品 冷藏车 6.8米", text(d, R.id.start_place) + " "
				+ text(d, R.id.end_place) + " " + text(d, R.id.time) + " " + text(d, R.id.style) + " "
				+ text(d, R.id.car_style) + " " + text(d, R.id.car_width));
		assertEquals("身份验证还未审核通过", tap(view(d, R.id.submit)));
		assertTrue(server.orders.isEmpty());

		verified(S);
		click(d, R.id.submit);
		waitUntil(d::isFinishing);
		assertEquals("发货成功", toast());
		JSONObject o = server.orders.get(lastOrder());
		assertEquals("南京市玄武区 上海市浦东新区 2027-05-09 食品 冷藏车 6.8 5 800 易碎 1", o.get("startPlace") + " "
				+ o.get("endPlace") + " " + o.get("sendDate") + " " + o.get("goodsType") + " " + o.get("truckType") + " "
				+ o.get("truckLength") + " " + o.get("goodsWeight") + " " + o.get("pay") + " " + o.get("remark") + " "
				+ o.get("status"));
		assertEquals(Applications.user.id, o.get("shipperId"));
		assertTrue(server.files.containsKey(o.getString("goodsPhoto")));
	}

	@Test
	public void findTrucks() throws Exception {
		driver("d1", D1, "杭州市西湖区", "30.2,120.1", 5);
		driver("d2", D2, "南京市玄武区", "1.0,1.0", 0);
		Applications.lat = Applications.lng = 0;
		LookingCarActivity l = trucks(shipper());
		ListView list = (ListView) view(l, R.id.list_look_car);
		assertEquals("d2 南京市玄武区→上海市黄浦区,d1 杭州市西湖区→上海市黄浦区", rows(list, R.id.name, R.id.path));
		click(l, R.id.area);
		pick(popup(), POPUP, 0, 0, 0);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals("d2 南京市玄武区→上海市黄浦区", rows(list, R.id.name, R.id.path));
		click(l, R.id.smart_sorting);
		popup().findViewById(R.id.top).performClick();
		waitUntil(() -> rows(list, R.id.name).equals("d1,d2"));
		click(l, R.id.smart_sorting);
		popup().findViewById(R.id.near).performClick();
		waitUntil(() -> rows(list, R.id.name).equals("d2,d1"));
		row(list, 1).findViewById(R.id.phone).performClick();
		Intent dial = shadowOf(l).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:" + D1, dial.getAction() + " " + dial.getData());
		// d2's account is gone: the server answers the area search with an error, and no row stays
		server.drivers.remove("d2");
		click(l, R.id.area);
		pick(popup(), POPUP, 0, 0, 0);
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		assertEquals(0, list.getCount());
		// 广州市 has districts, 东莞市 none: once 东莞市 is chosen no district of 广州市 stays to tap
		click(l, R.id.area);
		ListView cities = (ListView) popup().findViewById(R.id.listView2);
		ListView districts = (ListView) popup().findViewById(R.id.listView3);
		pick((ListView) popup().findViewById(R.id.listView1), 3);
		pick(cities, 0);
		waitUntil(() -> rows(districts, R.id.text).equals("越秀区,天河区"));
		pick(cities, 2);
		waitUntil(() -> districts.getCount() == 0);
	}

	@Test
	public void driverProfile() throws Exception {
		DriverDetailsActivity p = profile();
		waitForText(p, R.id.driver_name, "d1");
		assertEquals("苏A1000d1 厢式货车 10吨 6.8米 回程车 3条评价", text(p, R.id.driver_license) + " "
				+ text(p, R.id.car_style) + " " + text(p, R.id.car_weight) + " " + text(p, R.id.car_length) + " "
				+ text(p, R.id.remark) + " " + text(p, R.id.comment));
		waitUntil(() -> truckShown(p));
	}

	@Test
	public void driverReviews() throws Exception {
		review("c1", "1", "准时");
		review("c2", "3", "迟到");
		DriverDetailsActivity p = profile();
		click(p, R.id.driverComment);
		DriverCommentActivity c = next(p, DriverCommentActivity.class);
		ListView list = listed(c, R.id.comment);
		assertEquals("准时 南京市玄武区 → 上海市黄浦区", rows(list, R.id.content, R.id.route));
		click(c, R.id.right1);
		waitUntil(() -> rows(list, R.id.content).equals("迟到"));
		click(c, R.id.center);
		waitUntil(() -> rows(list, R.id.content).isEmpty());
		click(c, R.id.left);
		assertEquals("准时", rows(list, R.id.content));
	}

	@Test
	public void pushToDriver() throws Exception {
		driver("d2", D2, "南京市玄武区", "1.0,1.0", 0);
		DriverDetailsActivity p = profile();
		click(p, R.id.put);
		PutToDriverActivity f = next(p, PutToDriverActivity.class);
		click(f, R.id.submit);
		assertEquals("请选择始发地址", toast());
		fill(f);
		click(f, R.id.submit);
		waitUntil(f::isFinishing);
		assertEquals("推送成功", toast());
		JSONObject o = server.orders.get(lastOrder());
		assertEquals("d1 1 1 南京市玄武区 上海市黄浦区", o.get("driverId") + " " + o.get("hasPublish") + " "
				+ o.get("status") + " " + o.get("startPlace") + " " + o.get("endPlace"));
		// only that driver finds it
		assertEquals(0, cargo(D2).getCount());
		assertEquals(1, cargo(D1).getCount());
	}

	@Test
	public void businessManage() throws Exception {
		MainActivity home = shipper();
		publish(home);
		BusinessManage m = manage(home);
		assertEquals("未确认 进行中 已完成", rows((ViewGroup) view(m, R.id.lay)));
		assertEquals("南京市玄武区 → 上海市黄浦区 800元", rows((ListView) view(m, R.id.list_unconfirmed), R.id.route, R.id.price));
		assertEquals(0, inProgress(home).getCount());
		assertEquals(0, completedList(home).getCount());
	}

	@Test
	public void grabbers() throws Exception {
		driver("d1", D1, "南京市玄武区", "1.0,1.0", 0);
		driver("d2", D2, "南京市玄武区", "1.0,1.0", 0);
		publish(shipper());
		grab(D1, 0);
		grab(D2, 0);
		MainActivity home = login(2, S);
		ListView g = grabbers(home);
		assertEquals("d1 苏A1000d1,d2 苏A1000d2", rows(g, R.id.name, R.id.license));
		Activity u = (Activity) g.getContext();
		press(row(g, 1).findViewById(R.id.phone));
		assertEquals("tel:" + D2, shadowOf(u).getNextStartedActivity().getData().toString());
		g.performItemClick(row(g, 1), 1, 1);
		DriverDetailsActivity p = next(u, DriverDetailsActivity.class);
		assertEquals("d2 苏A1000d2", text(p, R.id.driver_name) + " " + text(p, R.id.driver_license));
		waitUntil(() -> truckShown(p));
		assertEquals("已选择该车主", tap(row(g, 1).findViewById(R.id.choose)));
		JSONObject o = server.orders.get(lastOrder());
		assertEquals("3 d2", o.get("status") + " " + o.get("driverId"));
		assertEquals(0, ((ListView) view(manage(home), R.id.list_unconfirmed)).getCount());
		assertEquals("司机：d2  苏A1000d2 待付款", rows(inProgress(home), R.id.name, R.id.moneyState));
		assertEquals("王货主 去配货", rows(running(D2), R.id.name, R.id.button));
	}

	@Test
	public void unconfirmedDetails() throws Exception {
		MainActivity home = shipper();
		publish(home);
		BusinessManage m = manage(home);
		ListView list = (ListView) view(m, R.id.list_unconfirmed);
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
		BusinessDetailsActivity d = next(m, BusinessDetailsActivity.class);
		assertEquals("南京市玄武区 上海市黄浦区 5吨 []", text(d, R.id.start_place) + " " + text(d, R.id.end_place) + " "
				+ text(d, R.id.goods_weight) + " [" + text(d, R.id.name) + text(d, R.id.license) + "]");
		waitUntil(() -> shows(d, R.id.goods_img));
		assertEquals("已取消", tap(view(d, R.id.cancle)));
		assertTrue(d.isFinishing());
		assertEquals("0", server.orders.get(lastOrder()).get("status"));
		assertEquals(0, ((ListView) view(manage(home), R.id.list_unconfirmed)).getCount());
		assertEquals(0, inProgress(home).getCount());
	}

	@Test
	public void inProgressDetails() throws Exception {
		driver("d1", D1, "南京市玄武区", "1.0,1.0", 0);
		MainActivity home = shipper();
		publish(home);
		publish(home);
		grab(D1, 0, 1);
		home = login(2, S);
		chooseFirst(home);
		chooseFirst(home);
		BusinessInProgressDetailsActivity paid = details(inProgress(home), 0);
		assertEquals("苏A1000d1 南京市玄武区 5吨", text(paid, R.id.license) + " " + text(paid, R.id.start_place) + " "
				+ text(paid, R.id.goods_weight));
		assertEquals("付款成功", tap(view(paid, R.id.pay)));
		assertEquals("已取消", tap(view(details(inProgress(home), 1), R.id.cancle)));
		List<JSONObject> o = new ArrayList<>(server.orders.values());
		assertEquals("0 true, 3 false", o.get(0).get("status") + " " + o.get(0).isNull("payDate") + ", "
				+ o.get(1).get("status") + " " + o.get(1).isNull("payDate"));
		ListView list = inProgress(home);
		assertEquals("已付款", rows(list, R.id.moneyState));
		// paid: no more 付款 or 取消
		BusinessInProgressDetailsActivity again = details(list, 0);
		assertEquals(View.GONE, view(again, R.id.pay).getVisibility());
		assertEquals(View.GONE, view(again, R.id.cancle).getVisibility());
		// the order gone from the server: its details do not load, and 付款 / 取消 do nothing
		server.orders.remove(o.get(1).getString("id"));
		list.performItemClick(row(list, 0), 0, 0);
		BusinessInProgressDetailsActivity gone = next((Activity) list.getContext(),
				BusinessInProgressDetailsActivity.class);
		waitUntil(() -> "订单不存在".equals(toast()));
		click(gone, R.id.pay);
		click(gone, R.id.cancle);
		assertFalse(gone.isFinishing());
	}

	@Test
	public void completedDetails() throws Exception {
		ListView list = completed();
		assertEquals("南京市玄武区 → 上海市黄浦区 司机：d1  苏A1000d1 800元", rows(list, R.id.route, R.id.name, R.id.price));
		list.performItemClick(row(list, 0), 0, 0);
		BusinessCompletedDetailsActivity d = next((Activity) list.getContext(), BusinessCompletedDetailsActivity.class);
		waitForText(d, R.id.name, "d1");
		assertEquals("苏A1000d1 800 上海市黄浦区", text(d, R.id.license) + " " + text(d, R.id.pay) + " "
				+ text(d, R.id.end_place));
	}

	@Test
	public void commentOnDriver() throws Exception {
		ListView list = completed();
		SendCommentActivity c = comment(list);
		waitForText(c, R.id.route, "南京市玄武区→上海市黄浦区");
		assertEquals("800元 厢式货车 | 10吨 | 6.8米", text(c, R.id.money) + " " + text(c, R.id.style));
		type(c, R.id.content, "准时送达");
		assertEquals("请选择评价等级", tap(view(c, R.id.right)));
		click(c, R.id.good);
		assertEquals("评论发表成功", tap(view(c, R.id.right)));
		JSONObject r = server.comments.values().iterator().next();
		assertEquals("d1 1 准时送达 1", r.get("driverId") + " " + r.get("level") + " " + r.get("commentContent") + " "
				+ server.drivers.get("d1").get("commentCount"));
		// one review an order
		SendCommentActivity again = comment(list);
		click(again, R.id.bad);
		assertEquals("该订单已经评价过了", tap(view(again, R.id.right)));

		LookingCarActivity l = trucks(login(2, S));
		ListView offers = (ListView) view(l, R.id.list_look_car);
		offers.performItemClick(row(offers, 0), 0, 0);
		DriverDetailsActivity p = next(l, DriverDetailsActivity.class);
		waitForText(p, R.id.comment, "1条评价");
		click(p, R.id.driverComment);
		ListView shown = listed(next(p, DriverCommentActivity.class), R.id.comment);
		assertEquals("王货主 准时送达", rows(shown, R.id.name, R.id.content));
	}

	/**
	 * The life cycle on the server as both sides see it: one driver an order (a second choice on the grabbers list
	 * is refused, and the order leaves the other grabber's search); paid before it is loaded, the order stays in
	 * progress, and the invoice then completes it.
	 */
	@Test
	public void orderLifeCycle() throws Exception {
		driver("d1", D1, "南京市玄武区", "1.0,1.0", 0);
		driver("d2", D2, "南京市玄武区", "1.0,1.0", 0);
		publish(shipper());
		grab(D1, 0);
		grab(D2, 0);
		ListView g = grabbers(login(2, S));
		assertEquals("已选择该车主", tap(row(g, 0).findViewById(R.id.choose)));
		assertEquals("该订单已经选择过车主或已取消", tap(row(g, 1).findViewById(R.id.choose)));
		assertEquals(0, cargo(D2).getCount());
		MainActivity home = login(2, S);
		assertEquals("付款成功", tap(view(details(inProgress(home), 0), R.id.pay)));
		JSONObject o = server.orders.get(lastOrder());
		assertEquals("3 d1 已付款", o.get("status") + " " + o.get("driverId") + " " + rows(inProgress(home), R.id.moneyState));
		deliver(running(D1));
		assertEquals("9", o.get("status"));
		assertEquals("南京市玄武区 → 上海市黄浦区", rows(completedList(login(2, S)), R.id.route));
	}

	// ------------------------------------------------------------ helpers

	/** Registers the shipper; his verification is in and the back office approves it. */
	MainActivity shipper() throws Exception {
		MainActivity home = registerAndLogin(2, S, PW);
		verified(S);
		return home;
	}

	/** A verified driver's account (his id is also his name) and his offer from the place, at the location. */
	void driver(String id, String phone, String from, String location, int reviews) throws Exception {
		server.files.put("upload/valid/truck.png", Files.readAllBytes(picture("truck", Color.BLUE).toPath()));
		server.drivers.put(id, new JSONObject().put("id", id).put("phone", phone).put("password", PW).put("type", "1")
				.put("status", "2").put("name", id).put("plateNumber", "苏A1000" + id).put("truckType", "厢式货车")
				.put("truckLength", "6.8").put("truckLoad", "10").put("truckPhoto", "upload/valid/truck.png")
				.put("commentCount", reviews));
		server.offers.put("o" + id, new JSONObject().put("id", "o" + id).put("driverId", id).put("startPlace", from)
				.put("endPlace", "上海市黄浦区").put("truckLocation", location).put("remark", "回程车")
				.put("publishDate", "2026-12-01 08:00:00"));
	}

	void review(String id, String level, String text) throws Exception {
		server.comments.put(id, new JSONObject().put("id", id).put("orderId", "x").put("driverId", "d1")
				.put("level", level).put("commentContent", text).put("shipperName", "王货主")
				.put("orderStartPlace", "南京市玄武区").put("orderEndPlace", "上海市黄浦区").put("commentDate", "2026-12-02"));
	}

	String lastOrder() {
		return new ArrayList<>(server.orders.keySet()).get(server.orders.size() - 1);
	}

	/** The profile of driver d1 (3 reviews), from his offer in the shipper's truck search. */
	DriverDetailsActivity profile() throws Exception {
		driver("d1", D1, "南京市玄武区", "1.0,1.0", 3);
		LookingCarActivity l = trucks(shipper());
		ListView list = (ListView) view(l, R.id.list_look_car);
		list.performItemClick(row(list, 0), 0, 0);
		return next(l, DriverDetailsActivity.class);
	}

	/**
	 * One order run to its end: published, grabbed by d1 and chosen; d1 loads and ships it, the invoice goes in, the
	 * shipper pays. The shipper's 已完成 list.
	 */
	ListView completed() throws Exception {
		driver("d1", D1, "南京市玄武区", "1.0,1.0", 0);
		publish(shipper());
		grab(D1, 0);
		chooseFirst(login(2, S));
		deliver(running(D1));
		assertEquals("7", server.orders.get(lastOrder()).get("status"));
		MainActivity home = login(2, S);
		assertEquals("付款成功", tap(view(details(inProgress(home), 0), R.id.pay)));
		return completedList(home);
	}

	/** Fills a shipment form: 南京市玄武区 → 上海市黄浦区, 5 t, 800 元, a photo of the goods. */
	static void fill(Activity form) throws Exception {
		click(form, R.id.choose_startplace);
		pick(AREA, 0, 0, 0);
		click(form, R.id.choose_endplace);
		pick(AREA, 2, 0, 0);
		type(form, R.id.weight, "5");
		type(form, R.id.price, "800");
		photo(form, R.id.choose_img);
	}

	/** The shipper publishes a shipment through 发货·接活 (我要发货). */
	static void publish(MainActivity home) throws Exception {
		click(home, R.id.issuing_service);
		DeliveryActivity d = next(home, DeliveryActivity.class);
		fill(d);
		click(d, R.id.submit);
		waitUntil(d::isFinishing);
	}

	/** 我要找车 from the shipper's home screen, once the offers are listed. */
	static LookingCarActivity trucks(MainActivity home) {
		click(home, R.id.found_car);
		LookingCarActivity l = next(home, LookingCarActivity.class);
		listed(l, R.id.list_look_car);
		return l;
	}

	/** A driver logs in; 我要找货 lists the open orders he finds. */
	static ListView cargo(String phone) {
		return cargo(login(1, phone));
	}

	/** 我要找货 from a driver's home screen, once the open orders are listed. */
	static ListView cargo(MainActivity home) {
		click(home, R.id.found_car);
		return listed(next(home, SourcingActivity.class), R.id.list_look_cargo);
	}

	/** A driver logs in and grabs (抢单) the open orders in the given rows of 我要找货. */
	static void grab(String phone, int... rows) {
		ListView list = cargo(phone);
		for (int r : rows) {
			list.performItemClick(row(list, r), r, r);
			SourcingDetailsActivity g = next((Activity) list.getContext(), SourcingDetailsActivity.class);
			click(g, R.id.robber);
			waitUntil(g::isFinishing);
			assertEquals("已提交抢单信息", toast());
		}
	}

	/** 业务管理 of the shipper, on 未确认 with its rows in. */
	static BusinessManage manage(MainActivity home) {
		click(home, R.id.business_manmagement);
		BusinessManage m = next(home, BusinessManage.class);
		listed(m, R.id.list_unconfirmed);
		return m;
	}

	/** The drivers who grabbed the shipper's newest unconfirmed order. */
	static ListView grabbers(MainActivity home) {
		BusinessManage m = manage(home);
		ListView list = (ListView) view(m, R.id.list_unconfirmed);
		list.performItemClick(row(list, 0), 0, 0);
		return listed(next(m, BusinessUnconfirmedDetailActivity.class), R.id.list_unconfirmeddetails);
	}

	static void chooseFirst(MainActivity home) {
		assertEquals("已选择该车主", tap(row(grabbers(home), 0).findViewById(R.id.choose)));
	}

	/** The list of the tab (1 进行中, 2 已完成) of the shipper's 业务管理. */
	static ListView tab(MainActivity home, int tab, Class<? extends Activity> screen, int list) {
		BusinessManage m = manage(home);
		((ViewGroup) view(m, R.id.lay)).getChildAt(tab).performClick();
		return listed(next(m, screen), list);
	}

	static ListView inProgress(MainActivity home) {
		return tab(home, 1, BusinessInProgressActivity.class, R.id.list_inprogress);
	}

	static ListView completedList(MainActivity home) {
		return tab(home, 2, BusinessCompletedActivity.class, R.id.list_completed);
	}

	/** An order in progress, opened from its row; its driver's name shows once loaded. */
	static BusinessInProgressDetailsActivity details(ListView inProgress, int r) {
		inProgress.performItemClick(row(inProgress, r), r, r);
		BusinessInProgressDetailsActivity d = next((Activity) inProgress.getContext(),
				BusinessInProgressDetailsActivity.class);
		waitForText(d, R.id.name, "d1");
		return d;
	}

	/** 评价 on the first row of 已完成. */
	static SendCommentActivity comment(ListView completed) {
		row(completed, 0).findViewById(R.id.button).performClick();
		return next((Activity) completed.getContext(), SendCommentActivity.class);
	}

	/** A driver logs in and opens 进行中 of his 业务管理. */
	static ListView running(String phone) {
		MainActivity home = login(1, phone);
		click(home, R.id.business_manmagement);
		return listed(next(home, DriverManage.class), R.id.list_driverbusinessmanager);
	}

	/** The driver's row buttons: 去配货, 确认发货, then 上传发票 with a photo of the invoice. */
	static void deliver(ListView running) throws Exception {
		assertEquals("配货成功", tap(row(running, 0).findViewById(R.id.button)));
		waitUntil(() -> rows(running, R.id.button).equals("确认发货"));
		assertEquals("配货成功", tap(row(running, 0).findViewById(R.id.button)));
		waitUntil(() -> rows(running, R.id.button).equals("上传发票"));
		press(row(running, 0).findViewById(R.id.button));
		UpLoadInvoiceActivity i = next((Activity) running.getContext(), UpLoadInvoiceActivity.class);
		photo(i, R.id.invoiceUriIo_image);
		type(i, R.id.invoiceRemark, "增值税发票");
		click(i, R.id.upload);
		waitUntil(i::isFinishing);
		assertEquals("发票上传成功", toast());
	}

	static boolean truckShown(Activity profile) {
		ImageView truck = (ImageView) view(profile, R.id.car_photo);
		return truck.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) truck.getDrawable()).getBitmap().getWidth() == 40;
	}

	/** The texts of a tab strip. */
	static String rows(ViewGroup tabs) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++)
			b.append(i > 0 ? " " : "").append(((TextView) tabs.getChildAt(i)).getText());
		return b.toString();
	}
}
