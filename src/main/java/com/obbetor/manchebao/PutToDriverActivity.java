/*
 * A form screen for sending one cargo offer to the driver whose id arrives in the launching
 * intent. The user picks start and end addresses through a three-level list dialog, a date, goods
 * type, truck type and length, and a cropped goods photo, then types weight, price and remark.
 * Reference lists live in static lists on Applications and are fetched once by getInfo. The
 * address dialog loads each lower level from the server as the level above is tapped, and
 * addressType decides whether the picks fill the start or the end fields. On submit, delivery
 * builds the request on a worker thread and hands off to mHandler, which posts it from the main
 * thread.
 */
package com.obbetor.manchebao;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

public class PutToDriverActivity extends FinalActivity implements View.OnClickListener{
	private ProgressDialog	myDialog = null;
	private ProgressDialog	myDialog1 = null;
	/**
	 * dialog2 is assigned by both showDialog2 and showPhotoDialog, so onActivityResult dismisses
	 * whichever of the two was opened last.
	 */
	private Dialog dialog,dialog1,dialog2,dialog3,dialog4;
	@ViewInject(id=R.id.start_place)
	TextView start_place;
	@ViewInject(id=R.id.end_place)
	TextView end_place;
	@ViewInject(id=R.id.car_width)
	TextView car_width;
	@ViewInject(id=R.id.remark)
	EditText remark;
	@ViewInject(id=R.id.weight)
	EditText weight;
	@ViewInject(id=R.id.style)
	TextView style;
	@ViewInject(id=R.id.car_style)
	TextView car_style;
	@ViewInject(id=R.id.time)
	TextView time;
	@ViewInject(id=R.id.price)
	EditText price;
	@ViewInject(id=R.id.goods_img)
	ImageView goods_img;
	@ViewInject(click = "left",id=R.id.left)
	LinearLayout left;
	@ViewInject(click="submit",id=R.id.submit)
	Button submit;
	@ViewInject(click = "choose_date",id=R.id.choose_date)
	LinearLayout choose_date;	
	@ViewInject(click = "choose_img",id=R.id.choose_img)
	LinearLayout choose_img;
	@ViewInject(click = "choose_xiangshi",id=R.id.choose_xiangshi)
	LinearLayout choose_xiangshi;
	@ViewInject(click = "choose_length",id=R.id.choose_length)
	LinearLayout choose_length;
	@ViewInject(click = "choose_style",id=R.id.choose_style)
	LinearLayout choose_style;
	@ViewInject(click = "choose_startplace",id=R.id.choose_startplace)
	LinearLayout choose_startplace;
	@ViewInject(click = "choose_endplace",id=R.id.choose_endplace)
	LinearLayout choose_endplace;
	private GridViewAdapter gridviewAdapter1,gridviewAdapter2;
	private GridViewAdapter3 gridviewAdapter3;
	/**
	 * Null when the launching intent carries no driverId extra. It is sent unchanged as the
	 * driverId parameter.
	 */
	private String driverId;
	private int type;
	/**
	 * A field rather than a local, so the handler's case 0 posts the same object that delivery's
	 * worker thread filled.
	 */
	private AjaxParams params;
	
	/**
	 * Kept apart from request codes 1 (album) and 2 (camera) so onActivityResult can tell the crop
	 * step from the pick step.
	 */
	public static final int REQ_CODE_PHOTO_CROP = 102;
	private String	path1,path2;
	private Bitmap photo;
	//地址
	private AreaAdapter areaAdapter1,areaAdapter2,areaAdapter3;
	/**
	 * Hold the cities and counties shown in the open address dialog. Each fetch clears and refills
	 * its list, so a tapped row index always matches the adapter built from that list.
	 */
	private List<AreaBean> bList,cList;
	private ListView listView1,listView2,listView3;
	
	// 定位参数
    private static final double EARTH_RADIUS = 6378.137;		//地球半径
	/**
	 * Set only when a county is tapped, so an address stays empty until all three levels are
	 * chosen, and submit checks for that.
	 */
	public String addressString1 = "";
	public String addressString2 = "";
    public String start_lat = "";		//纬度
	public String start_lng = "";		//经度
	public String end_lat = "";			//纬度
	public String end_lng = "";			//经度
	/**
	 * Empty until picked. submit requires only goodsPhotoIo, which holds the cropped image's file
	 * path, so the three ids may be sent empty.
	 */
	private String goodsTypeId = "";
	private String truckTypeId = "";
	private String truckLengthId = "";
	private String goodsPhotoIo = "";
	/**
	 * 1 routes list taps to the start fields and 2 to the end fields. The choose_ handlers set it
	 * before opening the dialog; at 0 a tap changes no fields.
	 */
	private int addressType = 0;
	/**
	 * Filled one level at a time by the address list taps. The shown text joins all three levels,
	 * while the request sends only city and county.
	 */
	private String startProvince = "";
	private String startCity = "";
	private String startCountry = "";
	private String endProvince = "";
	private String endCity = "";
	private String endCountry = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_puttodriver);
		// Read once. Each PutToDriverActivity instance is bound to a single target driver.
		driverId = getIntent().getStringExtra("driverId");	
		
		bList = new ArrayList<AreaBean>();
		cList = new ArrayList<AreaBean>();
		// Pre-fills today in the same yyyy-MM-dd shape that getDate writes, so sendDate has one
		// format whichever way it was set.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		String date = sDateFormat.format(new Date());  
		time.setText(date);
		// The lists are static and getInfo appends without clearing, so fetching only while list0
		// is empty keeps repeated visits from duplicating entries. Only list0 is tested.
		if(Applications.list0.size()<=0){
			getInfo();
		}
	}
	@Override
	public void onClick(View v) {
	}
	public void left(View v){
		finish();
	}
	public void submit(View v){
		// Checks run in order and only the first failure is reported. Price, goods type, truck
		// type, length and remark are not checked.
		if(addressString1.equals("")){
			Toast.makeText(PutToDriverActivity.this, "请选择始发地址", Toast.LENGTH_SHORT).show();
		}else if(addressString2.equals("")){
			Toast.makeText(PutToDriverActivity.this, "请选择终点地址", Toast.LENGTH_SHORT).show();
		}else if(time.getText().toString().trim().equals("")){
			Toast.makeText(PutToDriverActivity.this, "请选择发货日期", Toast.LENGTH_SHORT).show();
		}else if(weight.getText().toString().trim().equals("")){
			Toast.makeText(PutToDriverActivity.this, "请输入货物重量", Toast.LENGTH_SHORT).show();
		}else if(goodsPhotoIo.equals("")){
			Toast.makeText(PutToDriverActivity.this, "请上传货物图片", Toast.LENGTH_SHORT).show();
		}else{
			// Dismissed in both the success and failure callbacks of the post in mHandler.
			myDialog = ProgressDialog.show(this, "", "推送货源中...", true); // 第四个参数表示进度是否不确定
			myDialog.setCancelable(true);// 设置进度对话框可取消
			delivery();
		}
		
	}
	
	public void choose_date(View v){
		getDate();
	}
	public void choose_img(View v){
		showPhotoDialog();
	}
	public void choose_xiangshi(View v){
		showDialog1();
	}
	public void choose_length(View v){
		showDialog3();
	}
	public void choose_style(View v){
		showDialog2();		
	}
	public void choose_startplace(View v){
		// addressType must be set before showDialog, because the dialog's click listeners read it
		// at tap time.
		addressType = 1;
		showDialog();		
	}
	public void choose_endplace(View v){
		addressType = 2;
		showDialog();		
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and its toasts and finish calls touch the UI. Only what 0 is handled.
	 */
	private Handler mHandler = new Handler(){

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0:
				FinalHttp fh = new FinalHttp();
				fh.post("http://203.0.113.10:80/manchebao/order/interface/saveByDriverPublish", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					// Dismissed before parsing, so the spinner closes on any reply, even one that
					// fails to parse.
					myDialog.dismiss();
				    try {
						JSONObject jsonObject = new JSONObject(t.toString());
						System.out.println("推送货源接口="+jsonObject);
						int code = jsonObject.getInt("code");
						// Only code 1 shows success and closes the screen. Any other code leaves
						// the form open with no message, and a JSON parse error shows the failure
						// toast.
						if(code == 1){
							Toast.makeText(PutToDriverActivity.this, "推送成功", Toast.LENGTH_SHORT).show();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(PutToDriverActivity.this, "推送失败", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Failure only logs. The form stays filled, so the user can tap submit again.
					myDialog.dismiss();
					System.out.println("推送货源接口error="+t.toString());
				}
				});
				
				break;

				}
				}

				};
	
	/**
	 * Builds a fresh AjaxParams on each submit. Every put runs before sendMessage, so the handler
	 * never sees a half-filled set.
	 */
	private void delivery(){
		params = new AjaxParams();
		new Thread(){
			public void run() {
				// Province is left out. Picking province A, city B and county C shows "ABC" on
				// screen but sends "BC".
				params.put("startPlace", startCity+startCountry);
				params.put("endPlace", endCity+endCountry);
				params.put("pay", price.getText().toString().trim());
				params.put("sendDate", time.getText().toString().trim());
				params.put("goodsTypeId", goodsTypeId);
				params.put("goodsWeight", weight.getText().toString().trim());
				try {
					// If the file is gone, the exception is caught, no photo part is added, and
					// the request is still sent.
					params.put("goodsPhotoIo", new File(goodsPhotoIo));
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				params.put("truckTypeId", truckTypeId);
				params.put("truckLengthId", truckLengthId);
				params.put("remark", remark.getText().toString().trim());
				// The logged-in user's id from Applications goes out as shipperId.
				params.put("shipperId", Applications.user.id);
				params.put("driverId", driverId);
				
				System.out.println("params=="+params.toString());
				mHandler.sendMessage(mHandler.obtainMessage(0));
			};
		}.start();
	}
	/**
	 * Opens a date picker dialog whose OK button writes the chosen date into time. Cancelling
	 * leaves the previous value.
	 */
	private void getDate(){
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		View view = View.inflate(this, R.layout.data_picker, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker); 
		b.setView(view);
		// 设置标题
		b.setTitle("选取时间");

		b.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						StringBuffer sb = new StringBuffer();
						// DatePicker months start at 0, hence the +1. Month index 2 and day 5
						// become "-03-05" after the year, zero-padded to match onCreate's format.
						sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),datePicker.getMonth() + 1,datePicker.getDayOfMonth()));
						time.setText(sb);
						dialog.cancel();
					}
				});
		Dialog dialog = b.create();
		dialog.show();
	}
	/**
	 * A new dialog is built on each call. Provinces come from list0, and each column's tap loads
	 * the next column.
	 */
	private void showDialog(){		
		dialog4 = new Dialog(this, R.style.dialog);
		View view = this.getLayoutInflater().inflate(R.layout.dialog_address, null);
		listView1 = (ListView) view.findViewById(R.id.privonce);
		listView2 = (ListView) view.findViewById(R.id.city);
		listView3 = (ListView) view.findViewById(R.id.country);
		areaAdapter1 = new AreaAdapter(PutToDriverActivity.this, Applications.list0);
		listView1.setAdapter(areaAdapter1);
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (addressType) {
				case 1:
					// Stores the province name on the side chosen by addressType, then asks the
					// server for that province's cities.
					startProvince = Applications.list0.get(arg2).className;
					break;
				case 2:
					endProvince = Applications.list0.get(arg2).className;
				break;
				default:
					break;
				}
				
				// Asynchronous call: listView2 stays as it was until getCity's response sets a new
				// adapter.
				getCity(Applications.list0.get(arg2).classId);
			}
		});
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (addressType) {
				case 1:
					startCity = bList.get(arg2).className;
					break;
				case 2:
					endCity = bList.get(arg2).className;
				break;
				default:
					break;
				}				
				// Same cascade one level down; getCountry fills listView3 when its reply arrives.
				getCountry(bList.get(arg2).classId);
			}
		});
		listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				switch (addressType) {
				case 1:
					startCountry = cList.get(arg2).className;
					// The only place addressString1 is set. It joins all three level names, for
					// example "A" + "B" + "C" gives "ABC".
					start_place.setText(addressString1 = startProvince+startCity+startCountry);
					break;
				case 2:
					endCountry = cList.get(arg2).className;
					end_place.setText(addressString2 = endProvince+endCity+endCountry);
				break;
				default:
					break;
				}				
				// Closes only after a county is picked. Leaving earlier keeps whatever province
				// and city names were already stored.
				dialog4.dismiss(); 
			}
		});
		dialog4.setContentView(view);
		dialog4.show();	
	}
	private void showDialog1(){
		dialog1 = new Dialog(this, R.style.dialog);
		View view = this.getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		GridView gridView = (GridView) view.findViewById(R.id.gridView1);
		textView1.setText("请选择货物类型");
		gridviewAdapter1 = new GridViewAdapter(this, Applications.list1);
		gridView.setAdapter(gridviewAdapter1);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Keeps the item's id for the request and shows its type text in the form.
				goodsTypeId = Applications.list1.get(arg2).id;
				style.setText(Applications.list1.get(arg2).type);
				dialog1.dismiss();
			}
		});
		dialog1.setContentView(view);
		dialog1.show();		
	}
	private void showDialog2(){
		dialog2 = new Dialog(this, R.style.dialog);
		View view = this.getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		GridView gridView = (GridView) view.findViewById(R.id.gridView1);
		textView1.setText("选择需要的车型（推荐填写）");
		gridviewAdapter2 = new GridViewAdapter(this,Applications.list2);
		gridView.setAdapter(gridviewAdapter2);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Same pattern as goods type, using list2 and truckTypeId.
				car_style.setText(Applications.list2.get(arg2).type);
				truckTypeId = Applications.list2.get(arg2).id;
				dialog2.dismiss();
			}
		});
		dialog2.setContentView(view);
		dialog2.show();		
	}
	private void showDialog3(){
		dialog3 = new Dialog(this, R.style.dialog);
		View view = this.getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		GridView gridView = (GridView) view.findViewById(R.id.gridView1);
		textView1.setText("选择需要的车长（推荐填写）");
		gridviewAdapter3 = new GridViewAdapter3(this, Applications.list3);
		gridView.setAdapter(gridviewAdapter3);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The length value is shown with a meter suffix, and only the id is sent.
				car_width.setText(Applications.list3.get(arg2).length+"米");
				truckLengthId = Applications.list3.get(arg2).id;
				dialog3.dismiss();
			}
		});
		dialog3.setContentView(view);
		dialog3.show();		
	}
	/**
	 * A single GET whose result is an array of four arrays read by position: 0 fills list0
	 * (areas), 1 fills list1 and 2 fills list2 (both StyleOfGoods), and 3 fills list3 (Length).
	 * Items are appended, never cleared. On failure it only logs and the lists stay empty, so the
	 * next onCreate tries again.
	 */
	private void getInfo(){
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/order/interface/getInfos", params, new AjaxCallBack<Object>() {
		@Override			     
		public void onSuccess(Object t) {
			super.onSuccess(t);
		    try {
				JSONObject jsonObject = new JSONObject(t.toString());
				int i = jsonObject.getInt("code");
				if(i==1){
					JSONArray jArray2 = jsonObject.getJSONArray("result");
					// A JSONException at any step stops parsing. Lists filled before that point
					// keep their entries, and because list0 is then non-empty, no new fetch
					// happens.
					JSONArray jArray1 = jArray2.getJSONArray(0);
					if(jArray1.length()>0){
						for (i = 0; i < jArray1.length(); i++) {
							AreaBean areaBean = AreaBean.createFromJson(jArray1.getJSONObject(i));
							Applications.list0.add(areaBean);
						}
					}					
					JSONArray jArray3 = jArray2.getJSONArray(1);
					if(jArray3.length()>0){
						for (i = 0; i < jArray3.length(); i++) {
							StyleOfGoods s = StyleOfGoods.createFromJson(jArray3.getJSONObject(i));
							Applications.list1.add(s);
						}
					}
					
					JSONArray jArray4 = jArray2.getJSONArray(2);
					if(jArray4.length()>0){
						for(i = 0;i<jArray4.length();i++){
							StyleOfGoods s = StyleOfGoods.createFromJson(jArray4.getJSONObject(i));
							Applications.list2.add(s);
						}
					}
					
					JSONArray jArray5 = jArray2.getJSONArray(3);
					if(jArray5.length()>0){
						for(i = 0; i<jArray5.length();i++){
							Length l = Length.createFromJson(jArray5.getJSONObject(i));
							Applications.list3.add(l);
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
			System.out.println("我要发货接口error="+t.toString());
		}
		});
	}
	
	//选择图片
		private void showPhotoDialog(){
			// Offers camera or album. The camera writes straight to temp.png in external storage
			// under request code 2; the album opens TestPicActivity under request code 1.
			dialog2 = new Dialog(this, R.style.dialog);
			View view2 = this.getLayoutInflater().inflate(R.layout.dialog_photo, null);
			TextView choose_by_camera = (TextView) view2.findViewById(R.id.choose_by_camera);
			TextView choose_from_album = (TextView) view2.findViewById(R.id.choose_from_album);
			choose_by_camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The capture target file lives on external storage, so the camera is offered
					// only while that storage is mounted.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {					
			             Intent 	intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);				
			             intent.putExtra(MediaStore.EXTRA_OUTPUT,
			                             Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.png")));				
			             startActivityForResult(intent, 2);
					} else {
						Toast.makeText(PutToDriverActivity.this, "SD卡空间不足", Toast.LENGTH_LONG).show();
					}
				}
			}); 
			choose_from_album.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent choose_from_album = new Intent(PutToDriverActivity.this, TestPicActivity.class);
					startActivityForResult(choose_from_album, 1);
				}
			});
			
			dialog2.setContentView(view2);
			dialog2.show();		
			}
		/**
		 * Two steps: a pick (1) or a capture (2) starts CropImageActivity with the image path, and
		 * the crop result (102) gives the final path used for upload.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			switch (requestCode) {
			case 1:
				dialog2.dismiss();
				// The album step counts as done whenever data is present; resultCode is not
				// checked.
				if (data != null) {
					path1 = data.getStringExtra("path");
					Intent intent = new Intent(this,CropImageActivity.class);
					intent.putExtra("path", path1);
					startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
				}
				break;
			case 2:
				dialog2.dismiss();
				// The camera is given EXTRA_OUTPUT, so success is judged by resultCode, not by
				// data.
				if (resultCode == RESULT_OK) {
					// Same file the camera was told to write, rebuilt from the external storage
					// directory.
					path2 = Environment.getExternalStorageDirectory()+ "/temp.png";			
					Intent intent = new Intent(this,CropImageActivity.class);
					intent.putExtra("path", path2);			
					startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
				}
				break;
			case REQ_CODE_PHOTO_CROP:
				if (data != null) {				
					String path = data.getStringExtra("path");			
					// Decodes the cropped file at full size for the preview. Setting goodsPhotoIo
					// is what lets submit pass its photo check.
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
		 * Asks the server for the areas under a province id. On code 1 it replaces bList and sets
		 * a new adapter on the open dialog's listView2. Any other code or parse error leaves the
		 * previous city list showing.
		 */
		private void getCity(String value){
			AjaxParams params = new AjaxParams();
			params.put("id", value);
			System.out.println("params=="+params.toString());
			FinalHttp fh = new FinalHttp();
			fh.get("http://203.0.113.10:80/manchebao/cityArea/interface/listMyArea", params, new AjaxCallBack<Object>() {
			@Override			     
			public void onSuccess(Object t) {
				super.onSuccess(t);
			    try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("="+jsonObject);
					int i = jsonObject.getInt("code");
					if(i==1){
						// Cleared only after code 1 is confirmed, so a failed reply keeps the old
						// rows and their indexes in step with listView2.
						bList.clear();
						JSONArray jArray2 = jsonObject.getJSONArray("result");
						if(jArray2.length()>0){
							for (i = 0; i < jArray2.length(); i++) {
								AreaBean areaBean = AreaBean.createFromJson(jArray2.getJSONObject(i));
								bList.add(areaBean);
							}
						}	
						areaAdapter2 = new AreaAdapter(PutToDriverActivity.this, bList);
						listView2.setAdapter(areaAdapter2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("="+t.toString());
			}
			});
		}
		/**
		 * Same lookup as getCity one level down: it takes a city id and fills cList and listView3,
		 * whose tap completes the address.
		 */
		private void getCountry(String value){
			AjaxParams params = new AjaxParams();
			params.put("id", value);
			System.out.println("params=="+params.toString());
			FinalHttp fh = new FinalHttp();
			fh.get("http://203.0.113.10:80/manchebao/cityArea/interface/listMyArea", params, new AjaxCallBack<Object>() {
			@Override			     
			public void onSuccess(Object t) {
				super.onSuccess(t);
			    try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("="+jsonObject);
					int i = jsonObject.getInt("code");
					if(i==1){
						// Cleared on success so counties from a previously chosen city are not
						// mixed in.
						cList.clear();
						JSONArray jArray2 = jsonObject.getJSONArray("result");
						if(jArray2.length()>0){
							for (i = 0; i < jArray2.length(); i++) {
								AreaBean areaBean = AreaBean.createFromJson(jArray2.getJSONObject(i));
								cList.add(areaBean);
							}
						}	
						areaAdapter3 = new AreaAdapter(PutToDriverActivity.this, cList);
						listView3.setAdapter(areaAdapter3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("="+t.toString());
			}
			});
		}

}
