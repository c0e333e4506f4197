/*
 * Shows a static detail layout; the back button finishes the screen and the call button opens the
 * phone dialer.
 */
package com.obbetor.manchebao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我要找车详情
 * */
public class LookingCarDetailsActivity extends FinalActivity
{
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;

	@ViewInject(id = R.id.call, click = "call")
	Button call;

	@ViewInject(id = R.id.put, click = "put")
	Button put;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lookingcardetails);
	}

	public void left(View v)
	{
		finish();
	}

	public void call(View v)
	{
		// 联系货主
		Uri uri = Uri.parse("tel:00000000000");
		// ACTION_DIAL only opens the dialer with the number filled in and does not place the call,
		// so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

	public void put(View v)
	{
		// 报价
	}
}
