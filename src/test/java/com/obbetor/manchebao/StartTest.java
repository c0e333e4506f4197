/*
 * Renders the launcher, collects the text of every visible TextView, saves the screen as
 * target/start.png and requires both role labels. The second test checks that Applications.type
 * and the main screen's labels follow each role picked through home.
 */
package com.obbetor.manchebao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetor.manchebao.app.Applications;

/**
 * The start: `mvn -B test -Dtest=StartTest#start` opens the launcher in the host with the server replacement running,
 * prints the texts that the screen shows and writes target/start.png. Choosing a role runs here too.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestCase {

	@Test
	public void start() throws Exception {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		View root = welcome.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("launcher shows:" + texts);
		// Exact specs fix the decor view at 480 by 800. Layout must follow measure and draw must
		// follow layout, or the views keep zero size and the image stays blank.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The collected texts are the failure message, so a failed run shows what the launcher did
		// display.
		assertTrue(texts.toString(), texts.toString().contains("货主") && texts.toString().contains("司机"));
	}

	/**
	 * Pre-order walk. Visibility is tested on each TextView alone, so a visible TextView under a
	 * gone or invisible parent is still collected.
	 */
	private static void collectTexts(View view, StringBuilder texts) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.append(' ').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void chooseRole() {
		// Shipper first, then driver, so the second pair of asserts proves that the role value is
		// replaced and not kept from the first choice.
		MainActivity shipper = home(2);
		assertEquals(2, Applications.type);
		assertEquals("我是货主", text(shipper, R.id.title));
		assertEquals("我要找车", text(shipper, R.id.text1));
		MainActivity driver = home(1);
		assertEquals(1, Applications.type);
		assertEquals("我是司机", text(driver, R.id.title));
		assertEquals("我要找货", text(driver, R.id.text1));
	}
}
