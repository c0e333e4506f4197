/*
 * Holds process-wide state in static fields: screen size, a MAC address string, login state, a
 * flag, a position, a string list and references to a RadioGroup and a TabHost. Each accessor only
 * reads or replaces its field, with no checks or synchronization, so the last setter call wins for
 * every reader.
 */
package com.example.upload;

import android.widget.RadioGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

public class AppFlag {
	/**
	 * Getters return 720 by 1280 until setPhoneWidth and setPhoneHeight are called.
	 */
	private static int phoneWidth = 720;
	private static int phoneHeight = 1280;
	private static String macAddress = null;
	/**
	 * This is a boxed Boolean, so setIs_login accepts null, and unboxing that null from
	 * getIs_login into a boolean throws NullPointerException.
	 */
	private static Boolean is_login = false;
	private static int flag=-1;
	private static RadioGroup radioGroup;
	private static TabHost tabHost;
	public static Boolean is_same=false;
	private static List<String> list=new ArrayList<String>();
	private static int position;
	public static int getPosition() {
		return position;
	}
	public static void setPosition(int position) {
		AppFlag.position = position;
	}
	/**
	 * Returns the stored list itself rather than a copy, so a caller's changes are seen by every
	 * other reader.
	 */
	public static List<String> getList() {
		return list;
	}
	public static void setList(List<String> list) {
		AppFlag.list = list;
	}
	public static int getFlag() {
		return flag;
	}
	public static void setFlag(int flag) {
		AppFlag.flag = flag;
	}
	public static Boolean getIs_login() {
		return is_login;
	}
	public static void setIs_login(Boolean is_login) {
		AppFlag.is_login = is_login;
	}
	public static String getMacAddress() {
		return macAddress;
	}
	public static void setMacAddress(String macAddress) {
		AppFlag.macAddress = macAddress;
	}
	public static int getPhoneWidth() {
		return phoneWidth;
	}
	public static void setPhoneWidth(int phoneWidth) {
		AppFlag.phoneWidth = phoneWidth;
	}
	public static RadioGroup getRadioGroup() {
		return radioGroup;
	}
	public static void setRadioGroup(RadioGroup radioGroup) {
		AppFlag.radioGroup = radioGroup;
	}
	public static TabHost getTabHost() {
		return tabHost;
	}
	public static void setTabHost(TabHost tabHost) {
		AppFlag.tabHost = tabHost;
	}
	public static int getPhoneHeight() {
		return phoneHeight;
	}
	public static void setPhoneHeight(int phoneHeight) {
		AppFlag.phoneHeight = phoneHeight;
	}
	

}
