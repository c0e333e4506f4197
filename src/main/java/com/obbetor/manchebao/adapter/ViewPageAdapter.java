/*
 * Feeds an endless advert carousel. getCount reports Integer.MAX_VALUE whenever there are views,
 * and each page position maps to view position % size, so the same ImageView instances are
 * attached again as the pager scrolls. Tapping a page opens WebViewActivity with the linkUri of
 * the advert at that index.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbetor.manchebao.WebViewActivity;
import com.obbetor.manchebao.bean.AdvertBean;

import java.util.List;

/**
 * 首页广告轮播：页码无限循环，第 position 页是第 position % size 张图；点击打开广告链接
 */
public class ViewPageAdapter extends PagerAdapter {
	private Context mContext;
	private List<ImageView> mViews;
	// 与 mViews 一一对应（可以更长）
	private List<AdvertBean> mList;

	public ViewPageAdapter(Context context, List<ImageView> views, List<AdvertBean> list) {
		this.mContext = context;
		this.mViews = views;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// Zero when there are no views, so no page is built and the modulo below never divides by
		// zero.
		return mViews.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: 3 views and position 7 give index 1.
		final int index = position % mViews.size();
		ImageView imageView = mViews.get(index);
		// With few views, an ImageView may still be attached from another position; it is detached
		// first, because a view can have only one parent.
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		// Replaced on each attach; index is final so the click reads the advert matching this
		// image.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebViewActivity.class);
				// mList needs an entry at every view index; it is read only when the image is
				// tapped.
				intent.putExtra("url", mList.get(index).linkUri);
				mContext.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// instantiateItem attaches the view again when its position is needed.
		container.removeView((View) object);
	}

}
