/*
 * Collects a shipment posting and sends it to the server. The start and end places come from a
 * three-level area picker that cascades through two network lookups, the date comes from three
 * number pickers, goods type, truck type and truck length come from grid dialogs, and the goods
 * photo comes from the camera or an album followed by a crop screen. The lookup lists are loaded
 * once into static lists on Applications and shared by the dialogs. On submit the fields are
 * validated and packed into the shared params on a worker thread, and then mHandler posts them and
 * closes the screen on success.
 */
package com.obbetor.manchebao;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.adapter.AreaAdapter;
import com.obbetor.manchebao.adapter.GridViewAdapter;
import com.obbetor.manchebao.adapter.GridViewAdapter3;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.AreaBean;
import com.obbetor.manchebao.bean.Length;
import com.obbetor.manchebao.bean.StyleOfGoods;
import com.example.upload.CropImageActivity;
import com.example.upload.TestPicActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own NumberPicker formatter for all three date pickers, and it is the value
 * and scroll listener for the month picker only.
 */
public class DeliveryActivity extends FinalActivity implements NumberPicker.OnValueChangeListener,
		NumberPicker.OnScrollListener, NumberPicker.Formatter {
	/**
	 * The click attribute routes a tap on the bound view to the public method of the same name
	 * below, which takes a View.
	 */
	@ViewInject(id = R.id.choose_date, click = "choose_date")
	LinearLayout choose_date;
	@ViewInject(id = R.id.choose_img, click = "choose_img")
	LinearLayout choose_img;
	@ViewInject(id = R.id.choose_xiangshi, click = "choose_xiangshi")
	LinearLayout choose_xiangshi;
	@ViewInject(id = R.id.choose_length, click = "choose_length")
	LinearLayout choose_length;
	@ViewInject(id = R.id.choose_style, click = "choose_style")
	LinearLayout choose_style;
	@ViewInject(id = R.id.choose_startplace, click = "choose_startplace")
	LinearLayout choose_startplace;
	@ViewInject(id = R.id.choose_endplace, click = "choose_endplace")
	LinearLayout choose_endplace;
	@ViewInject(id = R.id.submit, click = "submit")
	Button submit;
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;
	@ViewInject(id = R.id.start_place)
	TextView start_place;
	@ViewInject(id = R.id.end_place)
	TextView end_place;
	@ViewInject(id = R.id.time)
	TextView time;
	@ViewInject(id = R.id.style)
	TextView style;
	@ViewInject(id = R.id.car_style)
	TextView car_style;
	@ViewInject(id = R.id.car_width)
	TextView car_width;
	@ViewInject(id = R.id.goods_img)
	ImageView goods_img;
	@ViewInject(id = R.id.remark)
	EditText remark;
	@ViewInject(id = R.id.price)
	EditText price;
	@ViewInject(id = R.id.weight)
	EditText weight;

	/**
	 * dialog2 is reassigned by both showDialog2 and showPhotoDialog, so onActivityResult dismisses
	 * whichever of the two was created last.
	 */
	private Dialog dialog;
	private Dialog dialog1;
	private Dialog dialog2;
	private Dialog dialog3;
	private Dialog dialog4;
	private GridViewAdapter gridviewAdapter1;
	private GridViewAdapter gridviewAdapter2;
	private GridViewAdapter3 gridviewAdapter3;

	private static final double EARTH_RADIUS = 6378.137;
	/**
	 * Kept apart from request codes 1 (album) and 2 (camera) so onActivityResult can tell the crop
	 * result from the source picks.
	 */
	public static final int REQ_CODE_PHOTO_CROP = 102;
	/**
	 * Source image paths handed to the crop screen: path1 holds the album result and path2 the
	 * camera file.
	 */
	private String path1;
	private String path2;
	private Bitmap photo;

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delivery);
		// Both lists must exist before the address dialog opens, because its click handlers call
		// size() and clear() on them.
		bList = new ArrayList<>();
		cList = new ArrayList<>();
		// Prefills the date field with today as year-month-day with two-digit month and day, so
		// the date check in submit passes unless the text is cleared.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new Date());
		time.setText(date);
		// The lookup lists are static and outlive this screen, so the fetch runs only while the
		// area list is empty; the same response also fills the goods, truck type and length lists.
		if (Applications.list0.size() <= 0) {
			getInfo();
		}
	}

	public void left(View v) {
		finish();
	}

	public void submit(View v) {
		// Checks run in order and stop at the first gap with a toast. An address string is set
		// only once a county is picked, so choosing just a province or city still counts as
		// missing. Price, remark and the three optional dialog choices are not required.
		if (addressString1.equals("")) {
			Toast.makeText(this, "请选择始发地址", Toast.LENGTH_SHORT).show();
		} else if (addressString2.equals("")) {
			Toast.makeText(this, "请选择终点地址", Toast.LENGTH_SHORT).show();
		} else if (time.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请选择发货日期", Toast.LENGTH_SHORT).show();
		} else if (weight.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请输入货物重量", Toast.LENGTH_SHORT).show();
		} else if (goodsPhotoIo.equals("")) {
			Toast.makeText(this, "请上传货物图片", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog can be cancelled by the user, and it is dismissed in both the
			// success and failure callbacks of the post in mHandler.
			myDialog = ProgressDialog.show(DeliveryActivity.this, "", "业务发布中...", true);
			myDialog.setCancelable(true);
			delivery();
		}
	}

	public void choose_date(View v) {
		showTimeDialog();
	}

	public void choose_img(View v) {
		showPhotoDialog();
	}

	public void choose_xiangshi(View v) {
		showDialog1();
	}

	public void choose_length(View v) {
		showDialog3();
	}

	public void choose_style(View v) {
		showDialog2();
	}

	public void choose_startplace(View v) {
		addressType = 1;
		showDialog();
	}

	public void choose_endplace(View v) {
		addressType = 2;
		showDialog();
	}

	/**
	 * Each stays empty until its dialog is used; an unused one is sent as an empty string.
	 */
	private String goodsTypeId = "";
	private String truckTypeId = "";
	private String truckLengthId = "";
	private ProgressDialog myDialog;
	private String goodsPhotoIo = "";
	private AjaxParams params;

	private void delivery() {
		// params is assigned before the thread starts, and the handler later reads this same field
		// when it posts, so the two steps share one object.
		params = new AjaxParams();
		new Thread() {

			@Override
			public void run() {
				// The start and end places are sent as the city name followed by the county name;
				// the province names in a1 and b1 are shown on screen but not sent.
				params.put("startPlace", a2 + a3);
				params.put("endPlace", b2 + b3);
				// Sent as latitude and longitude joined by a comma, for example "30.5,114.3".
				params.put("location", Applications.lat + "," + Applications.lng);
				params.put("pay", price.getText().toString().trim());
				params.put("sendDate", time.getText().toString().trim());
				params.put("goodsTypeId", goodsTypeId);
				params.put("goodsWeight", weight.getText().toString().trim());
				// If the file cannot be opened, the exception is caught and the photo field is
				// left out, and the request is still sent with the rest.
				try {
					params.put("goodsPhotoIo", new File(goodsPhotoIo));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				params.put("truckTypeId", truckTypeId);
				params.put("truckLengthId", truckLengthId);
				params.put("remark", remark.getText().toString().trim());
				params.put("shipperId", Applications.user.id);
				System.out.println("params==" + params.toString());
				// Message 0 is handled by mHandler, which was created with the activity on the
				// main thread, so the network post starts from there once all fields are in
				// params.
				mHandler.sendMessage(mHandler.obtainMessage(0));
			}

		}.start();

	}

	private NumberPicker picker1;
	private NumberPicker picker2;
	private NumberPicker picker3;
	private TextView sure;
	private TextView cancle;
	private Dialog dialog5 = null;

	private void showTimeDialog() {
		dialog5 = new Dialog(this, R.style.dialog);
		View dialogView4 = getLayoutInflater().inflate(R.layout.timepcker_item, null);
		System.out.println("===========" + Applications.screenWidth);
		System.out.println("===========" + Applications.screenHeight);
		// The dialog is three quarters of the screen wide; a screen width of 1080 gives 810.
		dialogView4.setLayoutParams(new ActionBar.LayoutParams(Applications.screenWidth * 3 / 4,
				ActionBar.LayoutParams.WRAP_CONTENT));
		picker1 = (NumberPicker) dialogView4.findViewById(R.id.picker1);
		picker2 = (NumberPicker) dialogView4.findViewById(R.id.picker2);
		picker3 = (NumberPicker) dialogView4.findViewById(R.id.picker3);
		sure = (TextView) dialogView4.findViewById(R.id.sure);
		cancle = (TextView) dialogView4.findViewById(R.id.cancle);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Pads the month and day to two digits, so month 3 and day 7 produce "-03-07"
				// after the year; values of 10 or more are used as they are.
				String s;
				if (picker2.getValue() > 0 && picker2.getValue() < 10)
					s = picker1.getValue() + "-" + "0" + picker2.getValue();
				else
					s = picker1.getValue() + "-" + picker2.getValue();
				if (picker3.getValue() > 0 && picker3.getValue() < 10)
					s += "-" + "0" + picker3.getValue();
				else
					s += "-" + picker3.getValue();
				time.setText(s);
				dialog5.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog5.dismiss();
			}
		});
		// Must run after the three pickers are looked up above, since it configures them.
		initPicker();
		dialog5.setContentView(dialogView4);
		dialog5.show();
	}

	/**
	 * Years range from 1900 to 2100, and the pickers start on today. The day limit is set from the
	 * current month before the day value, so that setValue is clamped to a valid day.
	 */
	private void initPicker() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);

		picker1.setFormatter(this);
		picker1.setMaxValue(2100);
		picker1.setMinValue(1900);
		picker1.setValue(year);

		picker2.setFormatter(this);
		picker2.setOnValueChangedListener(this);
		picker2.setOnScrollListener(this);
		picker2.setMaxValue(12);
		picker2.setMinValue(1);
		picker2.setValue(month);

		picker3.setFormatter(this);
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			picker3.setMaxValue(31);
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			picker3.setMaxValue(30);
			break;
		case 2:
			// Gregorian leap rule: 2024 gives 29 (divisible by 4, not by 100), 1900 gives 28
			// (divisible by 100 but not 400), and 2000 gives 29 (divisible by 400).
			picker3.setMaxValue(year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28);
			break;

		}
		picker3.setMinValue(1);
		picker3.setValue(day);
	}

	@Override
	public String format(int value) {
		String tmpStr = String.valueOf(value);
		if (value < 10) {
			tmpStr = "0" + tmpStr;
		}
		return tmpStr;
	}

	@Override
	public void onScrollStateChange(NumberPicker arg0, int scrollState) {
		switch (scrollState) {
		case NumberPicker.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}

	@Override
	public void onValueChange(NumberPicker arg0, int oldVal, int newVal) {
		switch (newVal) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			picker3.setMaxValue(31);
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			picker3.setMaxValue(30);
			break;
		case 2:
			int year = picker1.getValue();
			picker3.setMaxValue(year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? 29 : 28);
			break;

		}
	}

	/**
	 * The full place text for each end, set only when a county is tapped; submit treats an empty
	 * string as not chosen.
	 */
	public String addressString1 = "";
	public String addressString2 = "";
	public String start_lat = "";
	public String start_lng = "";
	public String end_lat = "";
	public String end_lng = "";

	private AreaAdapter areaAdapter1;
	private AreaAdapter areaAdapter2;
	private AreaAdapter areaAdapter3;
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	private List<AreaBean> bList;
	private List<AreaBean> cList;

	/**
	 * The province, city and county names for the start place (a1 to a3) and the end place (b1 to
	 * b3), filled level by level as the user taps in the address dialog.
	 */
	private String a1 = "";
	private String a2 = "";
	private String a3 = "";
	private String b1 = "";
	private String b2 = "";
	private String b3 = "";

	/**
	 * A single cascading dialog serves both ends, and addressType, set by the caller to 1 for
	 * start or 2 for end, decides which set of names each tap writes. With addressType 0 the taps
	 * only drive the lookups.
	 */
	private void showDialog() {
		dialog4 = new Dialog(this, R.style.dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_address, null);
		listView1 = (ListView) dialogView.findViewById(R.id.privonce);
		listView2 = (ListView) dialogView.findViewById(R.id.city);
		listView3 = (ListView) dialogView.findViewById(R.id.country);
		areaAdapter1 = new AreaAdapter(this, Applications.list0);
		listView1.setAdapter(areaAdapter1);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// selectIndex marks the tapped row so the adapter can highlight it once notified.
				areaAdapter1.selectIndex = arg2;
				areaAdapter1.notifyDataSetChanged();
				// Clears the city and county lists left from an earlier province. The adapters
				// cannot be null here, because the lists are only filled in the same callbacks
				// that create those adapters.
				if (bList.size() > 0) {
					bList.clear();
					areaAdapter2.notifyDataSetChanged();
				}
				if (cList.size() > 0) {
					cList.clear();
					areaAdapter3.notifyDataSetChanged();
				}

				switch (addressType) {
				case 1:
					a1 = Applications.list0.get(arg2).className;
					break;
				case 2:
					b1 = Applications.list0.get(arg2).className;
					break;
				default:
					break;
				}

				// Starts an asynchronous lookup that replaces bList and rebuilds the city list
				// when the response arrives.
				getCity(Applications.list0.get(arg2).classId);
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				areaAdapter2.selectIndex = arg2;
				areaAdapter2.notifyDataSetChanged();

				switch (addressType) {
				case 1:
					// The position indexes bList because the city list view shows areaAdapter2,
					// which is built over bList.
					a2 = bList.get(arg2).className;
					break;
				case 2:
					b2 = bList.get(arg2).className;
					break;
				default:
					break;
				}

				// Loads the counties of the tapped city into cList through the same endpoint that
				// getCity uses.
				getCountry(bList.get(arg2).classId);
			}
		});
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				areaAdapter3.selectIndex = arg2;
				areaAdapter3.notifyDataSetChanged();

				switch (addressType) {
				case 1:
					a3 = cList.get(arg2).className;
					// The assignment inside setText also stores the joined province, city and
					// county text, which is what submit checks.
					start_place.setText(addressString1 = a1 + a2 + a3);
					break;
				case 2:
					b3 = cList.get(arg2).className;
					end_place.setText(addressString2 = b1 + b2 + b3);
					break;
				default:
					break;
				}

				// The dialog closes only at the third level, so a half-finished pick leaves the
				// previous address text in place.
				dialog4.dismiss();
			}
		});
		dialog4.setContentView(dialogView);
		dialog4.show();
	}

	/**
	 * Lists the goods types from Applications.list1, filled by getInfo. The dialog is built new
	 * each time, so an earlier pick is not highlighted.
	 */
	private void showDialog1() {
		dialog1 = new Dialog(this, R.style.dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1 = (TextView) dialogView.findViewById(R.id.textView1);
		GridView gridView = (GridView) dialogView.findViewById(R.id.gridView1);
		textView1.setText("请选择货物类型");
		gridviewAdapter1 = new GridViewAdapter(this, Applications.list1);
		gridView.setAdapter(gridviewAdapter1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The id is what gets sent to the server, and the type text is only displayed.
				goodsTypeId = Applications.list1.get(arg2).id;
				style.setText(Applications.list1.get(arg2).type);
				dialog1.dismiss();
			}
		});
		dialog1.setContentView(dialogView);
		dialog1.show();
	}

	private void showDialog2() {
		dialog2 = new Dialog(this, R.style.dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1 = (TextView) dialogView.findViewById(R.id.textView1);
		GridView gridView = (GridView) dialogView.findViewById(R.id.gridView1);
		textView1.setText("选择需要的车型（推荐填写）");
		gridviewAdapter2 = new GridViewAdapter(this, Applications.list2);
		gridView.setAdapter(gridviewAdapter2);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The truck type text is shown on screen, and its id is kept for the truckTypeId
				// field in delivery.
				car_style.setText(Applications.list2.get(arg2).type);
				truckTypeId = Applications.list2.get(arg2).id;
				dialog2.dismiss();
			}
		});
		dialog2.setContentView(dialogView);
		dialog2.show();
	}

	private void showDialog3() {
		dialog3 = new Dialog(this, R.style.dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1 = (TextView) dialogView.findViewById(R.id.textView1);
		GridView gridView = (GridView) dialogView.findViewById(R.id.gridView1);
		textView1.setText("选择需要的车长（推荐填写）");
		gridviewAdapter3 = new GridViewAdapter3(this, Applications.list3);
		gridView.setAdapter(gridviewAdapter3);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Shows the chosen length with a unit suffix and keeps its id for truckLengthId.
				car_width.setText(Applications.list3.get(arg2).length + "米");
				truckLengthId = Applications.list3.get(arg2).id;
				dialog3.dismiss();
			}
		});
		dialog3.setContentView(dialogView);
		dialog3.show();
	}

	/**
	 * The response's result is an array of four arrays, read by position: areas, goods types,
	 * truck types and truck lengths. Each is appended to the matching static list on Applications.
	 */
	private void getInfo() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/order/interface/getInfos", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					int code = jsonObject.getInt("code");
					// Only code 1 is parsed; any other code leaves the lists as they were, with no
					// message to the user.
					if (code == 1) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						JSONArray array = jsonArray.getJSONArray(0);
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								AreaBean areaBean = AreaBean.createFromJson(array.getJSONObject(i));
								Applications.list0.add(areaBean);
							}
						}
						array = jsonArray.getJSONArray(1);
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								StyleOfGoods goods = StyleOfGoods.createFromJson(array.getJSONObject(i));
								Applications.list1.add(goods);
							}
						}
						array = jsonArray.getJSONArray(2);
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								StyleOfGoods truckType = StyleOfGoods.createFromJson(array.getJSONObject(i));
								Applications.list2.add(truckType);
							}
						}
						array = jsonArray.getJSONArray(3);
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								Length length = Length.createFromJson(array.getJSONObject(i));
								Applications.list3.add(length);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// A failure is only logged, and the lists stay empty, so onCreate tries again the
				// next time this screen opens.
				System.out.println("我要发货接口error=" + t.toString());
			}
		});
	}

	/**
	 * The camera option writes to temp.png at the root of external storage under request code 2,
	 * and the album option opens TestPicActivity under request code 1; both end up in
	 * onActivityResult.
	 */
	private void showPhotoDialog() {
		dialog2 = new Dialog(this, R.style.dialog);
		View dialogView2 = getLayoutInflater().inflate(R.layout.dialog_photo, null);
		TextView choose_by_camera = (TextView) dialogView2.findViewById(R.id.choose_by_camera);
		TextView choose_from_album = (TextView) dialogView2.findViewById(R.id.choose_from_album);
		choose_by_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The camera path is offered only while external storage is mounted, since the
				// photo is written there; otherwise a toast is shown.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");// 设置Action为拍照
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.png")));// 将拍取的照片保存到指定URI
					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(DeliveryActivity.this, "SD卡空间不足", Toast.LENGTH_LONG).show();
				}
			}
		});
		choose_from_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent choose_from_album = new Intent(DeliveryActivity.this, TestPicActivity.class);
				startActivityForResult(choose_from_album, 1);
			}
		});
		dialog2.setContentView(dialogView2);
		dialog2.show();
	}

	/**
	 * Both sources lead to CropImageActivity under REQ_CODE_PHOTO_CROP, the camera only once a photo
	 * was taken. Its "path" extra becomes goodsPhotoIo. A null data leaves the previous photo and
	 * path unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// dismiss runs even when the album returns nothing, so the photo dialog closes in both
			// outcomes.
			dialog2.dismiss();
			if (data != null) {
				path1 = data.getStringExtra("path");
				Intent intent = new Intent(DeliveryActivity.this, CropImageActivity.class);
				intent.putExtra("path", path1);
				startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
			}
			break;
		case 2:
			dialog2.dismiss();
			if (resultCode == RESULT_OK) {
				// The camera returns no path, so the file location given in EXTRA_OUTPUT is
				// rebuilt here.
				path2 = Environment.getExternalStorageDirectory() + "/" + "temp.png";
				Intent intent = new Intent(DeliveryActivity.this, CropImageActivity.class);
				intent.putExtra("path", path2);
				startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
			}
			break;
		case REQ_CODE_PHOTO_CROP:
			if (data != null) {
				String path = data.getStringExtra("path");
				photo = BitmapFactory.decodeFile(path);
				goods_img.setImageBitmap(photo);
				System.out.println("path1==============" + path);
				goodsPhotoIo = path;
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Each successful response clears bList and rebuilds the city adapter, so only the last
	 * province's cities remain. A failure leaves the list as it was.
	 */
	private void getCity(String id) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/cityArea/interface/listMyArea", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("=" + jsonObject);
					int code = jsonObject.getInt("code");
					if (code == 1) {
						bList.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								AreaBean areaBean = AreaBean.createFromJson(jsonArray.getJSONObject(i));
								bList.add(areaBean);
							}
						}
						areaAdapter2 = new AreaAdapter(DeliveryActivity.this, bList);
						listView2.setAdapter(areaAdapter2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("=" + t.toString());
			}
		});
	}

	/**
	 * Uses the same endpoint as getCity and differs only in filling cList and the county list.
	 */
	private void getCountry(String id) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/cityArea/interface/listMyArea", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("=" + jsonObject);
					int code = jsonObject.getInt("code");
					if (code == 1) {
						cList.clear();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								AreaBean areaBean = AreaBean.createFromJson(jsonArray.getJSONObject(i));
								cList.add(areaBean);
							}
						}
						areaAdapter3 = new AreaAdapter(DeliveryActivity.this, cList);
						listView3.setAdapter(areaAdapter3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("=" + t.toString());
			}
		});
	}

	private int type;
	/**
	 * Stays 0 until a start or end row is tapped, and keeps the last value afterwards.
	 */
	private int addressType = 0;
	/**
	 * Created on the main thread with the activity, so the post and its callbacks start from the
	 * main thread even though delivery builds params on a worker. Only message 0 has an action.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				FinalHttp fh = new FinalHttp();
				fh.post("http://203.0.113.17:80/manchebao/order/interface/save", params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The dialog is dismissed before parsing, so a malformed reply still
						// closes the progress dialog.
						myDialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							System.out.println("我要发货接口=" + jsonObject);
							int code = jsonObject.getInt("code");
							// Code 1 shows a success toast and closes the screen. Code 2 shows a
							// toast that identity verification is still pending, and the screen
							// stays open. Any other code gives no message.
							if (code == 1) {
								Toast.makeText(DeliveryActivity.this, "发货成功", Toast.LENGTH_SHORT).show();
								finish();
							} else if (code == 2)
								Toast.makeText(DeliveryActivity.this, "身份验证还未审核通过", Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						myDialog.dismiss();
						System.out.println("我要发货接口error=" + t.toString());
					}
				});

				break;
			default:
				break;
			}

		}
	};

}
