/*
 * Binds ForumBean records into item_forum rows, each with a title, an HTML-rendered body, a
 * comment count and a list image loaded through FinalBitmap. Each row has a left part that fills
 * the row and a right part whose width is mRightWidth. The three-argument constructor sets that
 * width, and the two-argument one leaves it at 0.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.ForumBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ForumAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<ForumBean> mList;
	private FinalBitmap fb;

	private ViewHolder holder = null;
	/**
	 * Width in pixels given to each row's right part. At 0, set by the two-argument constructor,
	 * that part takes no width.
	 */
	private int mRightWidth = 0;

	private boolean flag;

	static class ViewHolder {

		public TextView forum_title;
		public TextView forum_content;
		public ImageView imageView1;
		public TextView num;
		private LinearLayout item_left;
		private RelativeLayout item_right;
	}

	public ForumAdapter(Context context, List<ForumBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;

		this.mContext = context;
		this.fb = FinalBitmap.create(mContext);// 初始化FinalBitmap模块

		this.flag = true;

	}

	public ForumAdapter(Context context, List<ForumBean> list, int rightWidth) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mList = list;

		this.mContext = context;
		this.fb = FinalBitmap.create(mContext);// 初始化FinalBitmap模块

		this.mRightWidth = rightWidth;

		this.flag = false;
	}

	@Override
	public int getCount() {
		return mList.size();

	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row's views are looked up once and kept in the tag. Reused rows read them back
		// instead of searching again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_forum, null);
			holder = new ViewHolder();
			holder.forum_content = (TextView) convertView
					.findViewById(R.id.forum_content);
			holder.forum_title = (TextView) convertView
					.findViewById(R.id.forum_title);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.image);

			holder.item_left = (LinearLayout) convertView
					.findViewById(R.id.item_left1);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The layout params are applied on every bind, so reused rows keep the left part full
		// width and the right part at mRightWidth.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		holder.forum_title.setText(mList.get(position).title);

		// The body field carries HTML, and Html.fromHtml turns its markup into styled text before
		// display.
		holder.forum_content.setText(Html.fromHtml(mList.get(position).context));

		holder.num.setText(mList.get(position).myForumCommentsCount);

		// listImg is appended to the server root, so it is expected to be a relative path.
		fb.display(holder.imageView1, "http://203.0.113.10:80/"
				+ mList.get(position).listImg);

		return convertView;
	}

}
