/*
 * Lets a driver attach an invoice image to an order and upload it with a remark. The image comes
 * from the camera or an album picker, then goes through a crop screen. The cropped path is stored
 * in invoiceUriIo and previewed. Upload builds the multipart params on a background thread, then
 * sends message 0 to mHandler, which posts them from the main thread; the shared params field
 * carries the data between the two. orderId comes from the launching intent.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.R;
import com.obbetor.manchebao.bean.User;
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

/**
 * 
 * @brief 上传发票
*/
public class UpLoadInvoiceActivity extends FinalActivity{
	/**
	 * Written by the upload thread and read in mHandler after message 0; the message is sent only
	 * after the assignments, so the handler sees the finished params.
	 */
	private AjaxParams params;
	/**
	 * Request code for the crop screen, distinct from 1 for the album and 2 for the camera.
	 */
	public static final int REQ_CODE_PHOTO_CROP = 102;
	private User user;
	/** 对话框*/
	private ProgressDialog myDialog = null;
	private Dialog photoDialog;
	private String orderId;
	private String path1;
	private String path2;
	private int type;
	/** 发票图片*/
	private String invoiceUriIo = "";
	
	/**
	 * Bitmap decoded from the cropped file, kept for the preview.
	 */
	private Bitmap photo;
	
	@ViewInject(id = R.id.invoiceRemark)
	EditText invoiceRemark;
	@ViewInject(id = R.id.invoiceUriIo_image, click = "invoiceUriIo_image")
	ImageView invoiceUriIo_image;
	/** 左边返回按钮 */
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;
	/** 上传 */
	@ViewInject(id = R.id.upload, click = "upload")
	Button upload;
	
	private FinalBitmap fb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_uploadinvoice);
		// getStringExtra returns null when the launching intent lacks "orderId".
		orderId = getIntent().getStringExtra("orderId");
	}
	
	/**
	 * @function 返回
	 * @param v
	 */
	public void left(View v) {
		finish();
	}
	
	/**
	 * @function 提交
	 * @param v
	 */
	public void upload(View v) {
		// Stays empty until a crop result returns a path, so this blocks uploads with no image
		// chosen.
		if(invoiceUriIo.equals("")){
			Toast.makeText(this,"请先选择发票图片" ,Toast.LENGTH_SHORT).show();
		}else{
			myDialog = ProgressDialog.show(this, "", "上传发票中...", true);
			myDialog.setCancelable(true);
			
			authentication();
		}
	}
	/**
	 * @function 上传发票照片
	 * @param v
	 */
	public void invoiceUriIo_image(View v) {
		showPhotoDialog();
	}
	
	private boolean flag = true;
	/**
	 * A Handler made with no arguments binds to the thread that constructs the activity, the main
	 * thread, so the post, dialog dismissal and toasts below run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				FinalHttp fh = new FinalHttp();
				fh.post("http://203.0.113.17:80/manchebao/order/interface/uploadInvoice", params, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						myDialog.dismiss();
						Toast.makeText(UpLoadInvoiceActivity.this, "onFailure:"+strMsg, 100).show();
					}
					
					@Override
					public void onSuccess(Object t) {
						myDialog.dismiss();
						System.out.println("后台返回==="+t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							int code = jsonObject.getInt("code");
							// Code 1 confirms and closes; any other code shows the server's msg
							// text.
							switch (code) {
							case 1:
								Toast.makeText(UpLoadInvoiceActivity.this, "发票上传成功", 100).show();
								finish();
								break;
							default:
								Toast.makeText(UpLoadInvoiceActivity.this, jsonObject.getString("msg"), 100).show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * @function 上传发票数据
	 *
	 */
	private void authentication() {
		// Starts a new worker thread on each upload tap.
		new Thread() {
			@Override
			public void run() {
				params = new AjaxParams();
				try {
					params.put("orderId", orderId);
					// If the file is missing, the exception is caught and message 0 is still sent,
					// so the post goes out with only the params put before the failure.
					params.put("invoiceUriIo", new File(invoiceUriIo));
					params.put("invoiceRemark", invoiceRemark.getText().toString().trim());
					System.out.println("=="+params.toString());
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}

				mHandler.sendMessage(mHandler.obtainMessage(0));
			}
		}.start();
	}
	
	/**
	 * @function 图片选择对话框
	 */
	private void showPhotoDialog(){
		photoDialog = new Dialog(this, R.style.dialog);
		View photoDialogView = getLayoutInflater().inflate(R.layout.dialog_photo, null);
		TextView choose_by_camera = (TextView)photoDialogView.findViewById(R.id.choose_by_camera);
		TextView choose_from_album = (TextView)photoDialogView.findViewById(R.id.choose_from_album);
		
		choose_by_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera is used only with mounted external storage; it writes to temp.png at
				// the storage root, and case 2 reads that same path back.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.png")));
					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(UpLoadInvoiceActivity.this, "SD卡空间不足", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		choose_from_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent choose_from_album = new Intent(UpLoadInvoiceActivity.this, TestPicActivity.class);
				// Album picks come back under request code 1 with the chosen file in the "path"
				// extra.
				startActivityForResult(choose_from_album, 1);
			}
		});
		
		photoDialog.setContentView(photoDialogView);
		photoDialog.show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 本地资源
		case 1:		
			// The chooser is dismissed before the result is checked, so cancelling also closes it.
			photoDialog.dismiss();
			// The album branch tests for a returned intent, while the camera branch tests
			// resultCode, because EXTRA_OUTPUT writes the photo to a file rather than returning
			// it.
			if (data != null) {		
				path1 = data.getStringExtra("path");		
				Intent intent = new Intent(UpLoadInvoiceActivity.this, CropImageActivity.class);
				intent.putExtra("path", path1);
				startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
			}
			break;
			// 照相
		case 2:		
			photoDialog.dismiss();
			if (resultCode == RESULT_OK) {
				path2 = Environment.getExternalStorageDirectory() + "/temp.png";
				Intent intent = new Intent(UpLoadInvoiceActivity.this, CropImageActivity.class);
				intent.putExtra("path", path2);
				startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
			}
			break;
			
		// The crop screen returns the final file path, which is decoded for the preview and
		// becomes the upload source.
		case REQ_CODE_PHOTO_CROP:
			if (data != null) {
				// 得到图片的全路径
				String path = data.getStringExtra("path");
				photo = BitmapFactory.decodeFile(path);
				invoiceUriIo_image.setImageBitmap(photo);
				System.out.println("path1==============" + path);
				invoiceUriIo = path;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
