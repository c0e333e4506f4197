/*
 * Edits the signed-in user's nickname, sex, birth area and head image. Each field dialog stores
 * the new value, raises that field's flag and calls changeInfo. changeInfo posts only the flagged
 * fields to the type-specific addMyInfo endpoint and, on code 1, replaces Applications.user with
 * the user the server returns. The birth area is picked from three linked lists: a province from
 * Applications.list0, then lower levels fetched from listMyArea by parent id. A new head image
 * comes from the camera or the album, passes through CropImageActivity, and is then posted by
 * delivery and mHandler to the uploadHeadImage endpoint.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbetor.manchebao.adapter.AreaAdapter;
import com.obbetor.manchebao.app.Applications;
import com.obbetor.manchebao.bean.AreaBean;
import com.obbetor.manchebao.bean.User;
import com.obbetor.manchebao.view.CircularImage;
import com.example.upload.CropImageActivity;
import com.example.upload.TestPicActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends FinalActivity {
	@ViewInject(id = R.id.head_image, click = "head_image")
	LinearLayout head_image;
	@ViewInject(id = R.id.left, click = "left")
	LinearLayout left;// 返回
	@ViewInject(id = R.id.nickname)
	TextView nickname;
	@ViewInject(id = R.id.linear_nickname, click = "linear_nickname")
	LinearLayout linear_nickname;
	@ViewInject(id = R.id.sex)
	TextView sex;
	@ViewInject(id = R.id.linear_sex, click = "linear_sex")
	LinearLayout linear_sex;
	@ViewInject(id = R.id.address)
	TextView address;
	@ViewInject(id = R.id.linear_address, click = "linear_address")
	LinearLayout linear_address;
	@ViewInject(id = R.id.phone)
	TextView phone;
	@ViewInject(id = R.id.image)
	CircularImage image;
	private Dialog dialog1;
	private Dialog dialog2;
	private Dialog dialog3;
	private Dialog dialog4;
	/**
	 * Request code for the crop step; onActivityResult uses 1 for the album and 2 for the camera.
	 */
	public static final int REQ_CODE_PHOTO_CROP = 102;
	private Bitmap photo;
	private String path1, path2;
	/**
	 * Local path of the cropped image, which delivery's background thread reads.
	 */
	private String frontPhotoIoURL = "";
	private String cardPhotoIoURL = "";
	private ProgressDialog myDialog = null;
	private boolean flag = true;
	/**
	 * Filled on delivery's thread and read by mHandler. The message is sent only after the puts on
	 * that same thread, so the post sees the finished params.
	 */
	private AjaxParams params;
	private ProgressDialog myDialog1 = null;
	private String url, url1;
	private List<AreaBean> bList;
	private List<AreaBean> cList;
	private ListView listView1, listView2, listView3;
	private AreaAdapter areaAdapter1, areaAdapter2, areaAdapter3;
	private FinalBitmap fb;
	private Context context;
	private String imageUrlString="";
	private String nickName;
	private String sexString;
	/**
	 * Area names chosen at each level; the saved birthArea is their concatenation, e.g. "A" + "B"
	 * + "C" gives "ABC".
	 */
	private String a1="",a2="",a3="";
	private int type;
	/**
	 * These flags mark which field changed since the last save. changeInfo clears each one as it
	 * adds it, so a request carries only the fresh change.
	 */
	private boolean flag1=false,flag2=false,flag3=false;
	private int code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personinfo);
		bList = new ArrayList<AreaBean>();
		cList = new ArrayList<AreaBean>();
		context = this;
		fb = FinalBitmap.create(context);
		// With no user the labels keep their layout text, but the endpoint switch still runs.
		if (Applications.user != null) {
			if (!Applications.user.nickName.equals("null")) {
				nickname.setText(Applications.user.nickName);
			}
			if (!Applications.user.birthArea.equals("null")) {
				address.setText(Applications.user.birthArea);
			}
			// This matches showDialog3, where the gril option sends "1" and the boy option sends
			// "0"; any value other than "1" shows the boy label.
			if (Applications.user.sex.equals("1")) {
				sex.setText("女");
			} else {
				sex.setText("男");
			}
			phone.setText(Applications.user.phone);
			fb.display(image, "http://203.0.113.10:80/"
					+ Applications.user.headPortrait);
		}
		// Only types 1 and 2 set the upload and save endpoints; for any other type url and url1
		// stay null.
		switch (Applications.type) {
		case 1:
			url = "http://203.0.113.10:80/manchebao/driver/interface/uploadHeadImage";
			url1 = "http://203.0.113.10:80/manchebao/driver/interface/addMyInfo";
			break;
		case 2:
			url = "http://203.0.113.10:80/manchebao/shipper/interface/uploadHeadImage";
			url1 = "http://203.0.113.10:80/manchebao/shipper/interface/addMyInfo";
			break;
		}
	}

	public void left(View v) {
		finish();
	}

	public void head_image(View v) {
		showPhotoDialog();
	}

	public void linear_nickname(View v) {
		showDialog1();
	}

	public void linear_sex(View v) {
		showDialog3();

	}

	public void linear_address(View v) {
		showDialog();
	}

	private void showDialog1() {
		dialog1 = new Dialog(this, R.style.dialog);
		View dialogView1 = getLayoutInflater().inflate(
				R.layout.dialog_nickname, null);
		final EditText sEditText = (EditText) dialogView1
				.findViewById(R.id.nickname);
		TextView sure = (TextView) dialogView1.findViewById(R.id.sure);
		TextView cancle = (TextView) dialogView1.findViewById(R.id.cancle);
		// The edit box is pre-filled with the current nickname unless it is the literal "null".
		if (!Applications.user.nickName.equals("null")) {
			sEditText.setText(Applications.user.nickName);
		}
		sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The label changes before the server confirms. If the save is rejected or fails,
				// showSaved puts back the last confirmed value.
				nickname.setText(sEditText.getText().toString().trim());
				flag1=true;
				nickName=sEditText.getText().toString().trim();
				changeInfo();
				dialog1.dismiss();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
		dialog1.setContentView(dialogView1);
		dialog1.show();
	}

	private void showDialog3() {
		dialog3 = new Dialog(this, R.style.dialog);
		View dialogView3 = getLayoutInflater()
				.inflate(R.layout.dialog_sex, null);
		TextView boy = (TextView) dialogView3.findViewById(R.id.boy);
		TextView gril = (TextView) dialogView3.findViewById(R.id.gril);

		boy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// changeInfo only queues an asynchronous request, so setting the label after it
				// does not wait on the network.
				flag2=true;
				sexString="0";
				changeInfo();
				sex.setText("男");
				dialog3.dismiss();
			}
		});

		gril.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				flag2=true;
				sexString="1";
				changeInfo();
				sex.setText("女");
				dialog3.dismiss();
			}
		});

		dialog3.setContentView(dialogView3);
		dialog3.show();
	}

	private void showDialog() {
		dialog4 = new Dialog(this, R.style.dialog);
		View dialogView4 = getLayoutInflater().inflate(R.layout.dialog_address,
				null);
		listView1 = (ListView) dialogView4.findViewById(R.id.privonce);
		listView2 = (ListView) dialogView4.findViewById(R.id.city);
		listView3 = (ListView) dialogView4.findViewById(R.id.country);
		// The top level comes from Applications.list0, which must already be loaded before this
		// dialog opens.
		areaAdapter1 = new AreaAdapter(context, Applications.list0);
		listView1.setAdapter(areaAdapter1);
		listView1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				areaAdapter1.selectIndex = arg2;
				areaAdapter1.notifyDataSetChanged();
				// Picking a province empties both lower lists. A non-empty bList or cList means
				// getCity or getCountry already built its adapter, so the size check also prevents
				// a notify on an adapter that was never created.
				if (bList.size() > 0) {
					bList.clear();
					areaAdapter2.notifyDataSetChanged();
				}
				if (cList.size() > 0) {
					cList.clear();
					areaAdapter3.notifyDataSetChanged();
				}
				// Because the lower lists are cleared, a city must be picked again, which resets
				// a2, before any third-level pick can save.
				a1=Applications.list0.get(arg2).className;
				getCity(Applications.list0.get(arg2).classId);
			}
		});
		listView2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				areaAdapter2.selectIndex = arg2;
				areaAdapter2.notifyDataSetChanged();
				a2=bList.get(arg2).className;
				getCountry(bList.get(arg2).classId);
			}
		});
		listView3.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				areaAdapter3.selectIndex = arg2;
				areaAdapter3.notifyDataSetChanged();
				a3=cList.get(arg2).className;
				// The label shows the joined names at once; changeInfo then sends the same joined
				// string as birthArea.
				address.setText(a1+a2+a3);
				dialog4.dismiss();
				flag3=true;
				changeInfo();
			}
		});
		dialog4.setContentView(dialogView4);
		dialog4.show();

	}

	private void showPhotoDialog() {
		dialog2 = new Dialog(this, R.style.dialog);
		View dialogView2 = getLayoutInflater()
				.inflate(R.layout.dialog_photo, null);
		final TextView choose_by_camera = (TextView) dialogView2
				.findViewById(R.id.choose_by_camera);
		final TextView choose_from_album = (TextView) dialogView2
				.findViewById(R.id.choose_from_album);

		choose_by_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The camera writes temp.png at the root of external storage. Case 2 of
				// onActivityResult rebuilds that same path, so the file name must stay in step in
				// both places.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), "temp.png")));
					startActivityForResult(intent, 2);
				} else {
					Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
				}
			}
		});

		choose_from_album.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent choose_from_album = new Intent(context,
						TestPicActivity.class);
				startActivityForResult(choose_from_album, 1);
			}
		});

		dialog2.setContentView(dialogView2);
		dialog2.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// dialog2 exists here because both of these request codes start only from
			// showPhotoDialog.
			dialog2.dismiss();
			// The album result is checked by a non-null data holding a "path" extra, not by
			// resultCode.
			if (data != null) {
				path1 = data.getStringExtra("path");
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", path1);
				startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
			}
			break;
		case 2: {
			dialog2.dismiss();
			// When EXTRA_OUTPUT is given, the camera returns no path, so the result code decides
			// and the known temp file is used.
			if (resultCode == RESULT_OK) {
				path2 = (Environment.getExternalStorageDirectory() + "/temp.png");
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", path2);
				startActivityForResult(intent, REQ_CODE_PHOTO_CROP);
			}
			break;
		}

		// The cropped image is shown locally at once; the server upload follows in delivery.
		case REQ_CODE_PHOTO_CROP:
			if (data != null) {
				String path = data.getStringExtra("path");
				photo = BitmapFactory.decodeFile(path);
				image.setImageBitmap(photo);
				frontPhotoIoURL = path;
				delivery();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Builds the upload parameters off the main thread, then lets mHandler send them
	private void delivery() {
		// A fresh AjaxParams is made for each upload so earlier fields do not carry over.
		params = new AjaxParams();
		new Thread() {
			@Override
			public void run() {
				params.put("id", Applications.user.id);
				try {
					// If the file cannot be opened, the request still goes out carrying only the
					// id.
					params.put("headPortraitIo", new File(frontPhotoIoURL));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				System.out.println("params==" + params.toString());
				// Message 0 hands the prepared params back to the Handler for the network post.
				mHandler.sendMessage(mHandler.obtainMessage(0));
			};
		}.start();
	}

	/**
	 * The Handler is created when the activity is built on the main thread, so handleMessage, and
	 * the post it starts, run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				FinalHttp fh = new FinalHttp();
				System.out.println("url==" + url);
				fh.post(url, params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("=" + jsonObject);
							// Replacing the shared user lets PersonCenterActivity show the new
							// avatar in its onResume.
							if (jsonObject.getInt("code") == 1) {
								Applications.user = User
										.createFromJson(jsonObject
												.getJSONObject("result"));
							} else {
								Toast.makeText(context,
										jsonObject.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("error=" + t.toString());
					}
				});

				break;
			}
		}
	};

	/**
	 * Loads the second-level areas under a province id. On code 1 it rebuilds bList and sets a new
	 * adapter, so an empty result leaves the city list empty. Failures are only logged.
	 */
	private void getCity(String id) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/cityArea/interface/listMyArea",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("=" + jsonObject);
							if (jsonObject.getInt("code") == 1) {
								bList.clear();
								JSONArray array = jsonObject.getJSONArray("result");
								if (array.length() > 0) {
									for (int i = 0; i < array.length(); i++) {
										AreaBean areaBean = AreaBean
												.createFromJson(array
														.getJSONObject(i));
										bList.add(areaBean);
									}
								}
								areaAdapter2 = new AreaAdapter(context,
										bList);
								listView2.setAdapter(areaAdapter2);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("=" + t.toString());
					}
				});
	}
	
	/**
	 * Always sends the user id plus whatever fields are flagged. For example, confirming a
	 * nickname sets flag1, so the request carries id and nickName, and flag1 returns to false.
	 */
	private void changeInfo() {
		AjaxParams params = new AjaxParams();
		params.put("id", Applications.user.id);
		if(flag1){
			flag1=false;
			params.put("nickName", nickName);
		}
		if (flag2) {
			params.put("sex", sexString);
			flag2=false;
		}
		if (flag3) {
			params.put("birthArea", a1+a2+a3);
			flag3=false;
		}
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.post(url1, params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jsonObject = new JSONObject(t
									.toString());
							System.out.println("=" + jsonObject);
							if (jsonObject.getInt("code") == 1) {
								// The server's copy becomes the shared user; the screen labels
								// were already updated by the dialog.
								Applications.user = User.createFromJson(jsonObject.getJSONObject("result"));
							} else {
								// On any code other than 1, the server message is shown and the
								// labels go back to the stored values.
								showSaved(jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("=" + t.toString());
						// A network failure shows a fixed message and restores the labels in the
						// same way.
						showSaved("修改失败");
					}
				});
	}

	// 修改未能保存：提示，并显示已保存的资料
	private void showSaved(String msg) {
		// Applications.user still holds the last server-confirmed profile, so the labels fall back
		// to it; "null" appears empty here, while onCreate leaves those labels untouched.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		nickname.setText(Applications.user.nickName.equals("null") ? "" : Applications.user.nickName);
		sex.setText(Applications.user.sex.equals("1") ? "女" : "男");
		address.setText(Applications.user.birthArea.equals("null") ? "" : Applications.user.birthArea);
	}
	
	
	/**
	 * Uses the same listMyArea endpoint as getCity, with a city id, to fill cList and the third
	 * list.
	 */
	private void getCountry(String id) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		System.out.println("params==" + params.toString());
		FinalHttp fh = new FinalHttp();
		fh.get("http://203.0.113.10:80/manchebao/cityArea/interface/listMyArea",params,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					System.out.println("=" + jsonObject);
					if (jsonObject.getInt("code") == 1) {
						cList.clear();
						JSONArray array = jsonObject.getJSONArray("result");
						if (array.length() > 0) {
							for (int i = 0; i < array.length(); i++) {
								AreaBean areaBean = AreaBean.createFromJson(array.getJSONObject(i));
								cList.add(areaBean);
							}
						}
						areaAdapter3 = new AreaAdapter(context, cList);
						listView3.setAdapter(areaAdapter3);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				System.out.println("=" + t.toString());
			}
		});

	}
}
