/*
 * Tests the forum screens for both roles against the test server. Posts and comments are put
 * straight into the server's maps with fixed timestamps, and the tests then drive the screens and
 * check what is listed, what is saved and which toasts are shown. Pull-to-refresh, load-more and
 * swipe-to-delete are done by sending synthetic MotionEvents and moving the main looper forward.
 * The paging tests turn on Robolectric's real drawing through realDrawing(), and the @After method
 * turns it off again, because those settings are static and would carry into later tests.
 */
package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.listview.SwipeListView;

/** The forum, for both roles. */
public class ForumTest extends AppTestCase {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void forumList() throws Exception {
		// Real drawing lets the pull spinner finish inside a frame, which triggers the refresh.
		realDrawing();
		// Posts f0 to f11 get createDate values one minute apart, so f11 is the newest.
		posts(12, "0");
		ForumActivity f = forum(home(2));
		ListView list = (ListView) view(f, R.id.list_forum);
		// The first page holds the ten newest posts, from 帖子11 down to 帖子2.
		assertEquals("帖子11,帖子10,帖子9,帖子8,帖子7,帖子6,帖子5,帖子4,帖子3,帖子2", rows(list, R.id.forum_title));
		post(12, "0");
		refresh(f);
		// A refresh must fetch the first page again, with the new post 12 at the top.
		waitUntil(() -> rows(list, R.id.forum_title).startsWith("帖子12,帖子11,"));
		// Loading more appends the remaining three, which gives 13 rows.
		more(f);
		assertTrue(rows(list, R.id.forum_title).endsWith(",帖子2,帖子1,帖子0"));
		more(f);
		// A further pull finds nothing new, so a toast is shown and the count stays at 13.
		assertEquals("已经到底了", toast());
		assertEquals(13, list.getCount());
	}

	/** Pages follow each other without repeats; a refresh starts again at the first page. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pagingRules() throws Exception {
		realDrawing();
		posts(20, "0");
		ForumActivity f = forum(home(1));
		ListView list = (ListView) view(f, R.id.list_forum);
		// With 20 posts, two pages of ten give 帖子19 down to 帖子0, each exactly once.
		more(f);
		String all = rows(list, R.id.forum_title);
		StringBuilder want = new StringBuilder("帖子19");
		for (int i = 18; i >= 0; i--)
			want.append(",帖子").append(i);
		assertEquals(want.toString(), all);
		more(f);
		assertEquals("已经到底了", toast());
		refresh(f);
		// After a refresh the list is back to a single page of 10.
		waitUntil(() -> list.getCount() == 10);
		more(f);
		// Loading the second page again gives the same 20 rows as before, with no repeats.
		assertEquals(all, rows(list, R.id.forum_title));
	}

	@Test
	public void postDetails() throws Exception {
		post(0, "0");
		// The picture file is stored at the post's listImg path, so the header image can load.
		server.files.put("upload/forum/p0.png", Files.readAllBytes(picture("forum", Color.RED).toPath()));
		server.forumComments.put("c1", new JSONObject().put("id", "c1").put("forumId", "f0").put("userName", "老张")
				.put("commentContent", "顶").put("commentDate", "2024-05-01 10:00:00"));
		ListView list = open(forum(home(1)));
		View header = row(list, 0);
		// The expected time is the post's createDate formatted in the device's time zone, so the
		// test does not depend on the zone.
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1699971200000L);
		assertEquals("帖子0 " + date + " 正文0", texts(header, R.id.title, R.id.time, R.id.content));
		waitUntil(() -> ((ImageView) header.findViewById(R.id.image)).getDrawable() != null);
		assertEquals("老张 顶", texts(row(list, 1), R.id.name, R.id.content));
	}

	@Test
	public void comment() throws Exception {
		registerAndLogin(2, "13900000001", PW);
		// Keeps the shipper's id, then logs out by replacing the user, so that commenting first
		// sends the user to the login screen.
		String me = Applications.user.id;
		Applications.user = new User();
		post(0, "0");
		MainActivity home = home(2);
		ForumDetailsActivity d = (ForumDetailsActivity) open(forum(home)).getContext();
		click(d, R.id.right);
		AddForumCommentActivity c = next(d, AddForumCommentActivity.class);
		type(c, R.id.context, "好帖");
		click(c, R.id.right);
		// Sending a comment while logged out opens the login screen instead of posting.
		LoginActivity login = next(c, LoginActivity.class);
		enter(login, "13900000001", PW);
		waitUntil(login::isFinishing);
		// A comment of only whitespace is refused.
		type(c, R.id.context, " ");
		click(c, R.id.right);
		assertEquals("请输入评论内容", toast());
		type(c, R.id.context, "好帖");
		tap(view(c, R.id.right), "发表成功");
		JSONObject saved = server.forumComments.values().iterator().next();
		// The saved comment carries the post id f0, the id of the user who logged in, and the
		// text.
		assertEquals("f0 " + me + " 好帖", saved.get("forumId") + " " + saved.get("userId") + " " + saved.get("commentContent"));
		ListView list = open(forum(home));
		// Reopening the post shows the header plus the new comment, which makes 2 rows.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("好帖", texts(row(list, 1), R.id.content));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newPost() throws Exception {
		ForumActivity f = forum(registerAndLogin(1, "13800000001", PW));
		click(f, R.id.right);
		NewForumActivity n = next(f, NewForumActivity.class);
		// Checks in order: title, then body, then picture. Each empty field is refused with its
		// own toast.
		click(n, R.id.right);
		assertEquals("请输入标题", toast());
		type(n, R.id.title, "找回程货");
		click(n, R.id.right);
		assertEquals("请输入正文内容", toast());
		type(n, R.id.context, "南京到上海");
		click(n, R.id.right);
		assertEquals("请选择图片", toast());
		cancelCamera(n, R.id.forumPhoto);
		photo(n, R.id.forumPhoto);
		tap(view(n, R.id.right), "发帖成功");
		JSONObject p = server.forums.values().iterator().next();
		// userType is 1 because the account was registered with role 1.
		assertEquals("找回程货 南京到上海 " + Applications.user.id + " 1",
				p.get("title") + " " + p.get("context") + " " + p.get("userId") + " " + p.get("userType"));
		assertNotNull(server.files.get(p.getString("listImg")));
	}

	/** The system rebuilds the screen while the camera is in front; the photo comes back to the new screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newPostRebuilt() throws Exception {
		ForumActivity f = forum(home(1));
		click(f, R.id.right);
		// Builds the screen from the Intent the forum started, through a controller, so the test
		// can recreate it.
		ActivityController<NewForumActivity> c = Robolectric.buildActivity(NewForumActivity.class,
				shadowOf(f).getNextStartedActivity()).setup();
		click(c.get(), R.id.forumPhoto);
		ShadowDialog.getLatestDialog().findViewById(R.id.choose_by_camera).performClick();
		// Recreates the screen while the camera is open, before the photo result arrives.
		c.recreate();
		takePhoto(c.get());
		assertTrue(shows(c.get(), R.id.forumPhoto));
	}

	@Test
	public void myPostsAndDelete() throws Exception {
		MainActivity home = registerAndLogin(2, "13900000001", PW);
		// Posts 0 and 2 belong to this user and post 1 to someone else, so 我的帖子 should list only
		// 帖子2 and 帖子0, newest first.
		post(0, Applications.user.id);
		post(1, "0");
		post(2, Applications.user.id);
		click(home, R.id.person_center);
		PersonCenterActivity p = next(home, PersonCenterActivity.class);
		click(p, R.id.myforum);
		MyForumActivity m = next(p, MyForumActivity.class);
		SwipeListView list = (SwipeListView) view(m, R.id.list_forum);
		waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		assertEquals("帖子2,帖子0", rows(list, R.id.forum_title));
		View first = list.getChildAt(0);
		int y = first.getTop() + first.getHeight() / 2;
		// Drags left by exactly the width of the hidden right-hand view, from x 300 to 300 minus
		// that width.
		drag(list, 300, y, 300 - list.getRightViewWidth(), y);// swipe the row left
		// The row is scrolled by the full width, which means the delete button is fully shown.
		assertEquals(list.getRightViewWidth(), first.getScrollX());
		tap(first.findViewById(R.id.item_right1), "删除成功");
		assertEquals("帖子0", rows(list, R.id.forum_title));
		// The deleted post is removed on the server, and the other one stays.
		assertTrue(!server.forums.containsKey("f2") && server.forums.containsKey("f0"));
		post(3, Applications.user.id);// two deletes before the first answer
		post(4, Applications.user.id);
		click(p, R.id.myforum);
		SwipeListView again = (SwipeListView) view(next(p, MyForumActivity.class), R.id.list_forum);
		// Three of my posts now: 帖子4, 帖子3 and 帖子0.
		waitUntil(() -> again.getAdapter() != null && again.getChildCount() == 3);
		// Clears earlier toasts, so the count below only counts the two deletes.
		ShadowToast.reset();
		again.getChildAt(0).findViewById(R.id.item_right1).performClick();
		again.getChildAt(1).findViewById(R.id.item_right1).performClick();
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		// Both deletes are applied, even though the second was sent before the first was answered.
		assertEquals("帖子0", rows(again, R.id.forum_title));
	}

	private boolean real;

	@After
	public void legacyDrawing() {
		if (real) {
			ShadowView.setUseRealViewAnimations(false);
			ShadowView.setUseRealDrawTraversals(false);
		}
	}

	/** Real drawing (with @GraphicsMode NATIVE), so that the spinner of a pull ends, and calls the refresh, in a frame. */
	private void realDrawing() {
		real = true;
		ShadowView.setUseRealViewAnimations(true);
		ShadowView.setUseRealDrawTraversals(true);
	}

	/** A post as the server holds it, made a minute after the previous one. */
	private void post(int i, String userId) throws Exception {
		server.forums.put("f" + i, new JSONObject().put("id", "f" + i).put("title", "帖子" + i).put("context", "正文" + i)
				.put("listImg", "upload/forum/p" + i + ".png").put("userId", userId).put("userType", "2")
				.put("createDate", 1699971200000L + i * 60000).put("myForumCommentsCount", 0));
	}

	private void posts(int n, String userId) throws Exception {
		for (int i = 0; i < n; i++)
			post(i, userId);
	}

	/** 新闻论坛 from the home screen, once its first page is in. */
	private static ForumActivity forum(MainActivity home) {
		click(home, R.id.news_forum);
		ForumActivity f = next(home, ForumActivity.class);
		listed(f, R.id.list_forum);
		return f;
	}

	/** Taps the first post; the post's list (header, then comments) once the comments are in. */
	private static ListView open(ForumActivity f) {
		((ListView) view(f, R.id.list_forum)).performItemClick(null, 0, 0);
		return listed(next(f, ForumDetailsActivity.class), R.id.listview);
	}

	/** A finger pulling the list of the forum from one height to another, then the time a user takes. */
	private static void pull(ForumActivity f, float y0, float y1) {
		drag(view(f, R.id.swipe_layout), 100, y0, 100, y1);
		// Moves the looper two seconds forward, so the spinner animation and the load it starts
		// can finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Pulls down at the top of the list. */
	private static void refresh(ForumActivity f) {
		((ListView) view(f, R.id.list_forum)).setSelection(0);
		// Lets the list settle at the top before pulling, so the pull counts as a refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Pulls down from y 50 to 400.
		pull(f, 50, 400);
	}

	/** Pulls up at the bottom of the list. */
	private static void more(ForumActivity f) {
		ListView list = (ListView) view(f, R.id.list_forum);
		int count = list.getCount();
		// Scrolls to the last row, so the upward pull counts as load-more.
		list.setSelection(count - 1);
		// Clears the toasts, so toast() below only sees what this pull shows.
		ShadowToast.reset();
		pull(f, 400, 100);
		// Stops waiting once more rows arrive or a toast such as 已经到底了 is shown.
		waitUntil(() -> list.getCount() > count || toast() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** A finger moving across the view. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// Ten moves, 10 ms apart, each going a tenth of the way. From y 400 to 100 the steps are
		// 370, 340 and so on.
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10,
					y0 + (y1 - y0) * i / 10, 0));
		// The up event comes at 110 ms, 10 ms after the last move, and then the main looper runs
		// what the gesture queued.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
