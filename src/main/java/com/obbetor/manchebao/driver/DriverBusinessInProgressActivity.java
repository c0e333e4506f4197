/*
 * Shows a list of driver business rows and opens DriverBusinessDetailsActivity when one is tapped.
 * The rows come from DriverBusinessBean objects built with their default constructor in init, not
 * from any request. The click handler passes no extras, so every row leads to the same details
 * screen.
 */
package com.obbetor.manchebao.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.adapter.DriverBusinessAdapter;
import com.obbetor.manchebao.bean.DriverBusinessBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DriverBusinessInProgressActivity extends FinalActivity {

	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;

	@ViewInject(id = R.id.list_driverbusinessmanager)
	ListView list_driverbusinessmanager;

	private List<DriverBusinessBean> mList;
	private DriverBusinessAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverbusinessinprogress);
		// init uses the ListView from the inflated layout, so it must follow setContentView.
		init();
	}

	public void left(View v) {
		finish();
	}

	private void init() {
		mList = new ArrayList<DriverBusinessBean>();
		// Fixed count: the adapter always gets exactly six rows.
		for (int i = 0; i < 6; i++) {
			mList.add(new DriverBusinessBean());
		}
		adapter = new DriverBusinessAdapter(this, mList);
		list_driverbusinessmanager.setAdapter(adapter);

		list_driverbusinessmanager
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(
								DriverBusinessInProgressActivity.this,
								DriverBusinessDetailsActivity.class);
						startActivity(intent);
					}
				});
	}
}
