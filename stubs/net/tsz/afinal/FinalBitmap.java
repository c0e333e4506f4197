// Stand-in for the afinal library's FinalBitmap: display(view, url) downloads the picture off the main thread
// and sets it on the ImageView on the main thread; a failure leaves the view as it is. If the same view is
// given another url meanwhile (a reused list row), only the latest url is shown.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
	/** Latest url asked for each view; touched on the main thread only. */
	private static final Map<View, String> latest = new WeakHashMap<View, String>();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(final View imageView, final String url) {
		latest.put(imageView, url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					return;
				}
				if (bitmap == null)
					return;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(latest.get(imageView)) && imageView instanceof ImageView)
							((ImageView) imageView).setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}
}
