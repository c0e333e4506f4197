/*
 * Shows a paged forum list backed by mList, with pull-to-refresh and load-more on a RefreshLayout.
 * page and totalPages are shared by the listeners and by getForum. Refresh resets page to 0,
 * load-more advances it while it stays below totalPages, and each reply either replaces the list
 * (page 0, new adapter) or appends to it (later pages, notifyDataSetChanged). Each request
 * remembers the page it asked for, so a late reply or failure cannot disturb state that a newer
 * refresh has reset. Tapping a row passes that ForumBean as JSON to ForumDetailsActivity.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.adapter.ForumAdapter;
import com.obbetor.manchebao.bean.ForumBean;
import com.obbetor.manchebao.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumActivity extends FinalActivity {

	private List<ForumBean> mList;

	@ViewInject(id = R.id.list_forum)
	ListView list_forum;

	private ForumAdapter adapter;

	@ViewInject(click = "right", id = R.id.right)
	LinearLayout right;

	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;
	
	@ViewInject(id = R.id.swipe_layout)
	RefreshLayout swipe_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forum);

		init();

		myDialog = ProgressDialog.show(ForumActivity.this, "", "数据加载中...",
				true);
		myDialog.setCancelable(true);

		getForum();
	}

	public void left(View v) {
		finish();
	}

	public void right(View v) {
		Intent intent = new Intent(this, NewForumActivity.class);
		startActivity(intent);
	}

	// 弹出通知popup
	private void showPopupWindow2(View view) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.item_timezi, null);
		View view2 = contentView.findViewById(R.id.click_dismiss);
		TextView textView1 = (TextView) contentView
				.findViewById(R.id.textView1);
		TextView textView2 = (TextView) contentView
				.findViewById(R.id.textView2);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		view2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		textView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_bantouming));
		popupWindow.showAsDropDown(view);
	}

	private void init() {
		mList = new ArrayList<ForumBean>();
		list_forum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(ForumActivity.this,
						ForumDetailsActivity.class);
				intent.putExtra("json", mList.get(arg2).toJson().toString());
				startActivity(intent);
			}
		});
		
		swipe_layout.setColorScheme(R.color.text_gray, R.color.yellow, R.color.blue, R.color.red);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				getForum();
				// The spinner is cleared after a fixed 1000 ms, whether or not the reply has
				// arrived by then.
				swipe_layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipe_layout.setRefreshing(false);
					}
				}, 1000);
			}
		});
		
	    swipe_layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
	        @Override
	        public void onLoad() {
	        	// page is advanced before the bounds check. With totalPages 3 and page 1, it
	        	// becomes 2 and page 2 is fetched; from page 2 it becomes 3, and only the
	        	// end-of-list toast appears.
	        	page++;
				if (page<totalPages) {
					getForum();
				} else {
					Toast.makeText(ForumActivity.this, "已经到底了", Toast.LENGTH_SHORT).show();
				}
	            swipe_layout.postDelayed(new Runnable() {
	                @Override public void run() {
	                	swipe_layout.setLoading(false);
	                }
	            }, 1500);
	        }
	    });

	}

	private void getForum() {
		// Snapshot of the page this call asks for, compared with the live field in both callbacks
		// to tell stale replies from current ones.
		final int requestPage = page;
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// The page index, counting from 0, is appended as the last path segment, and the GET
		// carries no other parameters.
		fh.get("http://203.0.113.10:80/manchebao/forum/interface/list/"+page, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog.dismiss();
				// For example, loading page 2 and then refreshing sets page to 0; the page-2 reply
				// then has requestPage 2 > 0 and is dropped instead of being appended to the
				// refreshed list.
				if (requestPage > page) {// 刷新后迟到的加载更多应答
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					System.out.println("json=------"+page+"------" + jsonObject);
					if (jsonObject.getInt("code") == 1) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("result");
						JSONArray jsonArray = jsonObject2.getJSONArray("content");
						// totalPages is refreshed from every accepted reply, so the load-more
						// bound follows the server's latest count.
						totalPages = jsonObject2.getInt("totalPages");
						// Page 0 starts over, while later pages append to the same list the
						// current adapter already holds.
						if (page==0) {
							mList.clear();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							ForumBean forumBean = ForumBean
									.createFromJson(jsonArray.getJSONObject(i));
							mList.add(forumBean);
						}
						if (page==0) {
							adapter = new ForumAdapter(ForumActivity.this,
									mList);
							list_forum.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// An error code undoes the load-more advance, so the same page is asked
						// for again next time; page 0 is never taken below zero.
						if (page > 0) {
							page--;
						}
						Toast.makeText(ForumActivity.this,
								jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				// Rolling back only when page still equals the requested page keeps a failed
				// load-more from undoing a refresh that reset page in the meantime.
				if (requestPage == page && page > 0) {
					page--;
				}
				System.out.println("论坛列表error=" + t.toString());
			}
		});
	}

	private ProgressDialog myDialog = null;
	/**
	 * Index of the most recently requested page, starting at 0; totalPages below stays 0 until a
	 * reply sets it.
	 */
	private int page = 0;
	private int totalPages;
	
}
