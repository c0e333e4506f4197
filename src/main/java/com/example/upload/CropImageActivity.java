/*
 * Shows the image named by the "path" extra and lets the user turn it a quarter turn either way.
 * On save it cuts out the centred square, writes it as a JPEG into app-private storage and returns
 * the new file's path under "path". onCreate decodes the image once into the bitmap field, rotate
 * swaps that field for a rotated copy, and save reads whatever the field holds at that moment.
 * decode is static, and the album picker also uses it for its thumbnails.
 */
package com.example.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 裁剪图片：显示 "path" 的图片，可左转、右转，保存时截取居中的正方形，返回新文件路径 "path"
 */
public class CropImageActivity extends FinalActivity {

	@ViewInject(id = R.id.gl_modify_avatar_image)
	ImageView image;
	@ViewInject(id = R.id.gl_modify_avatar_cancel, click = "cancel")
	TextView cancel;
	@ViewInject(id = R.id.gl_modify_avatar_save, click = "save")
	TextView save;
	@ViewInject(id = R.id.gl_modify_avatar_rotate_left, click = "rotate_left")
	TextView rotate_left;
	@ViewInject(id = R.id.gl_modify_avatar_rotate_right, click = "rotate_right")
	TextView rotate_right;

	/**
	 * The picture as currently turned; rotate replaces it and save crops it, so both see every
	 * earlier rotation.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gl_modify_avatar);
		// A missing extra or an unreadable file makes decode return null, which is handled just
		// below.
		bitmap = decode(getIntent().getStringExtra("path"), 1024);
		if (bitmap == null) {// 没有图片（如拍照取消）
			finish();
			return;
		}
		image.setImageBitmap(bitmap);
	}

	/** 读取图片，长边大于 size 时缩小 */
	static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass fills in only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Example: 4000x3000 with size 1024 gives 4000/1024 = 3 by integer division, so the image
		// is sampled down; a 900x600 image gives 0, which the max lifts back to 1 (no scaling).
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / size);
		// Must be reset, or the second pass would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public void cancel(View v) {
		finish();
	}

	public void rotate_left(View v) {
		rotate(-90);
	}

	public void rotate_right(View v) {
		rotate(90);
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The true flag filters the result; a 90 degree turn swaps width and height, so an 800x600
		// bitmap becomes 600x800.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		image.setImageBitmap(bitmap);
	}

	public void save(View v) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Example: 800x600 gives size 600, x offset (800-600)/2 = 100 and y offset 0, keeping the
		// middle 600x600.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		try {
			// A fresh unique name per save, so an earlier crop's file is not overwritten.
			File file = File.createTempFile("crop", ".jpg", getFilesDir());
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The result is set only after the file is fully written and closed; on IOException
			// the screen stays open and shows a toast.
			setResult(RESULT_OK, new Intent().putExtra("path", file.getPath()));
			finish();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
		}
	}
}
