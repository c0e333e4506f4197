/*
 * Shows one forum post, passed in as JSON in the "json" intent extra, above a list of its comments
 * fetched from the server. onCreate parses the post into bean, inflates a header view filled from
 * it and adds it to the list, then shows a cancelable progress dialog and requests the comments.
 * onResume requests them again, so the list reloads after returning from the add-comment screen.
 * On first start both onCreate and onResume run, so two requests go out. Every successful response
 * refills the shared mList and sets a new adapter on the list.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obbetor.manchebao.adapter.ForumCommentAdapter;
import com.obbetor.manchebao.bean.ForumBean;
import com.obbetor.manchebao.bean.ForumCommentBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumDetailsActivity extends FinalActivity {
	
	private TextView title,time,content;
	
	private ImageView image;
	
	/**
	 * Stays null if the extra is not valid JSON; init then skips filling the header.
	 */
	private ForumBean bean;
	
	private FinalBitmap fb;
	
	private ProgressDialog myDialog = null;
	
	/**
	 * Header view above the comments, inflated once in init.
	 */
	private View view;
	
	@ViewInject(id = R.id.listview)
	ListView listview;
	@ViewInject(id = R.id.left,click = "left")
	LinearLayout left;
	
	@ViewInject(id = R.id.right,click = "right")
	LinearLayout right;
	
	/**
	 * One list instance for the activity's life, cleared and refilled on each response rather than
	 * replaced.
	 */
	private List<ForumCommentBean> mList;
	private ForumCommentAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forumdetails);
		mList = new ArrayList<ForumCommentBean>();
		
		fb = FinalBitmap.create(ForumDetailsActivity.this);
		
		Intent intent = getIntent();
		
		try {
			bean = ForumBean.createFromJson(new JSONObject(intent.getStringExtra("json")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		init();
		
		myDialog = ProgressDialog.show(ForumDetailsActivity.this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		getComment();
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		getComment();
	}




	/**
	 * The header must be added before getComment sets an adapter, since ListView on older Android
	 * releases rejects headers added after setAdapter.
	 */
	private void init() {
		view = LinearLayout.inflate(ForumDetailsActivity.this, R.layout.item_forumdetails, null);
		title =  (TextView) view.findViewById(R.id.title);
		time =  (TextView) view.findViewById(R.id.time);
		content =  (TextView) view.findViewById(R.id.content);
		image = (ImageView) view.findViewById(R.id.image);
		
		if(bean != null){
			setData();
		}
		
		listview.addHeaderView(view);
	}
	
	private void setData(){
		title.setText(bean.title);
		// createDate must be epoch milliseconds as decimal text for parseLong to accept it.
		time.setText(getDateStr(Long.parseLong(bean.createDate)));
		// The post body is rendered as HTML, so tags in it become styled text.
		content.setText(Html.fromHtml(bean.context));
		// The image path from the post is joined to the server root, and FinalBitmap loads it into
		// the view asynchronously.
		fb.display(image, "http://203.0.113.17:80/"+bean.listImg);
	}
	
	/**
	 * Renders the instant in the device's default time zone as year-month-day with two-digit month
	 * and day, then 24-hour time via %tT, all numeric, so Locale.CHINA does not change the digits.
	 */
	private String getDateStr(long millis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		Formatter ft = new Formatter(Locale.CHINA);
		return ft.format("%1$tY-%1$tm-%1$td %1$tT", cal).toString();
	}
	
	public void left(View v){
		finish();
	}
	
	public void right(View v){
		Intent intent = new Intent(ForumDetailsActivity.this,AddForumCommentActivity.class);
		// The add-comment screen gets only the post id under "forumId".
		intent.putExtra("forumId", bean.id);
		startActivity(intent);
	}
	
	
	private void getComment(){
		AjaxParams params = new AjaxParams();
		params.put("forumId", bean.id);
		System.out.println("params="+params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/forum/interface/myForumComment",
						params, new AjaxCallBack<Object>() {
							@Override
							public void onSuccess(Object t) {
								super.onSuccess(t);
								// Each call dismisses the same dialog created in onCreate,
								// including calls made from onResume.
								myDialog.dismiss();
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(t.toString());	
									System.out.println("json="+jsonObject);
									// A code of 1 means success; any other code leaves mList as it
									// was and only rebinds it.
									if(jsonObject.getInt("code")==1){
										JSONArray array = jsonObject.getJSONArray("result");
										// Clearing first keeps repeated loads from piling up
										// duplicate comments.
										mList.clear();
										for (int i = 0; i < array.length(); i++) {
											ForumCommentBean commentBean = ForumCommentBean.createFromJson(array.getJSONObject(i));
											mList.add(commentBean);
										}
										adapter = new ForumCommentAdapter(ForumDetailsActivity.this,mList);
										listview.setAdapter(adapter);
										
									}else{
										adapter = new ForumCommentAdapter(ForumDetailsActivity.this,mList);
										listview.setAdapter(adapter);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								myDialog.dismiss();
								System.out.println("error="+t.toString());
							}
						});
	}

	
	
}
