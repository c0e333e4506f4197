/*
 * Collects a user's real name, ID number and phone, plus a face photo and an ID card photo, and
 * sends them to the server for identity verification or to update an earlier submission. onCreate
 * picks a status endpoint by Applications.type, and verifty asks whether this user already
 * submitted. A returned record fills the form and clears flag, which moves submit from the
 * first-time path to the change path. Photos come from the camera or an album picker and pass
 * through CropImageActivity, and type decides which slot the cropped path fills. authentication
 * and change build request fields on a worker thread, then post a message to mHandler, which sends
 * the HTTP requests.
 */
package com.obbetor.manchebao;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.app.Applications;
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

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 实名认证界面
 */
public class AuthenticationActivity extends FinalActivity{
	/**
	 * The click attribute names the method of this activity that runs on tap, here left(View).
	 */
	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;  //返回
	
	@ViewInject(click = "submit", id = R.id.submit)  //确定
	Button submit;
	
	@ViewInject(id = R.id.name)
	EditText name;  //真实姓名
	
	@ViewInject(id = R.id.idcard)
	EditText idcard;  //身份证号
	
	@ViewInject(id = R.id.mobile)
	EditText mobile;  //手机号
	
	/**
	 * Tapping this area runs frontPhotoIo, which sets type to 1 before opening the photo dialog.
	 */
	@ViewInject(click = "frontPhotoIo", id = R.id.frontPhotoIo)
	LinearLayout frontPhotoIo;  //正面照片
	
	/**
	 * Shows the front photo, either the stored one loaded by setData or a freshly cropped local
	 * file.
	 */
	@ViewInject(id = R.id.now_img)
	ImageView now_img;  
	
	@ViewInject(click = "cardPhotoIo", id = R.id.cardPhotoIo)
	LinearLayout cardPhotoIo;  //身份证照片
	
	@ViewInject(id = R.id.idcard_img)
	ImageView idcard_img;
	
	private Context context;
	
	/**
	 * Local path of the cropped front photo. An empty string means no new front photo was picked
	 * on this visit, and both submit and the message 1 branch test for that.
	 */
	private String frontPhotoIoURL = "";
	
	/**
	 * Local path of the cropped ID card photo, with the same empty-string meaning as
	 * frontPhotoIoURL.
	 */
	private String cardPhotoIoURL = "";
	
	/**
	 * Progress dialog shown by submit and dismissed inside each request callback in mHandler.
	 */
	private ProgressDialog myDialog = null;
	
	/**
	 * True until setData finds an existing record. True means a first submission that needs both
	 * photos; false means an edit where photos are optional.
	 */
	private boolean flag = true;
	
	/**
	 * Loading dialog shown while verifty checks the submission status.
	 */
	private ProgressDialog myDialog1 = null;
	
	/**
	 * Status-check endpoint chosen in onCreate from Applications.type. It stays null when the type
	 * is neither 1 nor 2.
	 */
	private String url;
	
	private String index = "";
	
	/**
	 * Loads the stored server images into now_img and idcard_img.
	 */
	private FinalBitmap fb;
	
	/**
	 * Endpoint that updates only name and ID number, used when neither photo was replaced.
	 */
	private String url1 = "http://203.0.113.17:80/manchebao/shipper/interface/modifyValidShipper";
	
	/**
	 * Created as a field of the activity, so it handles messages on the main thread after the
	 * worker threads have filled the params fields. What 0 runs a first-time submission; what 1
	 * runs an edit.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
				case 0://申请实名认证
					
					FinalHttp fh = new FinalHttp();
					
					// Sends params, which authentication filled with id, idCard, name and both
					// photo files.
					fh.post("http://203.0.113.17:80/manchebao/shipper/interface/submitValidShipper",params, new AjaxCallBack(){

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							
							myDialog.dismiss();
							
							Toast.makeText(AuthenticationActivity.this, "0nFailure:"+strMsg, 100).show();
						}

						@Override
						public void onSuccess(Object t) {

							myDialog.dismiss();
							
							System.out.println("提交==="+t.toString());
							
							try {
								JSONObject jsonObject = new JSONObject(t.toString());
								
								int code = jsonObject.getInt("code");
								
								// Code 1 shows a wait-for-review message and closes the screen.
								// Any other code shows the server's msg and leaves the form open
								// for correction.
								switch (code) {
									case 1:
										Toast.makeText(AuthenticationActivity.this, "提交成功，请等待审核", 100).show();
										finish();
										break;
									default:
										Toast.makeText(AuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
										break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					});
					break;
				// Picks requests by which photos were newly chosen: both, front only, card only,
				// or neither.
				case 1://更改认证信息
					// When both photos changed, two independent posts run. Either callback
					// dismisses myDialog, so the first to return closes the progress dialog.
					if(!cardPhotoIoURL.equals("")&&!frontPhotoIoURL.equals("")){
						
						FinalHttp fh2 = new FinalHttp();
						
						  fh2.post("http://203.0.113.17:80/manchebao/shipper/interface/updateShipperFrontPhotoIo",params2, new AjaxCallBack(){
	 
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								
								myDialog.dismiss();
								
								System.out.println("修改=2FrontPhotoIo=="+t.toString());
							}

							@Override
							public void onSuccess(Object t) {

								myDialog.dismiss();
								
								System.out.println("修改=FrontPhotoIo=="+t.toString());
								
								try {
									JSONObject jsonObject = new JSONObject(t.toString());
									
									int code = jsonObject.getInt("code");
									
									// A successful front upload stays silent here. The card
									// upload's callback reports success and closes the screen.
									switch (code) {
										case 1:
											break;
										default:
											Toast.makeText(AuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
											break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}            
						});	
						  
						  FinalHttp fh3 = new FinalHttp();
							
							// params3 carries the card photo plus the text fields. Its result
							// decides what the user sees for this branch.
							fh3.post("http://203.0.113.17:80/manchebao/shipper/interface/updateShipperCardPhotoIo",params3, new AjaxCallBack(){
		 
								@Override
								public void onFailure(Throwable t, int errorNo,
										String strMsg) {
									super.onFailure(t, errorNo, strMsg);
									
									myDialog.dismiss();
									
									System.out.println("修改=2CardPhotoIo=="+t.toString());
								}
	
								@Override
								public void onSuccess(Object t) {
	
									myDialog.dismiss();
									
									System.out.println("修改=CardPhotoIo=="+t.toString());
									
									try {
										JSONObject jsonObject = new JSONObject(t.toString());
										
										int code = jsonObject.getInt("code");
										
										switch (code) {
											case 1:
												Toast.makeText(AuthenticationActivity.this, "信息修改成功", 100).show();
												finish();
												break;
											default:
												Toast.makeText(AuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
												break;
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}            
							});
					}else if(!frontPhotoIoURL.equals("")){
						
						// Only the front photo changed, so only params2 is sent. A success here
						// finishes the activity.
						FinalHttp fh2 = new FinalHttp();
						
						  fh2.post("http://203.0.113.17:80/manchebao/shipper/interface/updateShipperFrontPhotoIo",params2, new AjaxCallBack(){
	 
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								
								myDialog.dismiss();
								
								System.out.println("修改=2FrontPhotoIo=="+t.toString());
							}
	
							@Override
							public void onSuccess(Object t) {

								myDialog.dismiss();
								
								System.out.println("修改=FrontPhotoIo=="+t.toString());
								
								try {
									JSONObject jsonObject = new JSONObject(t.toString());
									
									int code = jsonObject.getInt("code");
									
									switch (code) {
										case 1:
											Toast.makeText(AuthenticationActivity.this, "信息修改成功", 100).show();
											finish();
											break;
										default:
											Toast.makeText(AuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
											break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}            
						});	 
					}else if(!cardPhotoIoURL.equals("")){
						
						// Only the card photo changed, so only params3 is sent.
						FinalHttp fh3 = new FinalHttp();
						
						fh3.post("http://203.0.113.17:80/manchebao/shipper/interface/updateShipperCardPhotoIo",params3, new AjaxCallBack(){
	 
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								
								myDialog.dismiss();
								
								System.out.println("修改=2CardPhotoIo=="+t.toString());
							}

							@Override
							public void onSuccess(Object t) {

								myDialog.dismiss();
								
								System.out.println("修改=CardPhotoIo=="+t.toString());
								
								try {
									JSONObject jsonObject = new JSONObject(t.toString());
									
									int code = jsonObject.getInt("code");
									
									switch (code) {
										case 1:
											Toast.makeText(AuthenticationActivity.this, "信息修改成功", 100).show();
											finish();
											break;
										default:
											Toast.makeText(AuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
											break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}            
						});
						
					}else{
						// No new photo, so params holds just id, idCard and name and goes to url1.
						System.out.println("修改身份信息=="+params.toString());
						FinalHttp fh2 = new FinalHttp();
						
						  fh2.post(url1,params, new AjaxCallBack(){
	 
							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								
								myDialog.dismiss();
								
								System.out.println("修改=2=="+t.toString());
							}
	
							@Override
							public void onSuccess(Object t) {

								myDialog.dismiss();
								
								System.out.println("修改=2=="+t.toString());
								
								try {
									JSONObject jsonObject = new JSONObject(t.toString());
									
									int code = jsonObject.getInt("code");
									
									switch (code) {
										case 1:
											Toast.makeText(AuthenticationActivity.this, "信息修改成功", 100).show();
											finish();
											break;
										default:
											Toast.makeText(AuthenticationActivity.this, jsonObject.getString("msg"), 100).show();
											break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}            
						});	
					}
										
					break;
			}
		}
	};
	
	/**
	 * Rebuilt by authentication or change on a worker thread, then read by mHandler.
	 */
	private AjaxParams params;
	
	/**
	 * Text fields plus the front photo file, set only when a new front photo was picked.
	 */
	private AjaxParams params2;
	
	/**
	 * Text fields plus the card photo file, set only when a new card photo was picked.
	 */
	private AjaxParams params3;
	
	/**
	 * Record parsed from the status response. It stays null until verifty succeeds.
	 */
	private User user;
	
	private Dialog dialog2;
	
	/** 本地相片文件*/
	private String path1;
	
	/**
	 * Fixed file the camera writes to, built from the same external storage directory and file
	 * name used in showPhotoDialog.
	 */
	private String path2;
	
	/**
	 * 请求识别码
	 */
	public static final int REQ_CODE_PHOTO_CROP = 102;
	/**
	 * Bitmap decoded from the latest cropped file.
	 */
	private Bitmap photo;
	
	/**
	 * 1-正面照片，2-身份证照片
	 */
	private int type;
	
	private int code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_authentication);
		
		context = this;
		
		fb = FinalBitmap.create(context);
		
		//1 司机，2 货主
		switch (Applications.type) {
			case 1:
				url = "http://203.0.113.17:80/manchebao/driver/interface/hasRequest";
				break;
			case 2:
				url = "http://203.0.113.17:80/manchebao/shipper/interface/hasRequest";
				break;

			default:
				break;
		}

		// Stays visible until a verifty callback dismisses it. It is cancelable so the user can
		// back out of a slow load.
		myDialog1 = ProgressDialog.show(this, "", "数据加载中...", true);

		myDialog1.setCancelable(true);
		
		verifty();
	}
	
	/**
	 * Sends the user id as driverId for type 1 or shipperId for type 2, then reads code and result
	 * from the reply.
	 */
	private void verifty() {
		AjaxParams params = new AjaxParams();
        // 判断是司机还是货主
		switch (Applications.type) {
	    	case 1:
	    		params.put("driverId", Applications.user.id);
	    		break;
		    case 2:
		    	params.put("shipperId", Applications.user.id);
		    	break;
	    }
		System.out.println("params=="+params.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(url, params, new AjaxCallBack<Object>() {
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				
                if (myDialog1 != null) {
                	myDialog1.dismiss();
				}

				System.out.println("判断货主或者司机是否提交身份验证="+t.toString());

				try {
					JSONObject jsonObject = new JSONObject(t.toString());

					int code = jsonObject.getInt("code");

					// result is parsed before the code is read further. A reply without a result
					// object throws JSONException, which is swallowed, so the button text and form
					// stay unchanged.
					user = User.createFromJson(jsonObject.getJSONObject("result"));
					
					// Only code 5 labels the button for changing info; every other code labels it
					// as under review. setData runs in both cases.
					if (code != 5) {
						submit.setText("审核中");
					} else {
						submit.setText("修改信息");
					}
					
					setData();
					
				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
                if (myDialog1 != null) {
                	myDialog1.dismiss();
				}
				
				
				System.out.println("判断货主或者司机是否提交身份验证error="+t.toString());
			}

		});
		
	}
	
	/**
	 * Fills the text fields and loads both stored photos by prefixing their stored paths with the
	 * server base. Clearing flag routes later submits through change.
	 */
	private void setData(){
		
		if(user!=null&&!user.equals("null")){	
			name.setText(user.name);
			idcard.setText(user.idCard);
			mobile.setText(user.phone);
			System.out.println("img1==="+user.frontPhoto+"==="+"img2==="+user.cardPhoto);
			fb.display(now_img, "http://203.0.113.17:80/"+user.frontPhoto);
			fb.display(idcard_img, "http://203.0.113.17:80/"+user.cardPhoto);
			flag = false;
		}
	}
	
	//返回
	public void left(View v) {
		finish();
	}
	/**
	 * 正面照片
	 * @param v
	 */
	public void frontPhotoIo(View v)
	{
		// Tells onActivityResult which image view and path field receive the cropped photo.
		type = 1;
		
		showPhotoDialog();
	}
	
	/**
	 * 身份证
	 */
	public void cardPhotoIo(View v)
	{
		type=2;
		showPhotoDialog();
	}
	
	/**
	 * Offers two sources: the camera under request 2, or the TestPicActivity album under request
	 * 1. dialog2 stays open until onActivityResult dismisses it.
	 */
	private void showPhotoDialog(){

		dialog2 = new Dialog(this, R.style.dialog);

		View dialogView2 = getLayoutInflater().inflate(
				R.layout.dialog_photo, null);

		TextView choose_by_camera = (TextView) dialogView2
				.findViewById(R.id.choose_by_camera);

		TextView choose_from_album = (TextView) dialogView2
				.findViewById(R.id.choose_from_album);

		choose_by_camera.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View arg0) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// The camera writes the full image to temp.png on external storage. Case 2 of
					// onActivityResult rebuilds that same path, so the two must match.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"temp.png")));

					startActivityForResult(intent, 2);

				} else {
					Toast.makeText(AuthenticationActivity.this, "SD卡空间不足",
							Toast.LENGTH_LONG).show();
					return;
				}
			}
		});

		choose_from_album.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View arg0) {

				Intent choose_from_album = new Intent(
						AuthenticationActivity.this, TestPicActivity.class);
				
				startActivityForResult(choose_from_album, 1);
			}

		});
		
		dialog2.setContentView(dialogView2);
		
		dialog2.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Each source path goes to CropImageActivity under REQ_CODE_PHOTO_CROP, and the crop
		// result returns the final path in the "path" extra.
		switch (requestCode) {
	        //选择本地图片
			case 1:
				
				// Dismissed before the data check, so the dialog closes even when the picker
				// returns nothing.
				dialog2.dismiss();
	
				// Album results are accepted whenever data is non-null; the result code is not
				// checked here.
				if (data != null) {
					path1 = data.getStringExtra("path");
	
					Intent intent = new Intent(this,
							CropImageActivity.class);
					intent.putExtra("path", path1);//上传照片地址
					
					startActivityForResult(intent,REQ_CODE_PHOTO_CROP);
				}
	
				break;
	        //拍照
			case 2: {
	
				dialog2.dismiss();
	
				// The camera saves to EXTRA_OUTPUT, so this case checks resultCode instead of
				// reading the image from data.
				if (resultCode == RESULT_OK) {
					path2 = Environment.getExternalStorageDirectory()
							+ "/temp.png";
	
					Intent intent = new Intent(this, CropImageActivity.class);
	
					intent.putExtra("path", path2);
	
					startActivityForResult(intent,REQ_CODE_PHOTO_CROP);
				}
	
				break;
			}
	
			case REQ_CODE_PHOTO_CROP:
	
				if (data != null) {
					
					String path = data.getStringExtra("path");
	
					photo = BitmapFactory.decodeFile(path);
	
					// Example: after tapping the card area, type is 2, so the bitmap goes into
					// idcard_img and the path into cardPhotoIoURL. The front slot keeps its
					// earlier value.
					switch (type) {
	
					case 1:
	
						now_img.setImageBitmap(photo);
						
						System.out.println("path1=============="+path);
	
						frontPhotoIoURL = path;
	
						break;
					case 2:
	
						idcard_img.setImageBitmap(photo);
						
						System.out.println("path2=============="+path);
	
						cardPhotoIoURL=path;
	
						break;
					}
				}
				break;
		}
	
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Checks fields in order: name, ID number, mobile format, then both photos only while flag is
	 * true. With flag false and no new photos, the form passes and change posts only the text
	 * fields.
	 */
	public void submit(View v){
		if (StringUtils.isEmpty(name.getText().toString().trim())) {
			Toast.makeText(AuthenticationActivity.this, "请输入姓名", 2000).show();
		}else if(StringUtils.isEmpty(idcard.getText().toString().trim())){
			
			Toast.makeText(AuthenticationActivity.this, "请输入身份证号", 2000).show();
		}else if(!StringUtils.isMobileNO(mobile.getText().toString().trim())){
			
			Toast.makeText(AuthenticationActivity.this, "请输入正确的手机号", 2000).show();
			
		}else if(flag&&(cardPhotoIoURL.equals("")||frontPhotoIoURL.equals(""))){
			Toast.makeText(AuthenticationActivity.this, "请上传照片", 2000).show();
		}else{
			// flag selects the first-time path (message 0) or the edit path (message 1).
			if(flag){
				myDialog = ProgressDialog.show(this, "", "提交验证中...", true);
	
				myDialog.setCancelable(true);
				
				authentication();
			}else{
				
				myDialog = ProgressDialog.show(this, "", "提交修改信息...", true);
	
				myDialog.setCancelable(true);
				
				change();
			}
		}
	}
	
	
	//提交认证信息
	private void authentication() {
		
		// Builds the request off the main thread. If a photo file is missing, the
		// FileNotFoundException is logged and message 0 is still sent.
		new Thread(){
			public void run() {
				
				params = new AjaxParams();
				
				try {
					params.put("id", Applications.user.id);
					params.put("idCard", idcard.getText().toString().trim());
					params.put("name", name.getText().toString().trim());
					// submit only reaches this point with flag true after checking that both paths
					// are non-empty.
					params.put("frontPhotoIo", new File(frontPhotoIoURL));
					params.put("cardPhotoIo", new File(cardPhotoIoURL));
					
					System.out.println("提交身份验证=="+params.toString());
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				mHandler.sendMessage(mHandler.obtainMessage(0));
			};
		}.start();
		
	}
	
	//修改认证信息
	private void change() {
		
		new Thread(){
			public void run() {
				
                // Reset on every edit.
                index = "";
				
				// All three param sets carry id, idCard and name. The photo files are added below
				// under the same empty-path tests that mHandler uses to pick its branch.
				params = new AjaxParams();
				
				params2 = new AjaxParams();
				
				params3 = new AjaxParams();
				
				try {
					params.put("id", Applications.user.id);
					params.put("idCard", idcard.getText().toString().trim());
					params.put("name", name.getText().toString().trim());
					
					params2.put("id", Applications.user.id);
					params2.put("idCard", idcard.getText().toString().trim());
					params2.put("name", name.getText().toString().trim());
					
					params3.put("id", Applications.user.id);
					params3.put("idCard", idcard.getText().toString().trim());
					params3.put("name", name.getText().toString().trim());
					
					if(!frontPhotoIoURL.equals("")){
					    params2.put("frontPhotoIo", new File(frontPhotoIoURL));
					    System.out.println("修改身份信息=="+params2.toString());
					}
					if(!cardPhotoIoURL.equals("")){
						params3.put("cardPhotoIo", new File(cardPhotoIoURL));
						System.out.println("修改身份信息=="+params3.toString());
					}
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
				// Sent only after all three param sets are filled, so the handler reads complete
				// params.
				mHandler.sendMessage(mHandler.obtainMessage(1));
			};
		}.start();
		
	}
	
}
