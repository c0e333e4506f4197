/*
 * Collects a user's identity, bank and truck details plus four photos and posts them to the server
 * for verification, or resubmits changes to an earlier submission. On creation it picks a status
 * endpoint from Applications.type and asks the server whether a request already exists. It fills
 * the form from the returned record, and fetches the shared area, goods, truck type and truck
 * length lists when Applications.list0 is empty. Each photo slot first sets the shared type field
 * and then opens the camera/album dialog, so the crop result in onActivityResult lands in the
 * right image view and path field. Submission builds AjaxParams on a background thread and posts a
 * message to mHandler: case 0 sends a first-time submission, and case 1 sends one modify request
 * per newly chosen photo, or a text-only request when no photo was chosen.
 */
package com.obbetor.manchebao.driver;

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
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.adapter.GridViewAdapter;
import com.obbetor.manchebao.adapter.GridViewAdapter3;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.AreaBean;
import com.obbetor.manchebao.bean.Length;
import com.obbetor.manchebao.bean.StyleOfGoods;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.util.StringUtils;
import com.example.upload.CropImageActivity;
import com.example.upload.TestPicActivity;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by FinalActivity through ViewInject, and each click attribute names the public
 * method of this class that receives that view's clicks, so those method names must stay in step
 * with the annotations.
 */
public class DriverAuthenticationActivity extends FinalActivity {
	@ViewInject(id=R.id.name)EditText name;
	@ViewInject(id=R.id.idcard)EditText idcard;
	@ViewInject(id=R.id.et_yinhang)EditText et_yinhang;
	@ViewInject(id=R.id.et_yinhang_num)EditText et_yinhang_num;
	@ViewInject(id=R.id.phone)EditText phone;
	@ViewInject(id=R.id.plateNumber)EditText plateNumber;
	@ViewInject(id=R.id.style)TextView style;
	@ViewInject(id=R.id.length)TextView length;
	@ViewInject(id=R.id.truckLoad)EditText truckLoad;
	@ViewInject(id=R.id.imageView1)ImageView imageView1;
	@ViewInject(id=R.id.imageView2)ImageView imageView2;
	@ViewInject(id=R.id.imageView3)ImageView imageView3;
	@ViewInject(id=R.id.imageView4)ImageView imageView4;
	/**
	 * The four photo slots map in order to type 1 to 4, which onActivityResult uses to pick the
	 * image view and path field.
	 */
	@ViewInject(id=R.id.image1,click="image1")LinearLayout image1;
	@ViewInject(id=R.id.image2,click="image2")LinearLayout image2;
	@ViewInject(id=R.id.image3,click="image3")LinearLayout image3;
	@ViewInject(id=R.id.image4,click="image4")LinearLayout image4;
	@ViewInject(id=R.id.choose_style,click="choose_style")LinearLayout choose_style;
	@ViewInject(id=R.id.choose_length,click="choose_length")LinearLayout choose_length;
	@ViewInject(id=R.id.left,click="left")LinearLayout left;
	@ViewInject(id=R.id.submit,click="submit")Button submit;

	/**
	 * dialog4 holds the truck type picker, dialog3 the truck length picker and dialog2 the photo
	 * source picker; dialog2 is dismissed from onActivityResult when the album or camera returns.
	 */
	private Dialog dialog4;
	private Dialog dialog2;
	private Dialog dialog3;
	/**
	 * path1 holds the album result path and path2 the camera output path; each is handed to the
	 * crop screen.
	 */
	private String path1;
	private String path2;
	//请求码
	public static final int REQ_CODE_PHOTO_CROP =102;
	private String url;
	private int code;

	// 请求网络加载
	private ProgressDialog myDialog = null;
	/**
	 * params carries the first submission and the text-only modify request; params1 to params4
	 * each carry the text fields plus one photo for its own modify endpoint.
	 */
	private AjaxParams params,params1,params2,params3,params4;
	/**
	 * Each path stays empty until a crop result arrives; empty means "no new photo" both in
	 * first-submit validation and in choosing which modify requests to send.
	 */
	private String cardPhotoIo = "";
	private String driverLicencePhotoIo = "";
	private String truckPhotoIo = "";
	private String operationLicencePhotoIo="";
	/**
	 * Filled either from the server record in setData or from a pick in the type and length
	 * dialogs, then sent as-is, even if still empty.
	 */
	private String truckTypeId="";
	private String truckLengthId="";
	private FinalBitmap fb;
	private User userVerify;
	/**
	 * true means a first submission; verifty sets it to false when the server answers code 5,
	 * which switches submit to the modify path.
	 */
	private boolean flag=true;
	private ProgressDialog myDialog1 = null;
	private String index = "";
	private GridViewAdapter gridviewAdapter2;
	private GridViewAdapter3 gridviewAdapter3;
	private GridViewAdapter gridviewAdapter1;
	private Bitmap photo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driverauthentication);		
		fb=FinalBitmap.create(this);
		// Type 1 uses the driver status endpoint and type 2 the shipper one; for any other value
		// url stays null.
		switch (Applications.type) {
		case 1:
			//司机
			url="http://203.0.113.17:80/manchebao/driver/interface/hasRequest";
			break;
		case 2:
			//货主
			url="http://203.0.113.17:80/manchebao/shipper/interface/hasRequest";
			break;

		}
		// Dismissed by either callback in verifty; being cancelable lets the user close it if the
		// request hangs.
		myDialog1 = ProgressDialog.show(this, "", "数据加载中...", true);
		myDialog1.setCancelable(true);
		verifty();
		// getInfo appends to the shared lists, so calling it only when list0 is empty keeps the
		// lists from gaining duplicate entries when this screen is opened again.
		if(Applications.list0.size()<=0){
			getInfo();
		}
	}
	public void left(View v){
		finish();
	}
	/**
	 * Records which slot was tapped before the picker opens; the value is read when the crop
	 * result comes back.
	 */
	public void image1(View v){
		type=1;
		showPhotoDialog();
	}
	public void image2(View v){
		type=2;
		showPhotoDialog();
	}
	public void image3(View v){
		type=3;
		showPhotoDialog();
	}
	public void image4(View v){
		type=4;
		showPhotoDialog();
	}
	public void choose_style(View v){
		// Opens the truck type grid; choose_length below opens the truck length grid the same way.
		showDialog2();
	}
	public void choose_length(View v){
		showDialog3();
	}
	/**
	 * Sends the user's id under driverId or shipperId, matching the endpoint chosen in onCreate,
	 * and uses the reply's code and result record to set the button mode and prefill the form.
	 */
	private void verifty() {
		AjaxParams params=new AjaxParams();
		switch (Applications.type) {
		case 1:
			//司机
			params.put("driverId", Applications.user.id);
			break;
		case 2:
			//货主
			params.put("shipperId", Applications.user.id);
			break;
		}
		System.out.println("params=="+params.toString());
		final FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				if (myDialog1!=null) {
					myDialog1.dismiss();
				}
				
				System.out.println("判断货主或者司机是否提交身份验证="+
						t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// This local code shadows the field of the same name; only the local value
					// drives the switch.
					int code=jsonObject.getInt("code");
					// Parsed before the switch, so a reply without a result object throws here and
					// skips both the button change and setData, leaving the screen in first-submit
					// mode.
					userVerify=User.createFromJson(jsonObject.getJSONObject("result"));
					switch(code){
					// Code 5 allows editing; every other code, including a user with no submission
					// yet, disables the button and shows it as under review.
					case 5://允许修改已提交的信息
						flag=false;
						submit.setText("修改信息");
						break;
					default: //已经提交过验证，等待审核
						submit.setText("审核中");
						submit.setClickable(false);
						submit.setBackgroundResource(R.drawable.button_unclick);
						break;
					}
					setData();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}  
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (myDialog1!=null) {
					myDialog1.dismiss();
				}
				System.out.println("判断货主或者司机是否提交身份验证error="+t.toString());

			}

		});
	}

	/**
	 * Copies the server record into the form and keeps its truck ids so an unchanged pick is
	 * resent. Photos are only displayed from the server path; the local photo path fields stay
	 * empty, so in modify mode an untouched photo is not uploaded again.
	 */
	private void setData() {
		if(userVerify!=null&&!userVerify.equals("null")){
			name.setText(userVerify.name);
			idcard.setText(userVerify.idCard);
			phone.setText(userVerify.phone);
			plateNumber.setText(userVerify.plateNumber);
			style.setText(userVerify.truckType);
			// The length is shown with a metre suffix, e.g. a stored length of 9.6 displays as
			// 9.6米.
			length.setText(userVerify.truckLength+"米");
			truckLoad.setText(userVerify.truckLoad);
			truckTypeId=userVerify.truckTypeId;
			truckLengthId=userVerify.truckLengthId;
			et_yinhang.setText(userVerify.bankType);
			et_yinhang_num.setText(userVerify.accountId);
		    //显示图片
			fb.display(imageView1, "http://203.0.113.17:80/"+userVerify.cardPhoto);
			fb.display(imageView2, "http://203.0.113.17:80/"+userVerify.driverLicencePhoto);
			fb.display(imageView3, "http://203.0.113.17:80/"+userVerify.truckPhoto);
			fb.display(imageView4, "http://203.0.113.17:80/"+userVerify.operationLicencePhoto);
		}
	}
	/**
	 * Builds a new dialog on each call over Applications.list2; if getInfo has not filled that
	 * list yet, the grid is empty.
	 */
	private void showDialog2() {
		dialog4 = new Dialog(this, R.style.dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1=(TextView)dialogView.findViewById(R.id.textView1);
		GridView gridView =(GridView)dialogView.findViewById(R.id.gridView1);
		textView1.setText("选择需要的车型（推荐填写）");
		gridviewAdapter2=new GridViewAdapter(this, Applications.list2);
		gridView.setAdapter(gridviewAdapter2);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position indexes list2 directly, so the list must not change while the
				// dialog is open.
				style.setText(Applications.list2.get(position).type);
				truckTypeId=Applications.list2.get(position).id;
				dialog4.dismiss();
			}
		});
		dialog4.setContentView(dialogView);
		dialog4.show();
	}
	
	/**
	 * Same pattern as showDialog2 but over Applications.list3, setting the length text and
	 * truckLengthId.
	 */
	private void showDialog3() {
		dialog3 = new Dialog(this, R.style.dialog);
		View dialogView = getLayoutInflater().inflate(R.layout.dialog, null);
		TextView textView1=(TextView)dialogView.findViewById(R.id.textView1);
		GridView gridView =(GridView)dialogView.findViewById(R.id.gridView1);
		textView1.setText("选择需要的车长（推荐填写）");
		gridviewAdapter3=new GridViewAdapter3(this, Applications.list3);
		gridView.setAdapter(gridviewAdapter3);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				length.setText(Applications.list3.get(position).length+"米");
				truckLengthId=Applications.list3.get(position).id;
				dialog3.dismiss();
			}
		});
		dialog3.setContentView(dialogView);
		dialog3.show();
	}
	/**
	 * Checks run in order and only the first failing one shows a toast, e.g. an empty name with no
	 * photos reports only the name. First submission also requires all four cropped photos; modify
	 * mode needs only name, ID card and plate number.
	 */
	public void submit(View v){
		//flag为true时首次提交验证，为false时修改已提交的信息
		if(flag){
			if (StringUtils.isEmpty(name.getText().toString().trim())) {
				Toast.makeText(this, "请输入姓名", 2000).show();
			}else if(StringUtils.isEmpty(idcard.getText().toString().trim())){
				Toast.makeText(this, "请输入身份证号", 2000).show();
			}else if(StringUtils.isEmpty(plateNumber.getText().toString().trim())){
				Toast.makeText(this, "请输入车牌号", 2000).show();
			}else if (StringUtils.isEmpty(cardPhotoIo)) {
				Toast.makeText(this, "请上传身份证照片", 2000).show();
			} else if (StringUtils.isEmpty(driverLicencePhotoIo)) {
				Toast.makeText(this, "请上传驾照片", 2000).show();
			} else if (StringUtils.isEmpty(truckPhotoIo)) {
				Toast.makeText(this, "请上传货车照片", 2000).show();
			} else if (StringUtils.isEmpty(operationLicencePhotoIo)) {
				Toast.makeText(this, "请上传营运证照片", 2000).show();
			}else {
				// This dialog is dismissed by whichever response callback runs for the requests
				// started next.
				myDialog = ProgressDialog.show(this, "", "提交验证中...", true);
				myDialog.setCancelable(true);
				authentication();
			}
		}else{
			if (StringUtils.isEmpty(name.getText().toString().trim())) {
				Toast.makeText(this, "请输入姓名", 2000).show();
			}else if(StringUtils.isEmpty(idcard.getText().toString().trim())){
				Toast.makeText(this, "请输入身份证号", 2000).show();
			}else if(StringUtils.isEmpty(plateNumber.getText().toString().trim())){
				Toast.makeText(this, "请输入车牌号", 2000).show();
			}else{
				myDialog = ProgressDialog.show(this, "", "修改信息中...", true);
				myDialog.setCancelable(true);
				changeAuthentication();
			}
		}
	}
	/**
	 * Text-only modify request using params as built by changeAuthentication; code 1 shows a
	 * success toast and closes the screen, any other code shows the server's msg.
	 */
	private void sendData0(){
		final FinalHttp fh2 = new FinalHttp();
		fh2.post("http://203.0.113.17:80/manchebao/driver/interface/modifyValidDriver", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("gai==="+t.toString());
				myDialog.dismiss();
			}
			@Override
			public void onSuccess(Object t) {
				myDialog.dismiss();
				System.out.println("修改==="+t.toString());
				try{
					JSONObject jsonObject=new JSONObject(t.toString());
					int code=jsonObject.getInt("code");
					switch (code) {
					case 1:  //修改成功
						Toast.makeText(DriverAuthenticationActivity.this, "信息修改成功", 100).show();
						finish();
						break;
					default:
						Toast.makeText(DriverAuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}
	private void sendData1(){
		final FinalHttp fh2 = new FinalHttp();
		// sendData1 to sendData4 differ only in endpoint and params set; when several photos
		// changed they run at the same time, each dismisses the same dialog, and the first code 1
		// reply closes the screen.
		fh2.post("http://203.0.113.17:80/manchebao/driver/interface/updateDriverCardPhotoIo", params1, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("gai==="+t.toString());
				myDialog.dismiss();
			}
			@Override
			public void onSuccess(Object t) {
				myDialog.dismiss();
				System.out.println("修改==="+t.toString());
				try{
					JSONObject jsonObject=new JSONObject(t.toString());
					int code=jsonObject.getInt("code");
					switch (code) {
					case 1:  //修改成功
						Toast.makeText(DriverAuthenticationActivity.this, "信息修改成功", 100).show();
						finish();
						break;
					default:
						Toast.makeText(DriverAuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}
	private void sendData2(){
		final FinalHttp fh2 = new FinalHttp();
		fh2.post("http://203.0.113.17:80/manchebao/driver/interface/updateDriverLicencePhotoIo", params2, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("gai==="+t.toString());
				myDialog.dismiss();
			}
			@Override
			public void onSuccess(Object t) {
				myDialog.dismiss();
				System.out.println("修改==="+t.toString());
				try{
					JSONObject jsonObject=new JSONObject(t.toString());
					int code=jsonObject.getInt("code");
					switch (code) {
					case 1:  //修改成功
						Toast.makeText(DriverAuthenticationActivity.this, "信息修改成功", 100).show();
						finish();
						break;
					default:
						Toast.makeText(DriverAuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}
	private void sendData3(){
		final FinalHttp fh2 = new FinalHttp();
		fh2.post("http://203.0.113.17:80/manchebao/driver/interface/updateDriverTruckPhotoIo", params3, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("gai==="+t.toString());
				myDialog.dismiss();
			}
			@Override
			public void onSuccess(Object t) {
				myDialog.dismiss();
				System.out.println("修改==="+t.toString());
				try{
					JSONObject jsonObject=new JSONObject(t.toString());
					int code=jsonObject.getInt("code");
					switch (code) {
					case 1:  //修改成功
						Toast.makeText(DriverAuthenticationActivity.this, "信息修改成功", 100).show();
						finish();
						break;
					default:
						Toast.makeText(DriverAuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}
	private void sendData4(){
		final FinalHttp fh2 = new FinalHttp();
		fh2.post("http://203.0.113.17:80/manchebao/driver/interface/updateDriverOperationLicencePhotoIo", params4, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("gai==="+t.toString());
				myDialog.dismiss();
			}
			@Override
			public void onSuccess(Object t) {
				myDialog.dismiss();
				System.out.println("修改==="+t.toString());
				try{
					JSONObject jsonObject=new JSONObject(t.toString());
					int code=jsonObject.getInt("code");
					switch (code) {
					case 1:  //修改成功
						Toast.makeText(DriverAuthenticationActivity.this, "信息修改成功", 100).show();
						finish();
						break;
					default:
						Toast.makeText(DriverAuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
						break;
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Builds the full first-submission params off the UI thread, then hands off to mHandler with
	 * what 0, which starts the post from the handler's thread.
	 */
	private void authentication(){
		new Thread() {
			public void run() {
				params = new AjaxParams();
				try {
					et_yinhang.getText().toString().trim();
					params.put("id", Applications.user.id);
					params.put("idCard", idcard.getText().toString().trim());
					params.put("name", name.getText().toString().trim());
					// AjaxParams.put with a File can throw FileNotFoundException; if it does, the
					// fields after it are skipped but message 0 is still sent with what was
					// already added.
					params.put("cardPhotoIo", new File(cardPhotoIo));
					params.put("driverLicencePhotoIo", new File(driverLicencePhotoIo));
					params.put("truckPhotoIo", new File(truckPhotoIo));
					params.put("operationLicencePhotoIo", new File(
							operationLicencePhotoIo));
					params.put("truckLoad", truckLoad.getText().toString().trim());
					params.put("plateNumber", plateNumber.getText().toString().trim());
					params.put("truckLengthId", truckLengthId);
					params.put("truckTypeId", truckTypeId);
					params.put("bankType", et_yinhang.getText().toString().trim());
					params.put("accountId", et_yinhang_num.getText().toString().trim());
					System.out.println("params==0" + params.toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(mHandler.obtainMessage(0));
			}
		}.start();
	}
	/**
	 * Rebuilds all five param sets with identical text fields; a photo file is added only to the
	 * set whose path is non-empty, and message 1 then decides which sets are actually posted.
	 */
	private void changeAuthentication(){
		new Thread() {
			public void run() {
				// Fresh AjaxParams objects each time ensure fields from an earlier attempt are not
				// carried over.
				index="";
				params = new AjaxParams();
				params1 = new AjaxParams();
				params2 = new AjaxParams();
				params3 = new AjaxParams();
				params4 = new AjaxParams();
				try {
					params.put("id", Applications.user.id);
					params.put("idCard", idcard.getText().toString().trim());
					params.put("name", name.getText().toString().trim());
					params.put("truckLoad", truckLoad.getText().toString().trim());
					params.put("plateNumber", plateNumber.getText().toString().trim());
					params.put("truckLengthId", truckLengthId);
					params.put("truckTypeId", truckTypeId);
					params.put("bankType", et_yinhang.getText().toString().trim());
					params.put("accountId", et_yinhang_num.getText().toString().trim());
					params1.put("id", Applications.user.id);
					params1.put("idCard", idcard.getText().toString().trim());
					params1.put("name", name.getText().toString().trim());
					params1.put("truckLoad", truckLoad.getText().toString().trim());
					params1.put("plateNumber", plateNumber.getText().toString().trim());
					params1.put("truckLengthId", truckLengthId);
					params1.put("truckTypeId", truckTypeId);
					params1.put("bankType", et_yinhang.getText().toString().trim());
					params1.put("accountId", et_yinhang_num.getText().toString().trim());
					params2.put("id", Applications.user.id);
					params2.put("idCard", idcard.getText().toString().trim());
					params2.put("name", name.getText().toString().trim());
					params2.put("truckLoad", truckLoad.getText().toString().trim());
					params2.put("plateNumber", plateNumber.getText().toString().trim());
					params2.put("truckLengthId", truckLengthId);
					params2.put("truckTypeId", truckTypeId);
					params2.put("bankType", et_yinhang.getText().toString().trim());
					params2.put("accountId", et_yinhang_num.getText().toString().trim());
					params3.put("id", Applications.user.id);
					params3.put("idCard", idcard.getText().toString().trim());
					params3.put("name", name.getText().toString().trim());
					params3.put("truckLoad", truckLoad.getText().toString().trim());
					params3.put("plateNumber", plateNumber.getText().toString().trim());
					params3.put("truckLengthId", truckLengthId);
					params3.put("truckTypeId", truckTypeId);
					params3.put("bankType", et_yinhang.getText().toString().trim());
					params3.put("accountId", et_yinhang_num.getText().toString().trim());
					params4.put("id", Applications.user.id);
					params4.put("idCard", idcard.getText().toString().trim());
					params4.put("name", name.getText().toString().trim());
					params4.put("truckLoad", truckLoad.getText().toString().trim());
					params4.put("plateNumber", plateNumber.getText().toString().trim());
					params4.put("truckLengthId", truckLengthId);
					params4.put("truckTypeId", truckTypeId);
					params4.put("bankType", et_yinhang.getText().toString().trim());
					params4.put("accountId", et_yinhang_num.getText().toString().trim());
					if(!(cardPhotoIo).equals("")){
						params1.put("cardPhotoIo", new File(cardPhotoIo));
					}
					if(!(driverLicencePhotoIo).equals("")){
						params2.put("driverLicencePhotoIo", new File(driverLicencePhotoIo));
					}
					if(!truckPhotoIo.equals("")){
						params3.put("truckPhotoIo", new File(truckPhotoIo));
					}
					if(!(operationLicencePhotoIo).equals("")){
						params4.put("operationLicencePhotoIo", new File(operationLicencePhotoIo));
					}
					System.out.println("params==" + params.toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				mHandler.sendMessage(mHandler.obtainMessage(1));
			}
		}.start();
	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there and the background threads only build params.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("msg.what==="+msg.what);
			switch (msg.what) {
			case 0: 
				FinalHttp fh = new FinalHttp();
				// First-time submission: code 1 confirms and closes the screen, any other code
				// shows the server's msg.
				fh.post("http://203.0.113.17:80/manchebao/driver/interface/submitValid", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("yan==="+t.toString());
						myDialog.dismiss();
					}
					@Override
					public void onSuccess(Object t) {
						myDialog.dismiss();
						System.out.println("提交==="+t.toString());
						try{
							JSONObject jsonObject=new JSONObject(t.toString());
							int code=jsonObject.getInt("code");
							switch (code) {
							case 1:  //提交成功，请等待验证
								Toast.makeText(DriverAuthenticationActivity.this, "提交成功，请等待审核", 100).show();
								finish();
								break;
							default:
								Toast.makeText(DriverAuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
								break;
							}

						}catch(JSONException e){
							e.printStackTrace();
						}
					}
				});
				break;
			// One request per changed photo; e.g. new card and truck photos start sendData1 and
			// sendData3 only. The text-only sendData0 runs only when all four paths are empty,
			// since every photo request already carries the text fields.
			case 1: //调用修改
				if(!(cardPhotoIo).equals("")){
					System.out.println("1111111111===");
					sendData1();
				}
				if(!(driverLicencePhotoIo).equals("")){
					System.out.println("2222222222===");
					sendData2();
				}
				if(!truckPhotoIo.equals("")){
					System.out.println("3333333333===");
					sendData3();
				}
				if(!(operationLicencePhotoIo).equals("")){
					System.out.println("4444444444===");
					sendData4();
				}
				//没有选择新照片时只提交文字信息
				if(cardPhotoIo.equals("")&&driverLicencePhotoIo.equals("")&&truckPhotoIo.equals("")&&operationLicencePhotoIo.equals("")){
					System.out.println("0000000000===");
					sendData0();
				}
				break;
			}
		}

	};
	/**
	 * Holds 1 to 4 for the last tapped photo slot; its default 0 matches no case, so a crop result
	 * arriving before any tap is ignored.
	 */
	private int type;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:   //相册返回，调用剪切
			dialog2.dismiss();
			// The album branch checks only for returned data, not resultCode, and reads the chosen
			// file's path from the path extra.
			if(data!=null){
				path1=data.getStringExtra("path");
				Intent intent1=new Intent(this,CropImageActivity.class);
				intent1.putExtra("path", path1);
				startActivityForResult(intent1, REQ_CODE_PHOTO_CROP);
			}
			break;
		case 2:     //拍照返回，调用剪切
			dialog2.dismiss();
			if(resultCode==RESULT_OK){
				// Same file the camera was told to write via EXTRA_OUTPUT in showPhotoDialog, so
				// the crop screen reads the fresh capture.
				path2=Environment.getExternalStorageDirectory()+"/temp.png";
				Intent intent2=new Intent(this,CropImageActivity.class);
				intent2.putExtra("path", path2);
				startActivityForResult(intent2, REQ_CODE_PHOTO_CROP);
			}
			break;
		case REQ_CODE_PHOTO_CROP:   //剪切结果，图片地址在intent中
			if(data!=null){
				String path=data.getStringExtra("path");
				// BitmapFactory.decodeFile returns null for an undecodable file; the path is still
				// stored, so submission would send that file.
				photo = BitmapFactory.decodeFile(path);
				switch (type) {
				case 1:
					imageView1.setImageBitmap(photo);
					cardPhotoIo=path;
					break;
				case 2:
					imageView2.setImageBitmap(photo);
					driverLicencePhotoIo=path;
					break;
				case 3:
					imageView3.setImageBitmap(photo);
					truckPhotoIo=path;
					break;
				case 4:
					imageView4.setImageBitmap(photo);
					operationLicencePhotoIo=path;
					break;
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);	
	}
	/**
	 * A new dialog is created on each tap and kept in dialog2 so onActivityResult can dismiss it
	 * after the camera or album returns.
	 */
	private void showPhotoDialog() {
		dialog2 = new Dialog(this, R.style.dialog);
		View dialogView2 = getLayoutInflater().inflate(R.layout.dialog_photo, null);
		TextView choose_by_camera=(TextView)dialogView2.findViewById(R.id.choose_by_camera);
		TextView choose_from_album=(TextView)dialogView2.findViewById(R.id.choose_from_album);
		choose_by_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String state= Environment.getExternalStorageState();
				// The camera is used only when external storage is mounted, because the capture is
				// written to a file there; otherwise a toast is shown instead.
				if(state.equals(Environment.MEDIA_MOUNTED)){
					//调用摄像头
					Intent intent =new Intent("android.media.action.IMAGE_CAPTURE");				
					// Every capture overwrites the same temp.png, so only the latest photo is
					// available for cropping.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.png")));
					startActivityForResult(intent, 2);			

				}else{
					Toast.makeText(DriverAuthenticationActivity.this, "SD卡空间不足", Toast.LENGTH_LONG).show();
				}		
			}
		});
		choose_from_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 1 routes the picker's result to the album branch of
				// onActivityResult.
				Intent choose_from_album=new Intent(DriverAuthenticationActivity.this,TestPicActivity.class);
				startActivityForResult(choose_from_album, 1);

			}
		});
		dialog2.setContentView(dialogView2);
		dialog2.show();

	}
	// 获取地区、货物类型、车型和车长信息
	private void getInfo(){
		// Fetches the shared lookup lists; the reply's result is an array of four arrays, read by
		// position: 0 areas, 1 goods types, 2 truck types, 3 truck lengths.
		AjaxParams params = new AjaxParams();
		final FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.17:80/manchebao/order/interface/getInfos",
				params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					int code=jsonObject.getInt("code");
					// Only code 1 is parsed; any other code leaves all four lists unchanged.
					if(code==1){
						JSONArray jsonArray_result=jsonObject.getJSONArray("result");
						// Entries are appended to the static lists in Applications, so other
						// screens see the same data.
						JSONArray jsonArray0=jsonArray_result.getJSONArray(0);
						if(jsonArray0.length()>0){  //地区
							for(int i=0;i<jsonArray0.length();i++){
								AreaBean area=AreaBean.createFromJson(jsonArray0.getJSONObject(i));
								Applications.list0.add(area);
							}
						}
						JSONArray jsonArray1=jsonArray_result.getJSONArray(1);
						if(jsonArray1.length()>0){//货物类型
							for(int i=0;i<jsonArray1.length();i++){
								StyleOfGoods style=StyleOfGoods.createFromJson(jsonArray1.getJSONObject(i));
								Applications.list1.add(style);
							}
						}
						JSONArray jsonArray2=jsonArray_result.getJSONArray(2);
						// These entries feed the truck type dialog in showDialog2.
						if(jsonArray2.length()>0){//车辆类型
							for(int i=0;i<jsonArray2.length();i++){
								StyleOfGoods style=StyleOfGoods.createFromJson(jsonArray2.getJSONObject(i));
								Applications.list2.add(style);
							}
						}
						JSONArray jsonArray3=jsonArray_result.getJSONArray(3);
						// These entries feed the truck length dialog in showDialog3.
						if(jsonArray3.length()>0){//车长类型
							for(int i=0;i<jsonArray3.length();i++){
								Length length=Length.createFromJson(jsonArray3.getJSONObject(i));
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
				// On failure the lists stay empty, so the truck type and length dialogs show
				// nothing until a later fetch succeeds.
				System.out.println("我要发货接口error="+t.toString());

			}

		});

	}
}
