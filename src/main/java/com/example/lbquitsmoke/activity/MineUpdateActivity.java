/*
 * Lets the user view and edit their profile: it shows the stored nickname, signature and avatar,
 * opens the nickname or signature editor, and replaces the avatar. Tapping the photo row shows an
 * in-layout chooser overlay. A gallery pick or a camera capture yields a file path that is handed
 * to a crop activity, and the cropped file's path comes back in the result. That path is shown at
 * once, then a chain of AndroidAnnotations background and UI-thread methods fetches an upload
 * token, uploads the file, sends the resulting key to the server and stores the returned image URL
 * locally. The field path carries the cropped file across these asynchronous steps, and
 * localTempImageFileName carries the camera file name from the capture request to its result.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.activity.utils.UploadManagerUtils;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.image.utils.CircularImage;
import com.example.lbquitsmoke.image.utils.CropImageActivity;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.GetImageMsgS2C;
import com.example.lbquitsmoke.net.msg.user.GetImageTokenMsgS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mine_update)
public class MineUpdateActivity extends Activity{
	@ViewById(R.id.tv_title)
	TextView tv_title;
	@ViewById(R.id.img_photo_id)
	CircularImage img_photo_id;
	@ViewById(R.id.tv_username)
	TextView tv_username;
	@ViewById(R.id.rel_nickname)
	RelativeLayout rel_nickname;
	@ViewById(R.id.rel_qianming)
	RelativeLayout rel_qianming;
	@ViewById(R.id.tv_signature)
	TextView tv_signature;
	@ViewById(R.id.rel_photo)
	RelativeLayout rel_photo;
	/**
	 * Not injected: these are looked up in onStart, so they stay null until onStart has run, and
	 * onResume relies on that order.
	 */
	RelativeLayout rel_dialog;
	Button btn_GoToImg,btn_GoToPhone,btn_cancel;
	
	ActivityStack activityStack;
	
	String nickname;
	/**
	 * Read in onStart and appended as a query parameter to every server request this screen makes.
	 */
	String encryption_key;
	private LruCache<String, Bitmap> lruCache;
	
	public static final String IMAGE_PATH="My_weixin";
	private static int CAMERA_REQUEST_CODE = 1;
	private static int GALLERY_REQUEST_CODE = 2;
	private static int CROP_REQUEST_CODE = 3;
	
	/**
	 * These are the request codes actually passed to startActivityForResult and matched in
	 * onActivityResult.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;//选择相册
	private static final int FLAG_CHOOSE_PHONE = 6;//选择手机
	private static final int FLAG_MODIFY_FINISH = 7;//操作完成
	/**
	 * Static, so the name set before launching the camera is still available when the result
	 * arrives, even if the activity instance is recreated within the same process.
	 */
	private static String localTempImageFileName = "";
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/**
	 * Camera captures are written under FILE_LOCAL in images/screenshots on external storage.
	 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	private String url="http://203.0.113.10:8090/lb/image/modifyImg";
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		// The activity is pushed onto ActivityStack on every start, not only on creation.
		activityStack.pushActivity(this);
		encryption_key=ToolUtils.getEncryptionKey(getApplicationContext());
		
		// Initializes the global ImageLoader before onResume uses it to display the avatar.
		configImageLoader();
		rel_dialog = (RelativeLayout)findViewById(R.id.rel_dialog);
		btn_GoToImg = (Button)findViewById(R.id.btn_GoToImg);
		btn_GoToPhone = (Button)findViewById(R.id.btn_GoToPhone);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);	
		tv_title.setText("修改资料");
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The chooser overlay is hidden every time the screen resumes, including on return from
		// the picker, camera or crop screens.
		rel_dialog.setVisibility(View.INVISIBLE);
		tv_username.setText(SaveUserInfo.getNickName(getApplicationContext()));
		tv_signature.setText(SaveUserInfo.getSignature(getApplicationContext()));
		ImageLoader.getInstance().displayImage(SaveUserInfo.getPhotoImage(getApplicationContext()), img_photo_id);
		// All listeners are reattached on each resume; each handler first closes the overlay.
		btn_GoToImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rel_dialog.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		btn_GoToPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rel_dialog.setVisibility(View.GONE);
				// Capture is offered only when external storage is mounted; otherwise the tap just
				// closes the chooser.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The current time in milliseconds followed by headicon.png gives each
						// capture a new file name.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + "headicon" + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intentFromCapture = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intentFromCapture.putExtra("orientation", 0);
						// With EXTRA_OUTPUT the camera writes the image to that file, so the
						// result intent's data is not needed; onActivityResult rebuilds the same
						// path from the static name.
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intentFromCapture,
								FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
					}
				}
			}
		});
		
		rel_dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rel_dialog.setVisibility(View.GONE);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rel_dialog.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Writes the bitmap as PNG to a fixed file name in a directory on external storage,
	 * overwriting any earlier file, and returns its file Uri or null if writing failed; the
	 * quality argument has no effect for lossless PNG.
	 */
	private Uri saveBitmap(Bitmap bm) {
		Uri tmpUri = null;
		File tmpDir = new File(Environment.getExternalStorageDirectory()
				+ "/com.jikexueyuan.avater");
		if (!tmpDir.exists()) {
			// mkdir creates only the last directory level, so this needs the storage root to
			// exist.
			tmpDir.mkdir();
		}
		File img = new File(tmpDir, "avater.png");
		try {
			FileOutputStream fos = new FileOutputStream(img);
			bm.compress(Bitmap.CompressFormat.PNG, 65, fos);
			fos.flush();
			fos.close();
			tmpUri = Uri.fromFile(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmpUri;
	}
	private String path;
	/**
	 * Decodes the content behind a Uri into a bitmap and re-saves it through saveBitmap; returns
	 * null when the stream cannot be opened.
	 */
	private Uri convertUri(Uri inUri) {
		Uri outUri = null;
		InputStream is;
		try {
			is = getApplicationContext().getContentResolver()
					.openInputStream(inUri);
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			outUri = saveBitmap(bm);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return outUri;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three stages: gallery and camera results are both forwarded to the crop screen, and the
		// crop result starts the upload. Results that are not RESULT_OK are ignored.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A Uri with an authority comes from a content provider and is resolved to a file
				// path through the MediaStore DATA column; a Uri without one is used as a plain
				// file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the first row is read; the query targets a single image Uri.
					cursor.moveToFirst();
					path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					Log.i("InformationActivity", "path=" + path);
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Log.i("InformationActivity", "path=" + uri.getPath());
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode==RESULT_OK) {
			if (data != null) {
				// Stored in the field because updateImage and updatePhotoImage read it later on
				// other threads.
				path = data.getStringExtra("path");
				Bitmap b=BitmapFactory.decodeFile(path);
				img_photo_id.setImageBitmap(b);
				// Without a network the preview stays changed but nothing is uploaded or saved.
				if (!ToolUtils.checkNet(getApplicationContext())) {
					ToolUtils.alertDialog(getApplicationContext());
				} else {
					getImageToken();
				}
			}
		} 
	}
	//获取qiniuToken
		@Background
		void getImageToken(){
			// Runs off the UI thread; a null result means the request failed and produces the
			// generic error toast.
			Object object= MklHttpClient.getUrl("/image/getQiniuToken?encryption_key="+encryption_key, "");
			if (object==null) {
				showDialog();
			}else {
				GetImageTokenMsgS2C response=JSON.parseObject(object.toString(), GetImageTokenMsgS2C.class);
				System.out.println(response.toString());
				updateGetToken(response);
			}
		}	
		@UiThread
		void showDialog(){
			DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getApplicationContext());
		}
		@UiThread
		void updateGetToken(GetImageTokenMsgS2C response){
			// A msg of "0" means success; any other value ends the chain silently with the popup
			// never shown.
			if (response.msg.equals("0")) {
				updateImage(response.token);
			}
		}
//		上传头像
		@Background
		public void updateImage(String token){
			File file=new File(path);
			createPopUp();
			// Clearing the key first means only a key set during this upload counts; if it is
			// still null afterwards, the upload is reported as failed.
			BLApplication.imageKey=null;
 			UploadManagerUtils.uploadImage(token, path);
 			if (BLApplication.imageKey!=null) {
				updateImageToken(BLApplication.imageKey);
			} else {
				uploadFailed();
			}
		}
		@UiThread
		void uploadFailed(){
			// Closes the full-window popup opened by createPopUp before showing the error toast.
			popup.dismiss();
			showDialog();
		}
		@UiThread
		public void updateImageToken(String imageKey){
				popup.dismiss();
				uploadImagekey(imageKey);
			}
//		传头像地址到服务器
		@Background
		public void uploadImagekey(String imageKey){
			// Sends the uploaded image key with the user id and encryption key; no popup is open
			// during this step.
			Object object=MklHttpClient.getUrl("/image/updatePhotoImageUrl?encryption_key="+encryption_key+"&user_id="+SaveUserInfo.getUserId(getApplicationContext())+"&key="+imageKey, "");
			if (object==null) {
				showDialog();
			} else {
				GetImageMsgS2C response=JSON.parseObject(object.toString(), GetImageMsgS2C.class);
				// Unlike the nickname screen, msg is compared here as the string "0"; other values
				// change nothing stored.
				if (response.msg.equals("0")) {
					updatePhotoImage(response);
				}
			}
		}
		@UiThread
		public void updatePhotoImage(GetImageMsgS2C response){
			Bitmap b=BitmapFactory.decodeFile(path);
			img_photo_id.setImageBitmap(b);			
			// The server URL is what onResume displays next time; the local cropped path is stored
			// separately.
			SaveUserInfo.savePhotoImage(getApplicationContext(), response.img_url);
			SaveUserInfo.savePhotoImageCreate(getApplicationContext(), path);
			BLApplication.firstPhotoImage=true;
		}
	private View popupUI;
	private PopupWindow popup;
	//上传头像时弹出窗口
		@UiThread
		public void createPopUp() {
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View parent = findViewById(android.R.id.content);
			popupUI = inflater.inflate(R.layout.layout_upload, null);
			// Sized to the whole window so it covers the screen and blocks input while the upload
			// runs.
			popup = new PopupWindow(popupUI, BLApplication.getWindowSize().x,
					BLApplication.getWindowSize().y);
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	@Click
	void rel_nickname(){
		// Both rows open the same editor; the extra nickandsignature tells it which field to edit.
		Intent intent=new Intent(getApplicationContext(),MineUpdateNickXuanActivity_.class).putExtra("nickandsignature", "nickname");
		startActivity(intent);
	}
	@Click
	void rel_qianming(){
		Intent intent=new Intent(getApplicationContext(),MineUpdateNickXuanActivity_.class).putExtra("nickandsignature", "signature");
		startActivity(intent);
	}
	@Click
	void rel_photo(){
		changeHeadImg();
	}
	/**
	 * Only shows the overlay; the choices are handled by the listeners set in onResume.
	 */
	public void changeHeadImg(){
		rel_dialog.setVisibility(View.VISIBLE);
	}
	private void configImageLoader() {
		// Shows stub, empty and error drawables for loading, a missing Uri and failure, and caches
		// in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// LIFO makes the most recently requested image load first; disk cache file names are MD5
		// hashes of the image URI.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Closes the screen; profile changes already saved stay saved.
	 */
	public void back(View v){
		finish();
	}
}
