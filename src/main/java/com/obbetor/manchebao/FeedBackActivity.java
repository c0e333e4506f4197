/*
 * Submits the text of a feedback field for the current user to a driver or shipper endpoint picked
 * in onCreate from Applications.type. The right button shows a cancelable progress dialog and then
 * calls sendData, whose callbacks dismiss it. A code of 1 closes the screen with a success toast;
 * any other code shows the server's msg.
 */
package com.obbetor.manchebao;

import android.app.ProgressDialog;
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

public class FeedBackActivity extends FinalActivity {

	@ViewInject(id = R.id.editText1)
	EditText editText1;

	private String url;
	
	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;
	
	@ViewInject(click = "right", id = R.id.right)
	LinearLayout right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		switch (Applications.type) {
		case 1:
			url = "http://203.0.113.10:80/manchebao/ideaReply/interface/saveDriverIdea";
			break;
		case 2:
			url = "http://203.0.113.10:80/manchebao/ideaReply/interface/saveShipperIdea";
			break;

		default:
			break;
		}
	}

	public void left(View v) {
		finish();
	}
	
	public void right(View v){
		myDialog = ProgressDialog.show(FeedBackActivity.this, "",
				"意见反馈中...", true);
		myDialog.setCancelable(true);
		sendData();
	}

	/**
	 * The id parameter's name follows the role: driverId for type 1, shipperId for type 2, and no
	 * id at all for any other type.
	 */
	private void sendData() {
		AjaxParams params = new AjaxParams();
		switch (Applications.type) {
		case 1:
			params.put("driverId", Applications.user.id);
			break;

		case 2:
			params.put("shipperId", Applications.user.id);
			break;

		default:
			break;
		}
		// The text is trimmed, so input of only spaces is sent as an empty string.
		params.put("idea", editText1.getText().toString().trim());
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				myDialog.dismiss();
				System.out.println("=" + t.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(t.toString());
					if (jsonObject.getInt("code") == 1) {
						finish();
						Toast.makeText(FeedBackActivity.this, "意见提交成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(FeedBackActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				myDialog.dismiss();
				System.out.println("error=" + t.toString());
			}
		});
	}
	
	/**
	 * Assigned in right just before sendData, so both request callbacks find it non-null.
	 */
	private ProgressDialog myDialog = null;

}
