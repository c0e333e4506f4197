/*
 * Fetches a text block with an HTTP GET and shows it in a TextView. onCreate shows a cancelable
 * progress dialog and then calls adoutuUs. The request callbacks run after the response arrives
 * and dismiss that dialog on both success and failure.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends FinalActivity {
	
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;
	@ViewInject(id = R.id.text)
	TextView text;
	private String content;
	private ProgressDialog myDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutus);
		// The dialog must be created before adoutuUs runs, because both callbacks call dismiss on
		// myDialog.
		myDialog = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog.setCancelable(true);
		
		adoutuUs();
	}
	
	public void left(View v) {
		finish();
	}
	
	/**
	 * Loads the "about us" text from the server and shows it.
	 */
	private void adoutuUs() {
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/order/interface/aboutUs", new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("关于我们接口=" + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// A code of 1 means success, and the text to show is in result. Any other code
					// shows the server's msg as a toast. A JSON parse error only prints a stack
					// trace and leaves the view unchanged.
					if (jsonObject.getInt("code") == 1) {
						content = jsonObject.getString("result");
						text.setText(content);
					}
					else {
						Toast.makeText(AboutUsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("关于我们接口error=" + t.toString());
			}
		});
	}
}
