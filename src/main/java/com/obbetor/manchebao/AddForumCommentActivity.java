/*
 * Lets a logged-in user write a comment on a forum entry and post it to the server. onCreate picks
 * the endpoint from Applications.type and reads forumId from the launching Intent. The right
 * button checks login and non-blank text, and then send builds the form parameters and posts them.
 * On a success code the activity closes; otherwise the server message is shown.
 */
package com.obbetor.manchebao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obbetor.manchebao.app.Applications;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AddForumCommentActivity extends FinalActivity {
	
	@ViewInject(id = R.id.context)
	EditText context;
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;
	@ViewInject(id = R.id.right, click = "right")
	LinearLayout right;
	private String url;
	private String forumId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_addforumcomment);
		
		// Type 1 selects the driver endpoint and type 2 the shipper endpoint; any other value
		// leaves url null.
		switch (Applications.type) {
		case 1:
			url = "http://203.0.113.10:80/manchebao/forumComment/interface/saveDriverForumComment";
			break;
		case 2:
			url = "http://203.0.113.10:80/manchebao/forumComment/interface/saveShipperForumComment";
			break;
		}
		// This is null if the Intent carries no such extra, and it is sent unchanged as the
		// forumId parameter.
		forumId = getIntent().getStringExtra("forumId");
		
	}
	
	public void left(View v) {
		finish();
	}
	
	public void right(View v) {
		if (Applications.isLogin()) {
			// Text that is empty after trimming, such as three spaces, is rejected with a toast
			// and nothing is sent.
			if (context.getText().toString().trim().equals("")) {
				Toast.makeText(AddForumCommentActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			}
			else {
				send();
			}
		}
		else {
			// finish is not called, so this screen stays beneath LoginActivity and the user can
			// tap again after logging in.
			Intent login = new Intent(this, LoginActivity.class);
			startActivity(login);
		}
	}
	
	/**
	 * Posts the comment for the current forum entry as driver or shipper.
	 */
	private void send() {
		AjaxParams params = new AjaxParams();
		params.put("forumId", forumId);
		// The user id goes under driverId or shipperId to match the endpoint that the same type
		// chose in onCreate.
		switch (Applications.type) {
		case 1:
			params.put("driverId", Applications.user.id);
			break;
		case 2:
			params.put("shipperId", Applications.user.id);
			break;
		}
		params.put("commentContent", context.getText().toString().trim());
		System.out.println("params=" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("json=" + jsonObject);
					if (jsonObject.getInt("code") == 1) {
						Toast.makeText(AddForumCommentActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					else {
						Toast.makeText(AddForumCommentActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("error=" + t.toString());
			}
		});
	}
}
