/*
 * Shows the signed-in user's nickname and round avatar, read from the shared Applications.user,
 * and sends taps to the profile, forum, about-us and settings screens. afinal's @ViewInject binds
 * each tappable view to the public method named in its click attribute. Logging out blanks the
 * saved credentials for the current account type and opens the login screen.
 */
package com.obbetor.manchebao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.view.CircularImage;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonCenterActivity extends FinalActivity {
	/**
	 * Each click attribute must match the name of a public method below that takes a View, or the
	 * tap is not wired.
	 */
	@ViewInject(id = R.id.name)
	TextView name;
	@ViewInject(id = R.id.head_img, click = "head_img")
	CircularImage head_img;
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;// 返回
	@ViewInject(id = R.id.myforum, click = "myforum")
	LinearLayout myforum;// 开启论坛
	@ViewInject(id = R.id.exit, click = "exit")
	Button exit;
	@ViewInject(id = R.id.aboutus, click = "aboutus")
	LinearLayout aboutus;
	@ViewInject(id = R.id.setting, click = "setting")
	LinearLayout setting;

	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_person_center);
		fb = FinalBitmap.create(this);
		// The literal text "null" counts as no nickname, so a placeholder label is shown instead.
		if (!Applications.user.nickName.equals("null")) {
			name.setText(Applications.user.nickName);
		}else{
			name.setText("昵称");
		}
		fb.display(head_img, "http://203.0.113.10:80/"
				+ Applications.user.headPortrait);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This repeats the onCreate display so that edits made in PersonInfoActivity show on
		// return; on first launch both run, and the fields are set twice.
		if (!Applications.user.nickName.equals("null")) {
			name.setText(Applications.user.nickName);
		}else{
			name.setText("昵称");
		}
		fb.display(head_img, "http://203.0.113.10:80/"
				+ Applications.user.headPortrait);
	}

	public void left(View v) {
		finish();
	}

	public void head_img(View v) {
		Intent head_img = new Intent(this, PersonInfoActivity.class);
		startActivity(head_img);
	}

	public void myforum(View v) {
		Intent intent = new Intent(this, MyForumActivity.class);
		startActivity(intent);
	}

	public void exit(View v) {
		SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Only types 1 and 2 choose a key suffix; any other type leaves the stored credentials as
		// they are. The keys are overwritten with empty strings, not removed.
		switch (Applications.type) {
		case 1:
			editor.putString("username1", "");
			editor.putString("userpass1", "");
			editor.commit();
			break;

		case 2:
			editor.putString("username2", "");
			editor.putString("userpass2", "");
			editor.commit();
			break;
		}
		Applications.user.id = "";
		Intent exit = new Intent(this, LoginActivity.class);
		startActivity(exit);
		// Finishing here means Back from the login screen does not return to this screen.
		finish();
	}

	public void aboutus(View v) {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}

	public void setting(View v) {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
	}
}
