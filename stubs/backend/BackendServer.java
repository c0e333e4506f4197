// Stand-in for the app's back end, which cannot be had: a replacement server in memory (see the class comment).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's back end, which cannot be had: the server behind the fixed hosts 203.0.113.17, .10 and .1
 * (port 80), answering every path under /manchebao/ that the app calls, plus GET of the
 * uploaded files and advert pictures at the relative paths the records hold. JDK HttpServer, data in memory, reference
 * data (areas, goods/truck types, truck lengths, adverts, about-us text, app version) from data.json beside this file.
 * Runs, like the app's hosts, behind the JVM proxy setting: http.proxyHost=127.0.0.1, http.proxyPort=port().
 * Every application error is HTTP 200 with code != 1 and a msg; unknown paths and files are HTTP 404.
 *
 * Java API (tests and the start):
 *   BackendServer.start()  binds 127.0.0.1 on a free port and returns the running server; port(); stop().
 *   approve(phone)         the back office: approves the pending verification of the driver and/or shipper with that
 *                          phone (IllegalStateException if none is pending).
 *   Public state, records are org.json JSONObjects keyed by id (one id counter for all records):
 *   data (data.json, read live: e.g. data.getJSONObject("appVersion").put("versionNo", "2.0")), drivers, shippers,
 *   orders, grabs (driverRobberOrder: id, orderId, driverId, driverRobberDate), offers (driverPublishOrder), comments,
 *   feedback, forums, forumComments, and files (relative path -> bytes).
 *   User records: id, phone, password, type "1"/"2", status "0" never submitted / "1" pending / "2" approved,
 *   nickName, sex, birthArea, headPortrait (JSON null until set), the verification fields and photo paths; drivers
 *   also commentCount, greatCount, goodCount, badCount (reviews of level 1, 2, 3).
 *
 * Order status (order key "status"; payDate is null until paid, chooseDate null until a driver is chosen):
 *   "1" published, no grab yet  "2" grabbed, not chosen    -> shipper allNotSureOrder; drivers' cargo searches
 *                                                              (a pushed order, hasPublish "1", only for its driverId)
 *   "3" driver chosen (去配货)  --goToStartPlace-->  "4" (确认发货)  --takeGoods-->  "5" unpaid / "6" paid (上传发票)
 *   "5" (or "7" again) --uploadInvoice--> "7" (invoice in, awaiting pay);  "6" --uploadInvoice--> "9";  "7" --pay--> "9";  pay at
 *   3/4/5 keeps the stage ("5" becomes "6")            -> shipper allOrderring, driver driverAllOrderring (3..8)
 *   "9" completed (invoice uploaded and paid)          -> shipper listOverOrder, driver driverAllOverOrder, comments
 *   "0" cancelled (cancelOrder while 1..7 and unpaid)  -> in no list of the shipper
 *   ("8" is never set.) Driver 未确认 driverAllNotSure: his grabs of orders in 1/2; 未抢到 driverNotRobbered: his
 *   grabs of orders no longer open that were not given to him (chosen for another driver, or cancelled).
 *   infos = [goodState, moneyState, orderState]; moneyState "待付款" until paid, then "已付款" ("已取消" if cancelled
 *   unpaid); orderState 未确认 / 进行中 / 已完成 / 已取消.
 */
public class BackendServer implements HttpHandler {

	private static final Object NULL = JSONObject.NULL;
	private static final String[] OPEN = { "1", "2" }, RUNNING = { "3", "4", "5", "6", "7", "8" }, DONE = { "9" };

	public final JSONObject data;
	public final Map<String, JSONObject> drivers = new LinkedHashMap<>(), shippers = new LinkedHashMap<>(),
			orders = new LinkedHashMap<>(), grabs = new LinkedHashMap<>(), offers = new LinkedHashMap<>(),
			comments = new LinkedHashMap<>(), feedback = new LinkedHashMap<>(), forums = new LinkedHashMap<>(),
			forumComments = new LinkedHashMap<>();
	public final Map<String, byte[]> files = new LinkedHashMap<>();

	private final Map<String, JSONObject> areas = new HashMap<>();
	private final Map<String, List<JSONObject>> children = new HashMap<>();
	private HttpServer http;
	private ExecutorService pool;
	private int nextId;

	public static BackendServer start() throws IOException {
		BackendServer s;
		try {
			s = new BackendServer();
		} catch (JSONException e) {
			throw new IOException(e);
		}
		s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.http.createContext("/", s);
		s.pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		s.http.setExecutor(s.pool);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public synchronized void approve(String phone) {
		boolean done = false;
		for (Map<String, JSONObject> m : Arrays.asList(drivers, shippers))
			for (JSONObject u : m.values())
				if (phone.equals(u.optString("phone")) && "1".equals(u.optString("status"))) {
					put(u, "status", "2");
					done = true;
				}
		if (!done)
			throw new IllegalStateException("no verification pending for " + phone);
	}

	private BackendServer() throws IOException, JSONException {
		try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		addAreas(data.getJSONArray("areas"), "0", 1);
		JSONArray ads = data.getJSONArray("adverts");
		for (int i = 0; i < ads.length(); i++)
			files.put(ads.getJSONObject(i).getString("imageUri"),
					png(320, 120, Integer.parseInt(ads.getJSONObject(i).optString("color", "888888"), 16)));
	}

	private void addAreas(JSONArray list, String parent, int level) throws JSONException {
		List<JSONObject> kids = new ArrayList<>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject a = list.getJSONObject(i);
			JSONObject b = new JSONObject().put("classId", a.getString("classId")).put("className", a.getString("className"));
			kids.add(b);
			areas.put(a.getString("classId"), new JSONObject(b.toString()).put("parentId", parent).put("level", level));
			if (a.has("children"))
				addAreas(a.getJSONArray("children"), a.getString("classId"), level + 1);
		}
		children.put(parent, kids);
	}

	// ---------------------------------------------------------------- HTTP

	private static class Req {
		final Map<String, String> p = new HashMap<>(), fileNames = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		String p(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}
	}

	private static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg, null, false, false);
			this.code = code;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/manchebao/")) {
				Req r = parse(ex);
				JSONObject res;
				synchronized (this) {
					try {
						res = route(path.substring("/manchebao/".length()), r);
					} catch (Fail f) {
						res = answer(f.code, f.getMessage(), NULL);
					} catch (Exception e) {
						res = answer(0, "服务器错误：" + e, NULL);
					}
				}
				int status = res == null ? 404 : 200;
				if (res == null)
					res = answer(404, "没有这个接口", NULL);
				send(ex, status, "application/json;charset=UTF-8", res.toString().getBytes(StandardCharsets.UTF_8));
			} else {
				byte[] b;
				synchronized (this) {
					b = files.get(path.substring(1));
				}
				if (b == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, path.endsWith(".png") ? "image/png" : path.matches(".*\\.jpe?g") ? "image/jpeg"
							: "application/octet-stream", b);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	private static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		form(r, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/form-data"))
			multipart(r, body, type);
		else
			form(r, new String(body, StandardCharsets.UTF_8));
		return r;
	}

	private static void form(Req r, String s) {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			r.p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\""),
			FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private static void multipart(Req r, byte[] b, String type) {
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = find(b, Arrays.copyOfRange(delim, 2, delim.length), 0);
		while (pos >= 0) {
			int start = pos + delim.length - 2;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-')
				break;
			int head = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int end = head < 0 ? -1 : find(b, delim, head + 4);
			if (end < 0)
				break;
			String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
			Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
			byte[] content = Arrays.copyOfRange(b, head + 4, end);
			if (n.find()) {
				if (!f.find())
					r.p.put(n.group(1), new String(content, StandardCharsets.UTF_8));
				else if (content.length > 0) {
					r.files.put(n.group(1), content);
					r.fileNames.put(n.group(1), f.group(1));
				}
			}
			pos = end + 2;
		}
	}

	private static int find(byte[] b, byte[] what, int from) {
		outer: for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (b[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- routes

	private JSONObject route(String path, Req r) throws Exception {
		if (path.startsWith("forum/interface/list/"))
			return forumPage(Integer.parseInt(path.substring("forum/interface/list/".length())));
		switch (path) {
		// accounts
		case "driver/interface/loginDriver":
			return login(drivers, r);
		case "shipper/interface/loginShipper":
			return login(shippers, r);
		case "driver/interface/addDriver":
			return register(drivers, r);
		case "shipper/interface/addShipper":
			return register(shippers, r);
		case "driver/interface/modifyDriver":
			return password(drivers, r);
		case "shipper/interface/modifyPwdShipper":
			return password(shippers, r);
		case "driver/interface/uploadHeadImage":
			return headImage(drivers, r);
		case "shipper/interface/uploadHeadImage":
			return headImage(shippers, r);
		case "driver/interface/addMyInfo":
			return myInfo(drivers, r);
		case "shipper/interface/addMyInfo":
			return myInfo(shippers, r);
		case "driver/interface/getMyInfo":
			return getMyInfo(r);
		// verification
		case "driver/interface/hasRequest":
			return hasRequest(user(drivers, r.p("driverId")));
		case "shipper/interface/hasRequest":
			return hasRequest(user(shippers, r.p("shipperId")));
		case "shipper/interface/submitValidShipper":
			return verifyShipper(r, true, "frontPhotoIo", "cardPhotoIo");
		case "shipper/interface/updateShipperFrontPhotoIo":
			return verifyShipper(r, false, "frontPhotoIo");
		case "shipper/interface/updateShipperCardPhotoIo":
			return verifyShipper(r, false, "cardPhotoIo");
		case "shipper/interface/modifyValidShipper":
			return verifyShipper(r, false);
		case "driver/interface/submitValid":
			return verifyDriver(r, true, "cardPhotoIo", "driverLicencePhotoIo", "truckPhotoIo", "operationLicencePhotoIo");
		case "driver/interface/modifyValidDriver":
			return verifyDriver(r, false);
		case "driver/interface/updateDriverCardPhotoIo":
			return verifyDriver(r, false, "cardPhotoIo");
		case "driver/interface/updateDriverLicencePhotoIo":
			return verifyDriver(r, false, "driverLicencePhotoIo");
		case "driver/interface/updateDriverTruckPhotoIo":
			return verifyDriver(r, false, "truckPhotoIo");
		case "driver/interface/updateDriverOperationLicencePhotoIo":
			return verifyDriver(r, false, "operationLicencePhotoIo");
		// reference data
		case "advert/interface/getAdverts": {
			JSONArray out = new JSONArray(), ads = data.getJSONArray("adverts");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				out.put(new JSONObject().put("id", ad.optString("id")).put("title", ad.optString("title"))
						.put("imageUri", ad.optString("imageUri")).put("linkUri", ad.optString("linkUri")));
			}
			return ok(out);
		}
		case "order/interface/getInfos":
			return ok(new JSONArray().put(new JSONArray(children.get("0"))).put(data.getJSONArray("goodsTypes"))
					.put(data.getJSONArray("truckTypes")).put(data.getJSONArray("truckLengths")));
		case "cityArea/interface/listMyArea": {
			List<JSONObject> kids = children.get(r.p("id"));
			return ok(new JSONArray(kids == null ? Collections.emptyList() : kids));
		}
		case "appVersion/interface/getUpdateVersion":
			return ok(data.getJSONObject("appVersion"));
		case "order/interface/aboutUs":
			return ok(data.getString("aboutUs"));
		// shipper publishes, driver offers and searches
		case "order/interface/save":
			return ok(view(newOrder(r, user(shippers, r.p("shipperId"))), null));
		case "order/interface/saveByDriverPublish": {
			JSONObject s = user(shippers, r.p("shipperId"));
			JSONObject d = user(drivers, r.p("driverId"));
			JSONObject o = newOrder(r, s);
			o.put("driverId", d.getString("id")).put("hasPublish", "1");
			return ok(view(o, null));
		}
		case "driverPublishOrder/interface/publish":
			return publishOffer(r);
		case "order/interface/searchDriverOrderByCityArea":
			return searchOffers(r.p("areaId").isEmpty() ? r.p("cityId") : r.p("areaId"), null, false);
		case "driverPublishOrder/interface/searchDriverOrderByComment":
			return searchOffers("", null, true);
		case "driverPublishOrder/interface/searchDriverOrderByDistance":
			return searchOffers("", r.p("location"), false);
		case "order/interface/driverPublishDetail": {
			JSONObject of = get(offers, r.p("driverPublishOrderId"), "信息不存在");
			JSONObject d = user(drivers, of.getString("driverId"));
			return ok(pub(d).put("driverPublishId", of.getString("id")).put("startPlace", of.optString("startPlace"))
					.put("endPlace", of.optString("endPlace")).put("remark", of.optString("remark"))
					.put("publishDate", of.optString("publishDate")));
		}
		case "driver/interface/searchOrderByCityArea":
			return searchCargo(r.p("driverId"), r.p("cityArea"), null);
		case "driver/interface/searchOrderByLocation":
			return searchCargo(r.p("driverId"), "", r.p("location"));
		// grabs and the order's life cycle
		case "driverRobberOrder/interface/robber":
			return robber(r);
		case "order/interface/allRobberByOrderId": {
			JSONObject o = order(r);
			JSONArray out = new JSONArray();
			for (JSONObject g : grabs.values())
				if (g.getString("orderId").equals(o.getString("id")))
					out.put(pub(drivers.get(g.getString("driverId"))).put("orderId", o.getString("id"))
							.put("driverRobberOrderId", g.getString("id"))
							.put("driverRobberDate", g.getString("driverRobberDate")));
			return ok(out);
		}
		case "order/interface/chooseDriver": {
			JSONObject o = order(r);
			JSONObject d = user(drivers, r.p("driverId"));
			if (!in(o, OPEN))
				throw new Fail(3, "该订单已经选择过车主或已取消");
			if (grab(o.getString("id"), d.getString("id")) == null)
				throw new Fail(3, "该司机没有抢这个订单");
			o.put("driverId", d.getString("id")).put("chooseDate", now()).put("status", "3");
			return ok(view(o, null));
		}
		case "order/interface/allNotSureOrder":
			return ok(shipperOrders(r, OPEN));
		case "order/interface/allOrderring":
			return ok(shipperOrders(r, RUNNING));
		case "order/interface/listOverOrder":
			return ok(shipperOrders(r, DONE));
		case "order/interface/robberOrderdetail":
		case "driver/interface/driverOrderDetail":
			return ok(new JSONArray().put(view(order(r), null)));
		case "driver/interface/notSureDriverOrderDetail": {
			JSONObject g = get(grabs, r.p("driverRobberOrderId"), "抢单记录不存在");
			return ok(new JSONArray().put(grabView(g)));
		}
		case "driverRobberOrder/interface/driverAllNotSure": {
			String d = user(drivers, r.p("driverId")).getString("id");
			JSONArray out = new JSONArray();
			for (JSONObject g : reversed(grabs))
				if (g.getString("driverId").equals(d) && in(orders.get(g.getString("orderId")), OPEN))
					out.put(grabView(g));
			return ok(out);
		}
		case "driverRobberOrder/interface/driverNotRobbered": {
			String d = user(drivers, r.p("driverId")).getString("id");
			JSONArray out = new JSONArray();
			for (JSONObject g : reversed(grabs)) {
				JSONObject o = orders.get(g.getString("orderId"));
				if (g.getString("driverId").equals(d) && !in(o, OPEN) && !chosen(o, d))
					out.put(grabView(g));
			}
			return ok(out);
		}
		case "order/interface/driverAllOrderring":
			return ok(driverOrders(r, RUNNING));
		case "order/interface/driverAllOverOrder":
			return ok(driverOrders(r, DONE));
		case "driver/interface/goToStartPlace":
			return step(order(r), "3", "4", "订单不在待配货状态");
		case "order/interface/takeGoods": {
			JSONObject o = order(r);
			return step(o, "4", o.isNull("payDate") ? "5" : "6", "订单不在待发货状态");
		}
		case "order/interface/uploadInvoice": {
			JSONObject o = order(r);
			if (!in(o, new String[] { "5", "6", "7" }))
				throw new Fail(3, "订单还不能上传发票");
			if (!r.files.containsKey("invoiceUriIo"))
				throw new Fail(0, "请先选择发票图片");
			o.put("invoiceUri", save(r, "invoiceUriIo", "invoice")).put("invoiceRemark", r.p("invoiceRemark"))
					.put("invoiceDate", now());
			return step(o, o.getString("status"), "6".equals(o.getString("status")) ? "9" : "7", "");
		}
		case "order/interface/pay": {
			JSONObject o = order(r);
			if (!in(o, new String[] { "3", "4", "5", "6", "7" }) || !o.isNull("payDate"))
				throw new Fail(3, "该订单现在不能付款");
			o.put("payDate", now()).put("paidPay", r.p("pay"));
			String s = o.getString("status");
			return step(o, s, "5".equals(s) ? "6" : "7".equals(s) ? "9" : s, "");
		}
		case "order/interface/cancelOrder": {
			JSONObject o = order(r);
			if (!in(o, new String[] { "1", "2", "3", "4", "5", "6", "7" }) || !o.isNull("payDate"))
				throw new Fail(3, "该订单现在不能取消");
			if (!r.p("driverId").isEmpty() && !r.p("driverId").equals(o.optString("driverId")))
				throw new Fail(3, "司机与订单不符");
			o.put("status", "0").put("cancelDate", now());
			return ok(view(o, null));
		}
		// reviews
		case "order/interface/someInfo": {
			JSONObject o = order(r);
			JSONObject d = drivers.get(o.optString("driverId"));
			if (d == null || o.isNull("chooseDate"))
				throw new Fail(3, "订单还没有司机");
			return ok(new JSONObject().put("truckPhoto", d.optString("truckPhoto"))
					.put("startPlace", o.optString("startPlace")).put("endPlace", o.optString("endPlace"))
					.put("pay", o.optString("pay")).put("truckType", d.optString("truckType"))
					.put("truckLoad", d.optString("truckLoad")).put("truckLength", d.optString("truckLength")));
		}
		case "comment/interface/save":
			return saveComment(r);
		case "comment/interface/getGreatComment":
			return commentsOf(r, "1");
		case "comment/interface/getGoodComment":
			return commentsOf(r, "2");
		case "comment/interface/getBadComment":
			return commentsOf(r, "3");
		// feedback
		case "ideaReply/interface/saveDriverIdea":
			return idea(r, drivers, "driverId");
		case "ideaReply/interface/saveShipperIdea":
			return idea(r, shippers, "shipperId");
		// forum
		case "forum/interface/saveDriverForum":
			return savePost(r, drivers, "driverId");
		case "forum/interface/saveShipperForum":
			return savePost(r, shippers, "shipperId");
		case "forum/interface/myForumComment": {
			String f = get(forums, r.p("forumId"), "帖子不存在").getString("id");
			JSONArray out = new JSONArray();
			for (JSONObject c : forumComments.values())
				if (c.getString("forumId").equals(f))
					out.put(c);
			return ok(out);
		}
		case "forumComment/interface/saveDriverForumComment":
			return saveForumComment(r, drivers, "driverId");
		case "forumComment/interface/saveShipperForumComment":
			return saveForumComment(r, shippers, "shipperId");
		case "forum/interface/getMyDriverForum":
			return myPosts(user(drivers, r.p("driverId")));
		case "forum/interface/getMyShipperForum":
			return myPosts(user(shippers, r.p("shipperId")));
		case "forum/interface/delete": {
			JSONObject f = get(forums, r.p("id"), "帖子不存在");
			forums.remove(f.getString("id"));
			forumComments.values().removeIf(c -> f.optString("id").equals(c.optString("forumId")));
			return ok(NULL);
		}
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- accounts and verification

	private JSONObject login(Map<String, JSONObject> m, Req r) throws JSONException {
		JSONObject u = byPhone(m, r.p("phone"));
		if (u == null || !u.getString("password").equals(r.p("password")))
			throw new Fail(0, "用户名或者密码错误");
		return ok(pub(u));
	}

	private JSONObject register(Map<String, JSONObject> m, Req r) throws JSONException {
		String phone = need(r, "phone", "请输入手机号"), pw = need(r, "password", "请输入密码");
		if (byPhone(m, phone) != null)
			throw new Fail(2, "此账号已经注册了，请您直接登录");
		JSONObject u = new JSONObject().put("id", id()).put("phone", phone).put("password", pw)
				.put("type", m == drivers ? "1" : "2").put("status", "0").put("nickName", NULL).put("sex", NULL)
				.put("birthArea", NULL).put("headPortrait", NULL).put("createDate", now());
		if (m == drivers)
			u.put("commentCount", 0).put("greatCount", 0).put("goodCount", 0).put("badCount", 0);
		m.put(u.getString("id"), u);
		return ok(pub(u));
	}

	private JSONObject password(Map<String, JSONObject> m, Req r) throws JSONException {
		String pw = need(r, "password", "请输入新密码");
		JSONObject u = byPhone(m, r.p("phone"));
		if (u == null)
			throw new Fail(3, "该手机号还没有注册");
		u.put("password", pw);
		return ok(NULL);
	}

	private JSONObject headImage(Map<String, JSONObject> m, Req r) throws JSONException {
		JSONObject u = user(m, r.p("id"));
		if (!r.files.containsKey("headPortraitIo"))
			throw new Fail(0, "请选择头像");
		u.put("headPortrait", save(r, "headPortraitIo", "head"));
		return ok(pub(u));
	}

	private JSONObject myInfo(Map<String, JSONObject> m, Req r) throws JSONException {
		JSONObject u = user(m, r.p("id"));
		for (String k : new String[] { "nickName", "sex", "birthArea" })
			if (r.p.containsKey(k))
				u.put(k, r.p(k));
		return ok(pub(u));
	}

	private JSONObject getMyInfo(Req r) throws JSONException {
		JSONObject d = user(drivers, r.p("driverId"));
		if (d.optString("name").isEmpty())
			throw new Fail(2, "请先完成实名认证");
		return ok(new JSONObject().put("truckPhoto", d.optString("truckPhoto"))
				.put("plateNumber", d.optString("plateNumber")).put("driverLength", d.optString("truckLength"))
				.put("truckType", d.optString("truckType")).put("driverName", d.optString("name"))
				.put("truckLoad", d.optString("truckLoad")));
	}

	private JSONObject hasRequest(JSONObject u) throws JSONException {
		switch (u.getString("status")) {
		case "0":
			return answer(1, "还没有提交认证信息", NULL);
		case "1":
			return answer(1, "审核中", pub(u));
		default:
			return answer(5, "审核已通过，可以修改信息", pub(u));
		}
	}

	/** Submit (first) or modify the shipper's verification; each named file param is required and stored. */
	private JSONObject verifyShipper(Req r, boolean first, String... photos) throws JSONException {
		JSONObject u = user(shippers, r.p("id"));
		verifyText(u, r, first, photos, "idCard", "name");
		return ok(pub(u));
	}

	private JSONObject verifyDriver(Req r, boolean first, String... photos) throws JSONException {
		JSONObject u = user(drivers, r.p("id"));
		need(r, "plateNumber", "请输入车牌号");
		verifyText(u, r, first, photos, "idCard", "name", "truckLoad", "plateNumber", "truckLengthId", "truckTypeId",
				"bankType", "accountId");
		u.put("truckType", ref("truckTypes", u.optString("truckTypeId"), "type"));
		u.put("truckLength", ref("truckLengths", u.optString("truckLengthId"), "length"));
		return ok(pub(u));
	}

	private void verifyText(JSONObject u, Req r, boolean first, String[] photos, String... keys) throws JSONException {
		need(r, "name", "请输入真实姓名");
		need(r, "idCard", "请输入身份证号");
		if (!first && "0".equals(u.getString("status")))
			throw new Fail(3, "请先提交认证信息");
		for (String f : photos)
			if (!r.files.containsKey(f))
				throw new Fail(0, "请上传照片：" + f);
		for (String k : keys)
			if (r.p.containsKey(k))
				u.put(k, r.p(k));
		for (String f : photos)
			u.put(f.substring(0, f.length() - 2), save(r, f, "valid"));
		u.put("status", "1");
	}

	// ---------------------------------------------------------------- orders, grabs, offers

	private JSONObject newOrder(Req r, JSONObject s) throws JSONException {
		if (!"2".equals(s.getString("status")))
			throw new Fail(2, "身份验证还未审核通过");
		need(r, "startPlace", "请选择始发地址");
		need(r, "endPlace", "请选择终点地址");
		need(r, "goodsWeight", "请输入货物重量");
		if (!r.files.containsKey("goodsPhotoIo"))
			throw new Fail(0, "请上传货物图片");
		JSONObject o = new JSONObject().put("id", id()).put("shipperId", s.getString("id")).put("driverId", "");
		for (String k : new String[] { "startPlace", "endPlace", "location", "pay", "goodsWeight", "remark", "goodsTypeId",
				"truckTypeId", "truckLengthId" })
			o.put(k, r.p(k));
		o.put("sendDate", r.p("sendDate").isEmpty() ? NULL : r.p("sendDate"))
				.put("goodsType", ref("goodsTypes", r.p("goodsTypeId"), "type"))
				.put("truckType", ref("truckTypes", r.p("truckTypeId"), "type"))
				.put("truckLength", ref("truckLengths", r.p("truckLengthId"), "length"))
				.put("goodsPhoto", save(r, "goodsPhotoIo", "goods")).put("status", "1").put("hasPublish", "0")
				.put("publishDate", now()).put("chooseDate", NULL).put("payDate", NULL).put("invoiceUri", NULL);
		orders.put(o.getString("id"), o);
		return o;
	}

	/** The order as the lists and detail screens read it: joined with shipper and driver, with infos. */
	private JSONObject view(JSONObject o, JSONObject driver) throws JSONException {
		JSONObject v = new JSONObject(o.toString());
		JSONObject s = shippers.get(o.optString("shipperId"));
		if (driver == null)
			driver = drivers.get(o.optString("driverId"));
		v.put("shipperName", s == null ? "" : shownName(s)).put("phone", s == null ? "" : s.optString("phone"));
		v.put("driverName", "").put("plateNumber", "").put("truckPhoto", "").put("truckLoad", "").put("driverPhone", "");
		if (driver != null)
			v.put("driverName", driver.optString("name")).put("plateNumber", driver.optString("plateNumber"))
					.put("truckPhoto", driver.optString("truckPhoto")).put("truckLoad", driver.optString("truckLoad"))
					.put("driverPhone", driver.optString("phone"));
		String st = o.getString("status");
		String good = new String[] { "已取消", "待抢单", "待确认", "待配货", "配货中", "已发货", "已发货", "发票已上传", "发票已上传",
				"已完成" }[Integer.parseInt(st)];
		String money = !o.isNull("payDate") ? "已付款" : "0".equals(st) ? "已取消" : "待付款";
		String state = "0".equals(st) ? "已取消" : in(o, OPEN) ? "未确认" : in(o, DONE) ? "已完成" : "进行中";
		int count = 0;
		for (JSONObject g : grabs.values())
			if (g.getString("orderId").equals(o.getString("id")))
				count++;
		return v.put("goodState", good).put("moneyState", money).put("orderState", state)
				.put("infos", new JSONArray().put(good).put(money).put(state)).put("myRobbberCount", count);
	}

	private JSONObject grabView(JSONObject g) throws JSONException {
		return view(orders.get(g.getString("orderId")), drivers.get(g.getString("driverId")))
				.put("driverRobberOrderId", g.getString("id")).put("driverRobberDate", g.getString("driverRobberDate"));
	}

	private JSONObject order(Req r) {
		return get(orders, r.p("orderId"), "订单不存在");
	}

	private JSONObject grab(String orderId, String driverId) throws JSONException {
		for (JSONObject g : grabs.values())
			if (g.getString("orderId").equals(orderId) && g.getString("driverId").equals(driverId))
				return g;
		return null;
	}

	private static boolean chosen(JSONObject o, String driverId) {
		return driverId.equals(o.optString("driverId")) && !o.isNull("chooseDate");
	}

	private static boolean in(JSONObject o, String[] states) {
		return o != null && Arrays.asList(states).contains(o.optString("status"));
	}

	private JSONObject step(JSONObject o, String from, String to, String msg) throws JSONException {
		if (!from.equals(o.getString("status")))
			throw new Fail(3, msg);
		o.put("status", to);
		if ("9".equals(to))
			o.put("finishDate", now());
		return ok(view(o, null));
	}

	private JSONArray shipperOrders(Req r, String[] states) throws JSONException {
		String s = user(shippers, r.p("shipperId")).getString("id");
		JSONArray out = new JSONArray();
		for (JSONObject o : reversed(orders))
			if (o.getString("shipperId").equals(s) && in(o, states))
				out.put(view(o, null));
		return out;
	}

	private JSONArray driverOrders(Req r, String[] states) throws JSONException {
		String d = user(drivers, r.p("driverId")).getString("id");
		JSONArray out = new JSONArray();
		for (JSONObject o : reversed(orders))
			if (chosen(o, d) && in(o, states))
				out.put(view(o, null));
		return out;
	}

	private JSONObject robber(Req r) throws JSONException {
		JSONObject d = user(drivers, r.p("driverId"));
		JSONObject o = order(r);
		if (!in(o, OPEN))
			throw new Fail(3, "该订单已被确认或已取消");
		if ("1".equals(o.optString("hasPublish")) && !o.optString("driverId").equals(d.getString("id")))
			throw new Fail(3, "该订单已推送给其他司机");
		if (grab(o.getString("id"), d.getString("id")) != null)
			throw new Fail(3, "您已经抢过这个订单了");
		JSONObject g = new JSONObject().put("id", id()).put("orderId", o.getString("id"))
				.put("driverId", d.getString("id")).put("driverRobberDate", now());
		grabs.put(g.getString("id"), g);
		o.put("status", "2");
		return ok(grabView(g));
	}

	/** Open orders for a driver: all, or those starting at the city(+county) names sent, or sorted by distance. */
	private JSONObject searchCargo(String driverId, String place, String location) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : reversed(orders))
			if (in(o, OPEN) && (!"1".equals(o.optString("hasPublish")) || o.optString("driverId").equals(driverId))
					&& o.optString("startPlace").startsWith(place)) {
				JSONObject v = view(o, null).put("hasRobbered", grab(o.getString("id"), driverId) == null ? "0" : "1");
				if (location != null)
					v.put("distance", km(location, o.optString("location")));
				list.add(v);
			}
		if (location != null)
			list.sort((x, y) -> Double.compare(x.optDouble("distance"), y.optDouble("distance")));
		return ok(new JSONArray(list));
	}

	private JSONObject publishOffer(Req r) throws JSONException {
		JSONObject d = user(drivers, r.p("driverId"));
		need(r, "startPlace", "请选择始发地址");
		need(r, "endPlace", "请选择终点地址");
		JSONObject of = new JSONObject().put("id", id()).put("driverId", d.getString("id"));
		for (String k : new String[] { "truckLocation", "startPlace", "endPlace", "truckArea", "remark" })
			of.put(k, r.p(k));
		of.put("publishDate", now());
		offers.put(of.getString("id"), of);
		return ok(offerView(of));
	}

	private JSONObject offerView(JSONObject of) throws JSONException {
		JSONObject d = drivers.get(of.getString("driverId"));
		return new JSONObject().put("driverPublishId", of.getString("id")).put("driverId", d.getString("id"))
				.put("driverName", d.optString("name")).put("driverLength", d.optString("truckLength"))
				.put("driverLoad", d.optString("truckLoad")).put("truckPhoto", d.optString("truckPhoto"))
				.put("phone", d.optString("phone")).put("publishDate", of.getString("publishDate"))
				.put("startPlace", of.optString("startPlace")).put("endPlace", of.optString("endPlace"))
				.put("remark", of.optString("remark")).put("commentPoints", d.optInt("commentCount"));
	}

	/**
	 * Driver offers, newest first: areaId is a level-3 classId (matches "city+county" start places), a level-2 one
	 * (the city) or a level-1 one (any city of that province); by comment count descending; or by distance.
	 */
	private JSONObject searchOffers(String areaId, String location, boolean byComments) throws JSONException {
		List<String> places = new ArrayList<>();
		JSONObject a = areas.get(areaId);
		if (a != null && a.getInt("level") == 1)
			for (JSONObject c : children.get(areaId))
				places.add(c.getString("className"));
		else if (a != null && a.getInt("level") == 2)
			places.add(a.getString("className"));
		else if (a != null)
			places.add(areas.get(a.getString("parentId")).getString("className") + a.getString("className"));
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject of : reversed(offers)) {
			boolean match = areaId.isEmpty();
			for (String p : places)
				match |= of.optString("startPlace").startsWith(p);
			if (!match)
				continue;
			JSONObject v = offerView(of);
			if (location != null)
				v.put("distance", km(location, of.optString("truckLocation")));
			list.add(v);
		}
		if (location != null)
			list.sort((x, y) -> Double.compare(x.optDouble("distance"), y.optDouble("distance")));
		if (byComments)
			list.sort((x, y) -> y.optInt("commentPoints") - x.optInt("commentPoints"));
		return ok(new JSONArray(list));
	}

	/** Kilometres between two "lat,lng" strings, rounded to 0.1; 99999 when one cannot be read. */
	private static double km(String from, String to) {
		try {
			String[] a = from.split(","), b = to.split(",");
			double la1 = Math.toRadians(Double.parseDouble(a[0].trim())), la2 = Math.toRadians(Double.parseDouble(b[0].trim()));
			double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(b[1].trim()) - Double.parseDouble(a[1].trim()));
			double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
			return Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 10) / 10.0;
		} catch (RuntimeException e) {
			return 99999;
		}
	}

	// ---------------------------------------------------------------- reviews, feedback, forum

	private JSONObject saveComment(Req r) throws JSONException {
		JSONObject o = order(r);
		String level = r.p("level");
		if (!"9".equals(o.getString("status")))
			throw new Fail(3, "订单完成后才能评价");
		if (!level.matches("[123]"))
			throw new Fail(0, "请选择评价等级");
		if (!o.getString("shipperId").equals(r.p("shipperId")))
			throw new Fail(3, "只能评价自己的订单");
		for (JSONObject c : comments.values())
			if (c.getString("orderId").equals(o.getString("id")))
				throw new Fail(3, "该订单已经评价过了");
		JSONObject d = drivers.get(o.getString("driverId"));
		JSONObject c = new JSONObject().put("id", id()).put("orderId", o.getString("id"))
				.put("driverId", d.getString("id")).put("shipperId", o.getString("shipperId")).put("level", level)
				.put("commentContent", r.p("commentContent")).put("commentDate", now())
				.put("shipperName", shownName(shippers.get(o.getString("shipperId"))))
				.put("truckType", d.optString("truckType")).put("truckLoad", d.optString("truckLoad"))
				.put("orderStartPlace", o.optString("startPlace")).put("orderEndPlace", o.optString("endPlace"))
				.put("goodsPhoto", o.optString("goodsPhoto"));
		comments.put(c.getString("id"), c);
		String key = new String[] { "greatCount", "goodCount", "badCount" }[Integer.parseInt(level) - 1];
		d.put("commentCount", d.optInt("commentCount") + 1).put(key, d.optInt(key) + 1);
		return ok(c);
	}

	private JSONObject commentsOf(Req r, String level) throws JSONException {
		String d = user(drivers, r.p("driverId")).getString("id");
		JSONArray out = new JSONArray();
		for (JSONObject c : reversed(comments))
			if (c.getString("driverId").equals(d) && c.getString("level").equals(level))
				out.put(c);
		return ok(out);
	}

	private JSONObject idea(Req r, Map<String, JSONObject> m, String idKey) throws JSONException {
		JSONObject u = user(m, r.p(idKey));
		JSONObject f = new JSONObject().put("id", id()).put(idKey, u.getString("id")).put("userType", u.getString("type"))
				.put("idea", need(r, "idea", "请输入意见内容")).put("createDate", now());
		feedback.put(f.getString("id"), f);
		return ok(f);
	}

	private JSONObject savePost(Req r, Map<String, JSONObject> m, String idKey) throws JSONException {
		JSONObject u = user(m, r.p(idKey));
		String title = need(r, "title", "请输入标题"), context = need(r, "context", "请输入正文内容");
		if (!r.files.containsKey("forumPhotoIo"))
			throw new Fail(0, "请选择图片");
		long t = System.currentTimeMillis();
		JSONObject f = new JSONObject().put("id", id()).put("title", title).put("context", context)
				.put("listImg", save(r, "forumPhotoIo", "forum")).put("userId", u.getString("id"))
				.put("userType", u.getString("type")).put("createDate", t).put("createDateStr", now())
				.put("updateDate", t).put("updateDateStr", now()).put("myForumCommentsCount", 0).put("forumIndex", false);
		forums.put(f.getString("id"), f);
		return ok(f);
	}

	/** Page (zero-based, 10 posts, newest first) as {content, totalPages, totalElements, number, size}. */
	private JSONObject forumPage(int page) throws JSONException {
		List<JSONObject> all = reversed(forums);
		JSONArray content = new JSONArray();
		for (int i = page * 10; i >= 0 && i < Math.min(all.size(), page * 10 + 10); i++)
			content.put(all.get(i));
		return ok(new JSONObject().put("content", content).put("totalPages", (all.size() + 9) / 10)
				.put("totalElements", all.size()).put("number", page).put("size", 10));
	}

	private JSONObject saveForumComment(Req r, Map<String, JSONObject> m, String idKey) throws JSONException {
		JSONObject u = user(m, r.p(idKey));
		JSONObject f = get(forums, r.p("forumId"), "帖子不存在");
		JSONObject c = new JSONObject().put("id", id()).put("forumId", f.getString("id")).put("userId", u.getString("id"))
				.put("userType", u.getString("type")).put("userName", shownName(u))
				.put("commentContent", need(r, "commentContent", "请输入评论内容")).put("commentDate", now());
		forumComments.put(c.getString("id"), c);
		f.put("myForumCommentsCount", f.optInt("myForumCommentsCount") + 1);
		return ok(c);
	}

	private JSONObject myPosts(JSONObject u) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject f : reversed(forums))
			if (f.getString("userId").equals(u.getString("id")))
				out.put(f);
		return ok(out);
	}

	// ---------------------------------------------------------------- helpers

	private static JSONObject answer(int code, String msg, Object result) {
		JSONObject o = new JSONObject();
		put(o, "code", code);
		put(o, "msg", msg);
		put(o, "result", result);
		return o;
	}

	private static JSONObject ok(Object result) {
		return answer(1, "成功", result);
	}

	private static void put(JSONObject o, String k, Object v) {
		try {
			o.put(k, v);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static String need(Req r, String k, String msg) {
		if (r.p(k).isEmpty())
			throw new Fail(0, msg);
		return r.p(k);
	}

	private static JSONObject get(Map<String, JSONObject> m, String id, String msg) {
		JSONObject o = m.get(id);
		if (o == null)
			throw new Fail(3, msg);
		return o;
	}

	private JSONObject user(Map<String, JSONObject> m, String id) {
		return get(m, id, m == drivers ? "司机不存在" : "货主不存在");
	}

	private static JSONObject byPhone(Map<String, JSONObject> m, String phone) {
		for (JSONObject u : m.values())
			if (u.optString("phone").equals(phone))
				return u;
		return null;
	}

	/** A user record without its password. */
	private static JSONObject pub(JSONObject u) throws JSONException {
		JSONObject c = new JSONObject(u.toString());
		c.remove("password");
		return c;
	}

	private static String shownName(JSONObject u) {
		if (!u.optString("name").isEmpty())
			return u.optString("name");
		return u.isNull("nickName") || u.optString("nickName").isEmpty() ? u.optString("phone") : u.optString("nickName");
	}

	private String ref(String list, String id, String key) throws JSONException {
		JSONArray a = data.getJSONArray(list);
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).optString("id").equals(id))
				return a.getJSONObject(i).optString(key);
		return "";
	}

	private static List<JSONObject> reversed(Map<String, JSONObject> m) {
		List<JSONObject> l = new ArrayList<>(m.values());
		Collections.reverse(l);
		return l;
	}

	private String id() {
		return String.valueOf(++nextId);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Stores an uploaded file under upload/<folder>/ and returns its relative path, or null when none was sent. */
	private String save(Req r, String field, String folder) {
		byte[] b = r.files.get(field);
		if (b == null)
			return null;
		String name = r.fileNames.get(field).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
		String path = "upload/" + folder + "/" + id() + "_" + (name.isEmpty() ? "file" : name);
		files.put(path, b);
		return path;
	}

	/** A plain one-colour PNG (advert pictures). */
	private static byte[] png(int w, int h, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream(),
				z = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 255);
				raw.write(rgb >> 8 & 255);
				raw.write(rgb & 255);
			}
		}
		out.write(new byte[] { (byte) 137, 'P', 'N', 'G', '\r', '\n', 26, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(d);
		out.write(ByteBuffer.allocate(4).putInt(d.length).array());
		out.write(t);
		out.write(d);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
