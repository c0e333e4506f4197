/*
 * Drives the home screen under Robolectric with the helpers and fake server of AppTestCase. One
 * test waits for the advert carousel's first page to get its picture. It finds which advert is
 * shown by matching a pixel's colour against each advert's "color" in the server data, then clicks
 * the page and expects a web screen loading that advert's link. The other test stays logged out
 * and clicks every button, expecting the login screen, registration, the forum or a dial intent.
 */
package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONArray;
import org.junit.Test;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obbetor.manchebao.adapter.ViewPageAdapter;
import com.obbetor.manchebao.app.Applications;

/** The home screen's adverts and its buttons while logged out. */
public class HomeTest extends AppTestCase {

	@Test
	public void advertOpensItsLink() throws Exception {
		MainActivity home = home(1);
		ViewPager pager = (ViewPager) view(home, R.id.viewpager);
		// The page's drawable is a BitmapDrawable only once the advert picture has loaded, and the
		// casts below need that.
		waitUntil(() -> pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		ImageView page = (ImageView) pager.getChildAt(0);
		// Masking with 0xFFFFFF drops the alpha byte so the pixel compares with a six-digit hex
		// colour; opaque blue 0xFF0000FF becomes 0x0000FF, which equals "0000ff" parsed at base
		// 16.
		int shown = ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(5, 5) & 0xFFFFFF;
		JSONArray adverts = server.data.getJSONArray("adverts");
		for (String list : new String[] { "mViews", "mList" }) {// few adverts fill the carousel four times over
			// The adapter's lists are private, so they are read by reflection; the list's name is
			// the assertion message, so a failure tells which one was wrong.
			java.lang.reflect.Field f = ViewPageAdapter.class.getDeclaredField(list);
			f.setAccessible(true);
			assertEquals(list, 4 * adverts.length(), ((java.util.List<?>) f.get(pager.getAdapter())).size());
		}
		String link = null;
		// Should two adverts share a colour, the later one's link is kept.
		for (int i = 0; i < adverts.length(); i++)
			if (Integer.parseInt(adverts.getJSONObject(i).getString("color"), 16) == shown)
				link = adverts.getJSONObject(i).getString("linkUri");
		assertNotNull("the page shows no advert's picture", link);
		page.performClick();
		WebViewActivity web = next(home, WebViewActivity.class);
		assertEquals(link, web.getIntent().getStringExtra("url"));
		assertEquals(link, shadowOf((WebView) view(web, R.id.productDetails)).getLastLoadedUrl());
	}

	@Test
	public void buttonsWhileLoggedOut() {
		MainActivity home = home(2);
		assertFalse(Applications.isLogin());
		// While Applications.isLogin() is false, each of these five buttons leads to LoginActivity
		// instead of its own screen.
		for (int id : new int[] { R.id.verify, R.id.found_car, R.id.issuing_service, R.id.business_manmagement,
				R.id.person_center }) {
			click(home, id);
			next(home, LoginActivity.class);
		}
		click(home, R.id.regist);
		next(home, RegistActivity.class);
		click(home, R.id.news_forum);
		next(home, ForumActivity.class);
		click(home, R.id.call);
		// The call button hands off to the phone dialer, so the test reads the recorded intent
		// instead of waiting for a screen of the app.
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
