/*
 * Picks a photo from the device's image store in two steps. onCreate groups every image row by
 * bucket name into albums and shows them in a grid. Tapping an album replaces the layout and
 * adapter with that album's images, and tapping an image returns its file path as "path". One
 * adapter class and one click handler serve both screens, telling them apart by whether an element
 * is an ImageBucket.
 */
package com.example.upload;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetor.manchebao.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 相册选图：先选相册，再选图片，返回图片路径 "path"
 */
public class TestPicActivity extends FinalActivity implements OnItemClickListener {

	@ViewInject(id = R.id.gridview)
	GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keyed by bucket name, so rows sharing a name land in one album; insertion order keeps
		// albums in the order their first image came from the cursor.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, null);
		// The query may return null, in which case the album grid is shown empty.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				// Rows whose bucket name is null all share the null key.
				ImageBucket bucket = buckets.get(cursor.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucket.bucketName, bucket);
				}
				bucket.imageList.add(item);
				// Kept equal to imageList's size; it is the number shown on the album cell.
				bucket.count++;
			}
			cursor.close();
		}
		// Every album holds at least one image, since an album is only created while a row is
		// being added to it, and getView relies on this for the cover.
		show(R.layout.activity_image_bucket, new ArrayList<ImageBucket>(buckets.values()));
	}

	/**
	 * Sets the layout first so that gridview refers to the grid in the layout just shown, then
	 * binds the list to it.
	 */
	private void show(int layout, List<?> list) {
		setContentView(layout);
		gridview.setAdapter(new GridAdapter(list));
		gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object o = parent.getItemAtPosition(position);
		// On the album screen a tap drills in; the back stack is not involved, so Back leaves the
		// picker entirely.
		if (o instanceof ImageBucket) {// 相册 → 图片
			show(R.layout.activity_image_grid, ((ImageBucket) o).imageList);
			return;
		}
		// Any element that is not a bucket comes from the image screen.
		setResult(RESULT_OK, new Intent().putExtra("path", ((ImageItem) o).imagePath));
		finish();
	}

	/** 相册（item_image_bucket）或图片（item_image_grid） */
	private class GridAdapter extends BaseAdapter {
		/**
		 * Holds either ImageBucket or ImageItem elements; the element type chooses the cell layout
		 * and whether labels are filled.
		 */
		private List<?> list;

		GridAdapter(List<?> list) {
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Object o = list.get(position);
			boolean isBucket = o instanceof ImageBucket;
			// Only a new view picks its layout from the element type; a recycled view is reused
			// unchanged.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(isBucket ? R.layout.item_image_bucket : R.layout.item_image_grid, parent, false);
			}
			// An album cell uses its first image as the cover, and that image is decoded at a
			// long-side target of 200 each time the cell is bound.
			ImageItem item = isBucket ? ((ImageBucket) o).imageList.get(0) : (ImageItem) o;
			((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(CropImageActivity.decode(item.imagePath, 200));
			// Name and count labels exist only in the album cell layout.
			if (isBucket) {
				((TextView) convertView.findViewById(R.id.name)).setText(((ImageBucket) o).bucketName);
				((TextView) convertView.findViewById(R.id.count)).setText(((ImageBucket) o).count + "张");
			}
			return convertView;
		}
	}
}
