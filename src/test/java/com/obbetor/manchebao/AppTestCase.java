package com.obbetor.manchebao;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.upload.CropImageActivity;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.User;

import backend.BackendServer;

/** Runs the app in Robolectric against the server replacement, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestCase.ServedApplication.class)
public abstract class AppTestCase {

	protected static final String PW = "pw1234";
	protected static final int[] AREA = { R.id.privonce, R.id.city, R.id.country },
			POPUP = { R.id.listView1, R.id.listView2, R.id.listView3 };

	/** The app, started once its server runs, as on a device whose server is up. */
	public static class ServedApplication extends Applications {
		static BackendServer server;

		@Override
		public void onCreate() {
			try {
				server = BackendServer.start();
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			super.onCreate();
		}
	}

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = ServedApplication.server;
		Applications.user = new User();
		Applications.type = 0;
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		java.lang.reflect.Field last = Applications.class.getDeclaredField("lastClickTime");// the clock restarts each test
		last.setAccessible(true);
		last.setLong(null, -1);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper until the condition holds, as the user waits for the server's answer. */
	protected static void waitUntil(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	protected static void waitForText(Activity activity, int id, String text) {
		waitUntil(() -> text.equals(text(activity, id)));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent());
	}

	/** Opens the screen that the given one has just started, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen was started", intent);
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			fail("started " + intent.getComponent().getClassName() + " instead of " + expected.getName());
		}
		return start(expected, intent);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The home screen of a role, reached from the launcher. */
	protected static MainActivity home(int type) {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		click(welcome, type == 1 ? R.id.driver : R.id.owner_cargo);
		return next(welcome, MainActivity.class);
	}

	/** The last SMS code sent, read from the log as the user reads the SMS. */
	protected static String smsCode() {
		String code = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			Matcher m = Pattern.compile("\\d{6}").matcher(item.msg);
			if ("SMS".equals(item.tag) && m.find()) {
				code = m.group();
			}
		}
		assertNotNull("no SMS was sent", code);
		return code;
	}

	/** Registers an account of the role through the home screen's 注册, which logs it in. */
	protected MainActivity registerAndLogin(int type, String phone, String password) {
		MainActivity home = home(type);
		click(home, R.id.regist);
		RegistActivity regist = next(home, RegistActivity.class);
		type(regist, R.id.username, phone);
		type(regist, R.id.userpass, password);
		int sent = ShadowLog.getLogsForTag("SMS").size();
		click(regist, R.id.send_verify);
		waitUntil(() -> ShadowLog.getLogsForTag("SMS").size() > sent);
		type(regist, R.id.verify, smsCode());
		click(regist, R.id.regist);
		waitUntil(() -> regist.isFinishing());
		return home;
	}

	/** The logged-in shipper's verification (认证, tested on its own) is in, and the back office approves it. */
	protected void verified(String phone) throws Exception {
		server.shippers.get(Applications.user.id).put("name", "王货主").put("status", "1");
		server.approve(phone);
	}

	/** A picture made at run time, as the camera or the album would hold it. */
	protected static File picture(String name, int color) throws Exception {
		File file = new File(System.getProperty("java.io.tmpdir"), name + System.nanoTime() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Takes a photo for a screen that opened the camera (request code 2): the device writes the picture where the
	 * screen asked, then the screen's own cropper runs and its result goes back to the screen.
	 */
	protected static void takePhoto(Activity screen) throws Exception {
		Intent camera = shadowOf(screen).getNextStartedActivity();
		android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		File target = new File(out.getPath());
		target.getParentFile().mkdirs();
		picture("camera", Color.GREEN).renameTo(target);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		CropImageActivity crop = next(screen, CropImageActivity.class);
		click(crop, R.id.gl_modify_avatar_save);
		Intent cropped = shadowOf(crop).getResultIntent();
		shadowOf(screen).receiveResult(new Intent(screen, CropImageActivity.class), shadowOf(crop).getResultCode(),
				cropped);
	}

	protected static View view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** 个人中心 while logged out opens the login screen. */
	protected static LoginActivity loginScreen(MainActivity home) {
		click(home, R.id.person_center);
		return next(home, LoginActivity.class);
	}

	protected static void enter(LoginActivity login, String phone, String password) {
		type(login, R.id.username, phone);
		type(login, R.id.userpass, password);
		click(login, R.id.login);
	}

	/** Another user logs in through the login screen. */
	protected static MainActivity login(int role, String phone) {
		Applications.user = new User();
		MainActivity home = home(role);
		LoginActivity l = loginScreen(home);
		enter(l, phone, PW);
		waitUntil(l::isFinishing);
		return home;
	}

	/** Takes a photo with the device's camera from the screen's photo dialog. */
	protected static void photo(Activity screen, int trigger) throws Exception {
		click(screen, trigger);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_camera).performClick();
		takePhoto(screen);
	}

	/** Opens the camera from the screen's photo dialog and cancels it: no cropper opens. */
	protected static void cancelCamera(Activity screen, int trigger) {
		click(screen, trigger);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_camera).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull("a cancelled camera opened the cropper", shadowOf(screen).getNextStartedActivity());
	}

	/** The picture taken by the camera (a 30 px square once cropped) or fetched from the server. */
	protected static boolean shows(Activity a, int id) {
		return ((ImageView) view(a, id)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) view(a, id)).getDrawable()).getBitmap().getWidth() == 30;
	}

	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The list of a screen once the server's answer has filled it. */
	protected static ListView listed(Activity screen, int id) {
		ListView list = (ListView) view(screen, id);
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps a row of the list once the list is filled (from the server). */
	protected static void pick(AdapterView<?> list, int r) {
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > r);
		list.performItemClick(row(list, r), r, r);
	}

	/** Taps a row in each list in turn, as each is filled. */
	protected static void pick(View root, int[] lists, int... rows) {
		for (int i = 0; i < lists.length; i++)
			pick((AdapterView<?>) root.findViewById(lists[i]), rows[i]);
	}

	/** The same in the latest dialog. */
	protected static void pick(int[] lists, int... rows) {
		pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lists, rows);
	}

	/** Taps a cell of the grid dialog (goods type, truck type or length) once the server's lists are in. */
	protected static void choose(int cell) {
		pick(new int[] { R.id.gridView1 }, cell);
	}

	protected static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The texts of views, joined by blanks. */
	protected static String texts(View v, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids)
			b.append(b.length() > 0 ? " " : "").append(text(v, id));
		return b.toString();
	}

	/** The texts of the given views of each row: views joined by a space, rows by a comma. */
	protected static String rows(AdapterView<?> list, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			for (int j = 0; j < ids.length; j++)
				b.append(j > 0 ? " " : i > 0 ? "," : "").append(text(row(list, i), ids[j]));
		return b.toString();
	}

	/** Taps a view a second after the last tap, at a user's pace. */
	protected static void press(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void tap(View v, String expectedToast) {
		ShadowToast.reset();
		press(v);
		waitUntil(() -> expectedToast.equals(toast()));
	}

	/** Taps a view and returns the toast that then shows. */
	protected static String tap(View v) {
		ShadowToast.reset();
		press(v);
		waitUntil(() -> toast() != null);
		return toast();
	}
}
