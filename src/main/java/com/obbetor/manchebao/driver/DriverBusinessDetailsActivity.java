/*
 * Static details screen: it only inflates its layout and closes when the injected left view is
 * tapped, and it neither receives nor loads any data.
 */
package com.obbetor.manchebao.driver;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.obbetor.manchebao.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DriverBusinessDetailsActivity extends FinalActivity {

	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverbusinessdetails);
	}

	public void left(View v) {
		finish();
	}
}
