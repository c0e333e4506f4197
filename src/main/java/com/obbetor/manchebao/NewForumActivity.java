/*
 * Lets a logged-in user write a forum post with a title, body text and one cropped picture, then
 * upload it. The picture comes either from the camera, which writes temp.png on external storage,
 * or from the album screen; either path goes to CropImageActivity, and the crop result sets
 * forumPhotoUrl and the preview. right() checks login and the three inputs, then send() builds the
 * parameters on a worker thread and passes them through the params field to mHandler. mHandler
 * posts them from the main thread to the endpoint chosen by Applications.type in onCreate.
 */
package com.obbetor.manchebao;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.app.Applications;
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
 * 新建论坛
 */
public class NewForumActivity extends FinalActivity {

	// /////////////////////////////// 变量定义 //////////////////////////////////////////////////

	@ViewInject(click = "left", id = R.id.left)
	LinearLayout left;
	@ViewInject(click = "right", id = R.id.right)
	LinearLayout right;
	@ViewInject(id = R.id.title)
	EditText title;
	@ViewInject(id = R.id.context)
	EditText context;
	@ViewInject(click = "forumPhoto", id = R.id.forumPhoto)
	ImageView forumPhoto;
	/**
	 * Stays empty until a crop result arrives; right() treats empty as no picture chosen.
	 */
	private String forumPhotoUrl = "";// 图片路径
	private Dialog dialog2;
	private String path1;
	private String path2;
	/**
	 * Request code for the crop step; onActivityResult uses 1 for the album and 2 for the camera.
	 */
	public static final int REQ_CODE_PHOTO_CROP = 102;
	private Bitmap photo;
	private FinalBitmap fb;
	private User user;
	private ProgressDialog myDialog = null;
	/**
	 * Written by the worker thread in send() and read by mHandler; the message is sent only after
	 * params is complete.
	 */
	private AjaxParams params;
	private int type;
	private int code;
	private String url;
	private boolean flag=true;

	// ///////////////////////////// 初始化 //////////////////////////////////////////////////

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_newforum);
		switch (Applications.type) {
		case 1: {// 司机
			url = "http://203.0.113.17:80/manchebao/forum/interface/saveDriverForum";
			break;
		}
		case 2: {// 货主
			url = "http://203.0.113.17:80/manchebao/forum/interface/saveShipperForum";
			break;
		}
		default:
			break;
		}
	}

	// ///////////////////////////////// 点击事件 //////////////////////////////////////////

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void left(View v) {
		finish();
	}

	/**
	 * 发表
	 * 
	 * @param v
	 */
	public void right(View v) {
		if (Applications.isLogin()) {
			// The checks run in the order title, body, picture, and only the first failing one is
			// reported.
			if (title.getText().toString().trim().equals("")) {
				Toast.makeText(NewForumActivity.this, "请输入标题", Toast.LENGTH_SHORT)
						.show();
			} else if (context.getText().toString().trim().equals("")) {
				Toast.makeText(NewForumActivity.this, "请输入正文内容",
						Toast.LENGTH_SHORT).show();
			} else if (forumPhotoUrl.equals("")) {
				Toast.makeText(NewForumActivity.this, "请选择图片",
						Toast.LENGTH_SHORT).show();
			} else {
				myDialog = ProgressDialog.show(NewForumActivity.this, "",
						"发表中...", true);
				myDialog.setCancelable(true);
				send();
			}
		} else {
			Intent login = new Intent(this, LoginActivity.class);
			startActivity(login);
		}
	}

	/**
	 * 选择图片
	 * 
	 * @param v
	 */
	public void forumPhoto(View v) {
		showPhotoDialog();
	}

	/**
	 * 选择图片对话框
	 */
	private void showPhotoDialog() {
		dialog2 = new Dialog(this, R.style.dialog);
		View dialogView2 = getLayoutInflater().inflate(R.layout.dialog_photo,
				null);
		TextView choose_by_camera = (TextView) dialogView2
				.findViewById(R.id.choose_by_camera);
		TextView choose_from_album = (TextView) dialogView2
				.findViewById(R.id.choose_from_album);
		choose_by_camera.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				// The camera needs mounted external storage because the photo is written there;
				// case 2 of onActivityResult rebuilds this same path instead of reading it from
				// the result.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"temp.png")));
					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(NewForumActivity.this, "SD卡空间不足",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		choose_from_album.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				Intent choose_from_album = new Intent(NewForumActivity.this,
						TestPicActivity.class);
				// Request code 1 marks an album pick in onActivityResult.
				startActivityForResult(choose_from_album, 1);
			}
		});
		dialog2.setContentView(dialogView2);
		dialog2.show();
	}

	/**
	 * 获得图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// The chooser dialog is closed whichever way the picker returned.
			if (dialog2 != null) {
				dialog2.dismiss();
			}
			// Only a returned intent carries the chosen path; without one the crop step is
			// skipped.
			if (data != null) {
				path1 = data.getStringExtra("path");
				Intent intent = new Intent(NewForumActivity.this,
						CropImageActivity.class);
				intent.putExtra("path", path1);
				NewForumActivity.this.startActivityForResult(intent,
						REQ_CODE_PHOTO_CROP);
			}
			break;
		case 2:
			if (dialog2 != null) {
				dialog2.dismiss();
			}
			// The camera result is judged by resultCode, since the file, not the intent, holds the
			// photo.
			if (resultCode == RESULT_OK) {
				// Must match the file name given as EXTRA_OUTPUT in showPhotoDialog.
				path2 = Environment.getExternalStorageDirectory() + "/" + "temp.png";
				Intent intent1 = new Intent(NewForumActivity.this,
						CropImageActivity.class);
				intent1.putExtra("path", path2);
				NewForumActivity.this.startActivityForResult(intent1,
						REQ_CODE_PHOTO_CROP);
			}
			break;
		case REQ_CODE_PHOTO_CROP:
			// A new crop replaces both the preview and forumPhotoUrl, so only the last cropped
			// picture is sent.
			if (data != null) {
				String path = data.getStringExtra("path");
				photo = BitmapFactory.decodeFile(path);
				forumPhoto.setImageBitmap(photo);
				forumPhotoUrl = path;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// /////////////////////////////////// 数据提交 //////////////////////////////////////

	private void send() {
		// Building params opens the picture file, so it runs off the main thread; a
		// FileNotFoundException is only logged and the message is still sent, so the post goes out
		// with the title and body but without the picture.
		new Thread() {
			public void run() {
				params = new AjaxParams();
				try {
					// Types other than 1 and 2 add no user id.
					switch (Applications.type) {
					case 1:// 司机
						params.put("driverId", Applications.user.id);
						break;
					case 2:// 货主
						params.put("shipperId", Applications.user.id);
						break;
					}
					params.put("title", title.getText().toString().trim());
					params.put("context", context.getText().toString().trim());
					params.put("forumPhotoIo",new File(forumPhotoUrl));
					System.out.println("发帖子==" + params.toString());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Message 0 is the only signal mHandler acts on; it starts the upload on the main
				// thread.
				mHandler.sendMessage(mHandler.obtainMessage(0));
			}
		}.start();

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				FinalHttp fh = new FinalHttp();
				// The post goes to the url set in onCreate; both callbacks dismiss the progress
				// dialog opened by right().
				fh.post(url,
						params, new AjaxCallBack() {

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								super.onFailure(t, errorNo, strMsg);
								myDialog.dismiss();
								System.out.println("提交==="+t.toString());
							}

							@Override
							public void onSuccess(Object t) {
								myDialog.dismiss();
								System.out.println("提交==="+t.toString());
								try {
									JSONObject jsonObject = new JSONObject(t.toString());
									int code = jsonObject.getInt("code");
									// Code 1 means saved and closes the screen; any other code
									// shows the server's msg and keeps the draft for another try.
									switch (code) {
									case 1:
										Toast.makeText(
												NewForumActivity.this, "发帖成功",
												100).show();
										finish();
										break;
									default:
										Toast.makeText(
												NewForumActivity.this,
												jsonObject.getString("msg"),
												100).show();
										break;
									}
								} catch (JSONException e) {
									// A reply that is not valid JSON is reported as a failed post,
									// and the screen stays open.
									e.printStackTrace();
									Toast.makeText(NewForumActivity.this, "发帖失败",
											Toast.LENGTH_SHORT).show();
								}
							}
						});
				break;
			}

		}
	};

}
