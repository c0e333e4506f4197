/*
 * Binds the user's ForumBean posts into item_myforum rows with a title, an HTML body and a
 * creation time. Clicking a row's right part, which is mRightWidth wide, deletes that post. delete
 * calls the forum delete endpoint. On code 1 it removes the post from MyForumActivity.mList and
 * notifies MyForumActivity.adapter, both static fields, so that activity must have set them before
 * a delete succeeds.
 */
package com.obbetor.manchebao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.MyForumActivity;
import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.ForumBean;

import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyForumAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;

	private List<ForumBean> mList;
	private FinalBitmap fb;

	private ViewHolder holder = null;
	/**
	 * Width in pixels given to each row's right part, which acts as the delete target.
	 */
	private int mRightWidth = 0;

	private boolean flag;

	static class ViewHolder {

		public TextView forum_title;
		public TextView forum_content;
		public TextView time;
		private LinearLayout item_left;
		private RelativeLayout item_right;
	}

	public MyForumAdapter(Context context, List<ForumBean> list, int rightWidth) {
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

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_myforum, null);
			holder = new ViewHolder();
			holder.forum_content = (TextView) convertView
					.findViewById(R.id.forum_content);
			holder.forum_title = (TextView) convertView
					.findViewById(R.id.forum_title);
			holder.time = (TextView) convertView.findViewById(R.id.time);

			holder.item_left = (LinearLayout) convertView
					.findViewById(R.id.item_left1);
			holder.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right1);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reapplied on every bind, so reused rows keep the same left and right split.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		holder.item_right.setLayoutParams(lp2);

		holder.forum_title.setText(mList.get(position).title);

		holder.forum_content.setText(Html.fromHtml(mList.get(position).context));

		// createDate is parsed as epoch milliseconds. A value that is not a number throws
		// NumberFormatException out of getView.
		holder.time.setText(getDateStr(Long
				.parseLong(mList.get(position).createDate)));
		

		// Set again on every bind, so a reused row deletes the post it currently shows.
		holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				delete(mList.get(position).id, position);

			}
		});

		return convertView;
	}

	/**
	 * Formats a millisecond timestamp in the device's default time zone as a four-digit year,
	 * two-digit month and day, then 24-hour hh:mm:ss, in the form Y-m-d time.
	 */
	private String getDateStr(long fmtTime) {
		Calendar cl = Calendar.getInstance();
		cl.setTimeInMillis(fmtTime);
		// A new Formatter is built on each call, so its buffer holds only this one date.
		Formatter ft = new Formatter(Locale.CHINA);

		return ft.format("%1$tY-%1$tm-%1$td %1$tT", cl).toString();
	}

	private void delete(String id, final int pos) {
		// The bean is captured before the request, so the callback removes that object rather than
		// whatever sits at pos once the reply arrives.
		final ForumBean forum = mList.get(pos);
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		System.out.println("params==" + params.toString());

		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/forum/interface/delete", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							System.out.println("删除我的帖子=" + jsonObject);
							// On code 1 the post is removed from the activity's static list and
							// the activity's adapter redraws. Other codes show the server's msg.
							if (jsonObject.getInt("code") == 1) {
								Toast.makeText(mContext, "删除成功",
										Toast.LENGTH_SHORT).show();
								MyForumActivity.mList.remove(forum);
								MyForumActivity.adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed reply shows a "删除失败" Toast, whereas a network failure
							// shows nothing.
							Toast.makeText(mContext, "删除失败",
									Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Network failures are only printed, and the row stays in the list.
						System.out.println("删除我的帖子error=" + t.toString());

					}
				});

	}

}
