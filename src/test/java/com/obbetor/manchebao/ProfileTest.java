/*
 * Tests the personal centre after registering and logging in, against the fake server of
 * AppTestCase: avatar, profile fields, feedback, about us and the update check. The Album provider
 * answers MediaStore queries so the picture picker has one picture to show. Robolectric does not
 * deliver activity results by itself, so answer passes each finished screen's result back to its
 * caller. Each test waits for the server's record and the app's state to change before asserting
 * on them, since those requests finish asynchronously.
 */
package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.upload.CropImageActivity;
import com.example.upload.TestPicActivity;
import com.obbetor.manchebao.app.Applications;

/** Avatar, nickname / sex / home region, feedback, about us, check for update. */
public class ProfileTest extends AppTestCase {

	/**
	 * The phone number that every test here registers and logs in with.
	 */
	private static final String PHONE = "13900139000";

	/** The device's photo album: MediaStore's rows for one picture in the bucket "Camera". */
	public static class Album extends ContentProvider {
		/**
		 * The file path reported in the DATA column; changeAvatarFromAlbum sets it right after
		 * registering the provider, and it must be set before any query, since Map.of throws on a
		 * null value.
		 */
		String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Columns follow the requested projection in order; a column other than the three
			// known ones gets null, because Map.get returns null for a missing key. For example,
			// {_id, _data} gives the row {"1", path}.
			MatrixCursor rows = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			// The same single row comes back whatever uri, selection or sort order is asked for.
			for (int i = 0; i < row.length; i++)
				row[i] = Map.of(MediaStore.Images.Media._ID, "1", MediaStore.Images.Media.DATA, path,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera").get(projection[i]);
			rows.addRow(row);
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The person centre button opens the login screen when nobody is logged in, so callers must
	 * log in first; info and setting both start from here.
	 */
	private static PersonCenterActivity center(MainActivity home) {
		click(home, R.id.person_center);
		return next(home, PersonCenterActivity.class);
	}

	private static PersonInfoActivity info(MainActivity home) {
		PersonCenterActivity center = center(home);
		click(center, R.id.head_img);
		return next(center, PersonInfoActivity.class);
	}

	private static SettingActivity setting(MainActivity home) {
		PersonCenterActivity center = center(home);
		click(center, R.id.setting);
		return next(center, SettingActivity.class);
	}

	/**
	 * Returns the first value of a server table, for use when one record is expected; an empty map
	 * throws NoSuchElementException.
	 */
	private static JSONObject record(Map<String, JSONObject> users) {
		return users.values().iterator().next();
	}

	/** Hands a screen's result back to the screen that started it. */
	private static void answer(Activity from, Class<? extends Activity> started, Activity done) {
		// The intent names the started class so Robolectric can match it to the pending start
		// request and its request code.
		shadowOf(from).receiveResult(new Intent(from, started), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
	}

	@Test
	public void changeAvatarFromAlbum() throws Exception {
		// The authority "media" is the one MediaStore's content URIs use, so the picker's queries
		// reach Album, which reports the blue picture's file.
		Robolectric.setupContentProvider(Album.class, "media").path = picture("album", Color.BLUE).getPath();
		MainActivity home = registerAndLogin(1, PHONE, "pw");
		PersonInfoActivity info = info(home);
		click(info, R.id.head_image);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_album).performClick();
		TestPicActivity album = next(info, TestPicActivity.class);
		AdapterView<?> grid = (AdapterView<?>) view(album, R.id.gridview);
		assertEquals("Camera", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.name)).getText());
		// The first tap opens the "Camera" bucket and the second chooses its one picture, after
		// which the album screen finishes; the grid is looked up afresh for the second tap.
		pick(grid, 0);
		pick((AdapterView<?>) view(album, R.id.gridview), 0);
		assertTrue(album.isFinishing());
		// Once the album's result reaches it, the info screen starts the crop screen.
		answer(info, TestPicActivity.class, album);
		CropImageActivity crop = next(info, CropImageActivity.class);
		click(crop, R.id.gl_modify_avatar_save);
		answer(info, CropImageActivity.class, crop);
		// Upload and save run in the background; the path starts with "upload/" only once the
		// server has stored the file.
		waitUntil(() -> Applications.user.headPortrait.startsWith("upload/"));
		assertEquals(Applications.user.headPortrait, record(server.drivers).getString("headPortrait"));
		byte[] stored = server.files.get(Applications.user.headPortrait);
		Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
		// The stored picture and the one shown on the info screen are both checked at 30 pixels.
		assertEquals(30, uploaded.getWidth());
		assertEquals(30, uploaded.getHeight());
		Bitmap shown = ((BitmapDrawable) ((ImageView) view(info, R.id.image)).getDrawable()).getBitmap();
		assertEquals(30, shown.getWidth());
	}

	@Test
	public void editNicknameSexAndRegion() throws Exception {
		MainActivity home = registerAndLogin(2, PHONE, "pw");
		waitUntil(() -> !Applications.list0.isEmpty());// the areas that the app loads at its start
		PersonInfoActivity info = info(home);
		click(info, R.id.linear_nickname);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.nickname)).setText("老王");
		dialog.findViewById(R.id.sure).performClick();
		// Saving goes through the server, so the test waits for the app's user before checking the
		// stored record.
		waitUntil(() -> "老王".equals(Applications.user.nickName));
		assertEquals("老王", record(server.shippers).getString("nickName"));
		click(info, R.id.linear_sex);
		// Choosing this option stores sex "1" and shows 女.
		ShadowDialog.getLatestDialog().findViewById(R.id.gril).performClick();
		waitUntil(() -> "1".equals(Applications.user.sex));
		assertEquals("女", text(info, R.id.sex));
		assertEquals("1", record(server.shippers).getString("sex"));
		click(info, R.id.linear_address);
		// The first province, city and district of the loaded areas give 江苏省南京市玄武区.
		pick(AREA, 0, 0, 0);
		waitUntil(() -> "江苏省南京市玄武区".equals(Applications.user.birthArea));
		assertEquals("江苏省南京市玄武区", text(info, R.id.address));
		assertEquals("江苏省南京市玄武区", record(server.shippers).getString("birthArea"));
		// The nickname is checked again to show that later edits leave it in place.
		assertEquals("老王", record(server.shippers).getString("nickName"));
		server.shippers.clear();// the server refuses the next change
		click(info, R.id.linear_nickname);
		dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.nickname)).setText("老李");
		dialog.findViewById(R.id.sure).performClick();
		waitUntil(() -> "货主不存在".equals(toast()));
		// Once the server refuses the change, the screen keeps the previous nickname.
		assertEquals("老王", text(info, R.id.nickname));
	}

	@Test
	public void sendFeedback() throws Exception {
		SettingActivity setting = setting(registerAndLogin(1, PHONE, "pw"));
		click(setting, R.id.feedback);
		FeedBackActivity feedback = next(setting, FeedBackActivity.class);
		// Submitting with no text shows a toast and stores nothing.
		click(feedback, R.id.right);
		waitUntil(() -> "请输入意见内容".equals(toast()));
		assertTrue(server.feedback.isEmpty());
		type(feedback, R.id.editText1, "希望增加夜间模式");
		click(feedback, R.id.right);
		waitUntil(() -> "意见提交成功".equals(toast()));
		JSONObject idea = record(server.feedback);
		assertEquals("希望增加夜间模式", idea.getString("idea"));
		assertEquals(Applications.user.id, idea.getString("driverId"));
	}

	@Test
	public void aboutUs() throws Exception {
		PersonCenterActivity center = center(registerAndLogin(2, PHONE, "pw"));
		click(center, R.id.aboutus);
		waitForText(next(center, AboutUsActivity.class), R.id.text, server.data.getString("aboutUs"));
	}

	@Test
	public void checkForUpdate() throws Exception {
		SettingActivity setting = setting(registerAndLogin(2, PHONE, "pw"));
		click(setting, R.id.update);
		waitUntil(() -> "当前版本已是最新版".equals(toast()));
		// Raising the server's version number makes the next check report a newer release.
		server.data.getJSONObject("appVersion").put("versionNo", "2.0");
		click(setting, R.id.update);
		// The check shows a progress dialog first; the update prompt replaces it once the server
		// answers.
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(setting.getString(R.string.message_version, "2.0"), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download intent starts only after the click is handled, so the test waits for it.
		waitUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
		Intent download = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.data.getJSONObject("appVersion").getString("androidDownloadUri"), download.getDataString());
	}
}
