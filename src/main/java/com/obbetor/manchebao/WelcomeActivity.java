/*
 * Start screen where the user picks a role: each button stores a role code in the shared
 * Applications.type field and opens MainActivity, with owner_cargo storing 2 and driver storing 1.
 */
package com.obbetor.manchebao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obbetor.manchebao.app.Applications;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 启动界面：选择货主或司机
 */
public class WelcomeActivity extends FinalActivity {

	@ViewInject(click="owner_cargo",id=R.id.owner_cargo)
	TextView owner_cargo;
	@ViewInject(click="driver",id=R.id.driver)
	TextView driver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
	}

	/**
	 * 货主
	 */
	public void owner_cargo(View v){
		start(2);
	}

	/**
	 * 司机
	 */
	public void driver(View v){
		start(1);
	}

	/**
	 * The type is written before MainActivity starts; this screen does not finish, so Back returns
	 * to it.
	 */
	private void start(int type){
		Applications.type = type;
		startActivity(new Intent(this, MainActivity.class));
	}
}
