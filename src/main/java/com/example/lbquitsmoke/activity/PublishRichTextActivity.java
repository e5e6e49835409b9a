/*
 * A screen for writing a forum post (role "add") or a feedback message (role "feedback"), with a
 * title and a rich text body that can hold pictures from the gallery or the camera. Tapping the
 * submit button reads the editor's data map. If it lists image paths, getImageToken fetches an
 * upload token in the background and UploadManagerUtils uploads the images, and each
 * FileUploadEvent success arriving through EventBus counts toward imgUrls.size(). When that count
 * is reached, publishArticle sends the post with BLApplication.imageMoreKey. Without images, the
 * title and text are checked and posted at once. The loading_over overlay covers the screen while
 * a request runs, and a response with msg 0 closes the screen.
 */
package com.example.lbquitsmoke.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.utils.ActivityStack;
import com.example.lbquitsmoke.activity.utils.FileUploadEvent;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.activity.utils.UploadManagerUtils;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.http.MklHttpClient;
import com.example.lbquitsmoke.net.msg.user.GetImageTokenMsgS2C;
import com.example.lbquitsmoke.net.msg.user.GetPasswordS2C;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmokecom.androidrichtexteditor.utils.FileUtils;
import com.example.lbquitsmokecom.androidrichtexteditor.utils.InterceptLinearLayout;
import com.example.lbquitsmokecom.androidrichtexteditor.utils.RichTextEditor;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.UiThread;

/**
 *  发表主题贴富文本
 */
@EActivity
public class PublishRichTextActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout line_addImg;
	private LinearLayout line_rootView;
	private EditText et_name;
	private InterceptLinearLayout line_intercept;	
	private RichTextEditor richText;
	/**
	 * Set by the layout listener while the soft keyboard is seen as open, after the user has
	 * tapped inside the rich text editor.
	 */
	private boolean isKeyBoardUp;
	/**
	 * True once the user taps the editor's layout, and cleared when the title field gains focus or
	 * the keyboard closes again; the keyboard tracking runs only while it is true.
	 */
	private boolean isEditTouch;
	
	private TextView tv_ok;
	private TextView tv_title;
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 100; //拍照
	private final int REQUEST_CODE_PICK_IMAGE = 200; // 相册
	// Kept in the saved state, since the system may end this screen while the camera app is open.
	@InstanceState
	File mCameraImageFile;
	private FileUtils mFileUtils;
	private final String TAG = "RichTextActivity";
	private Context context;
	/**
	 * Replaced in init by the "role" extra. "add" selects TYPE "2" and "feedback" selects TYPE
	 * "4"; any other value, including null when the extra is absent, keeps TYPE "2" and the
	 * layout's own labels.
	 */
	private String ROLE = "add";
	private String FEEDBACK = "feedback";
	RelativeLayout loading_over;
	List<String> imgUrls;
	ActivityStack activityStack;
	/**
	 * Number of successful upload events received for the current batch, compared against
	 * imgUrls.size() to find the last one.
	 */
	private int uploadNum = 0;
	/**
	 * Stays true for the life of this instance so later onStart calls skip registration; onDestroy
	 * unregisters.
	 */
	private Boolean isInit = false;
	private String TYPE = "2"; // 论坛标识
	public static String titleImgUrlString;
	private String encryption_key;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the keyboard hidden on entry. ADJUST_RESIZE makes the window shrink when the
		// keyboard opens, which is the height change the global layout listener measures.
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.richtext);
		context = this;
		
		init();
	}

	private void init() {
		if (getIntent() != null) {
			// getStringExtra gives null when the extra is missing, and then neither branch below
			// matches.
			ROLE = getIntent().getStringExtra("role");
		}
		// Sent with both the token request and the publish request.
		encryption_key = ToolUtils.getEncryptionKey(getApplicationContext());
		mFileUtils = new FileUtils(context);
		line_addImg = (LinearLayout) findViewById(R.id.line_addImg);
		line_rootView = (LinearLayout) findViewById(R.id.line_rootView);
		line_intercept = (InterceptLinearLayout) findViewById(R.id.line_intercept);
		loading_over = (RelativeLayout) findViewById(R.id.loading_over);
		loading_over.setOnClickListener(this);
		line_addImg.setVisibility(View.VISIBLE);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.tv_title);
		et_name = (EditText) findViewById(R.id.et_name);
		richText = (RichTextEditor) findViewById(R.id.richText);
		
		initRichEdit();
		
		if ("add".equals(ROLE)){
			tv_ok.setText("提交");
			tv_title.setText("编辑主题贴");
			TYPE = "2";
		} else if ("feedback".equals(ROLE)){
			TYPE = "4";
			tv_ok.setText("提交");
			tv_title.setText("意见反馈");
		}

	}

	private void initRichEdit() {
		ImageView img_addPicture = (ImageView) line_addImg
				.findViewById(R.id.img_addPicture);
		img_addPicture.setOnClickListener(this);
		ImageView img_takePicture = (ImageView) line_addImg
				.findViewById(R.id.img_takePicture);
		img_takePicture.setOnClickListener(this);
	
		// Focus moving to the title means the editor is no longer being typed in, so keyboard
		// tracking for it stops.
		et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					isEditTouch = false;
				}
			}
		});
		
		richText.setLayoutClickListener(new RichTextEditor.LayoutClickListener() {
			
			@Override
			public void layoutClick() {
				isEditTouch = true;
			}
		});
		
		line_rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// With ADJUST_RESIZE the root view keeps the full height while this layout shrinks
				// by the keyboard's height. For example, a root of 1920 and a layout of 1100 give
				// 820, which is over 500, so the keyboard counts as up. Back at a layout of 1800
				// the difference is 120, and both flags clear.
				int heightDiff = line_rootView.getRootView().getHeight() - line_rootView.getHeight();
                if (isEditTouch) {
                    if (heightDiff > 500) { // 大小超过500时，一般为显示虚拟键盘事件
                        isKeyBoardUp = true;
                    } else {
                        // Flags clear only after the keyboard has been seen up, so a small layout
                        // pass before the keyboard appears does not end the editor touch.
                        if (isKeyBoardUp) {
                            isKeyBoardUp = false;
                            isEditTouch = false;
                        }
                    }
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		activityStack = ActivityStack.getInstance();
		activityStack.pushActivity(this);
		// 先判断是否注册，只注册一次
		if (!isInit) {
			EventBus.getDefault().register(this);
			isInit = true;
		}

	}

	/**
	 * 打开摄像头
	 */
	private void openCamera() { 
		try {
			// The directory comes from FileUtils and is created if it is missing, so the camera
			// app has somewhere to write.
			final File PHOTO_DIR = new File(mFileUtils.getStorageDirectory()); // 相机默认照片路径
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();
			}
			// The chosen file is kept in mCameraImageFile because the camera result does not
			// return the path.
			mCameraImageFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCameraImageFile);
			// If no app handles the capture intent, the exception is caught and the tap does
			// nothing.
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * 获取拍照intent
	 */
	private Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera app to write the full image into this file rather than
		// return a thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	/**
	 * 用当前时间给取得的图片命名
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is a literal, so names are IMG_ followed by year, month, day, hour,
		// minute and second, joined by underscores. Two photos taken within the same second get
		// the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture inserts nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 相册数据
				// The gallery returns a content Uri, which FileUtils turns into a file path before
				// the editor inserts the image.
				Uri uri = data.getData();
				 richText.insertImage(mFileUtils.getFilePathFromUri(uri));
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA
					&& resultCode == RESULT_OK) { // 拍照
				// Uses the file chosen in openCamera, restored from saved state if the screen was
				// recreated meanwhile.
				richText.insertImage(mCameraImageFile.getAbsolutePath());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mFileUtils.deleteRichTextImage();
		
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// While the button reads "修改", a tap switches it back to "提交" and lets both layouts
			// pass touches to the editor again instead of submitting.
			if ("修改".equals(tv_ok.getText())){
				tv_ok.setText("提交");
				line_intercept.setIntercept(false);
				richText.setIntercept(false);
			} else {
				
				Log.i(TAG, "---richtext-data:" + richText.getRichEditData());
				// The editor's data map holds the local paths of inserted images under "imgUrls"
				// and the body under "text". A non-empty list takes the upload path.
				imgUrls = (List<String>) richText.getRichEditData().get("imgUrls");
				if (imgUrls.size() > 0){
					// Each submit counts and joins only its own uploads.
					uploadNum = 0;
					BLApplication.imageMoreKey = null;
					getImageToken(imgUrls);
				} else {
					// An empty title shows a toast, and break leaves the switch before the overlay
					// below is shown.
					if ((et_name.getText().toString().equals(""))
							|| (et_name.getText().toString() == null)) {
						DisplayUtil.showToast("请输入标题~", getApplicationContext());
						break;
					}
					if ((richText.getRichEditData().get("text").toString().toString().equals(""))
							|| (richText.getRichEditData().get("text").toString().toString() == null)) {
						DisplayUtil.showToast("请输入发帖内容~", getApplicationContext());
						break;
					}
					title = et_name.getText().toString();
					content = richText.getRichEditData().get("text").toString().toString();

					publishArticle(encryption_key, "", title, TYPE, content, SaveUserInfo.getUserId(getApplicationContext()));
					
				}
			}
			// Shown for both paths; showDialog, publishArticleUI or a failed upload event hides
			// it.
			loading_over.setVisibility(View.VISIBLE);

			break;
		// 添加图片
		case R.id.img_addPicture:
			// ACTION_PICK with an image MIME type opens a picker, and the result returns under
			// REQUEST_CODE_PICK_IMAGE.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			break;
		case R.id.img_takePicture:// 拍照
			openCamera();
			break;
		default:
			break;
		}
	}

	/**
	 * Written on the direct path in onClick, and on the upload path in getImageToken. They are
	 * read when the last upload succeeds, so they must be set before the uploads finish.
	 */
	public String content;
	public String title;

	/**
	 * Runs off the UI thread only when called through the class generated by AndroidAnnotations. A
	 * null response starts no upload; showDialog hides the overlay and tells the error.
	 */
	@Background
	void getImageToken(List<String> imgUrls) {
		String url = "/image/getQiniuToken" + "?encryption_key=" + encryption_key;
		Object object = MklHttpClient.getUrl(url, "");
		if (object != null) {
			GetImageTokenMsgS2C response = JSON.parseObject(object.toString(), GetImageTokenMsgS2C.class);
	        System.out.println(response.toString());
	        // Title and body are captured here, before uploads start, for the publish call made
	        // from onEventMainThread.
	        content = richText.getRichEditData().get("text").toString();
	        title = et_name.getText().toString();
	        System.out.println(richText.getRichEditData().toString());
	        // Upload results arrive later as FileUploadEvent posts. updateGetToken only logs the
	        // key when the response msg is "0".
	        UploadManagerUtils.uploadMoreImage(getApplicationContext(), response.token, imgUrls);				updateGetToken(response, BLApplication.imageMoreKey);

		} else {
			showDialog();
		}
	}
	
	@UiThread
	void updateGetToken(GetImageTokenMsgS2C response, String titleImgUrlString) {

		if (response.msg.equals("0")) {
			if (BLApplication.imageMoreKey != null) {
				Log.i("索要字符串对象", BLApplication.imageMoreKey);
			}

		}

	}

	@UiThread
	void showDialog() {
		loading_over.setVisibility(View.GONE);
		DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getApplicationContext());
	}

	// 以下方法在主线程执行
	public void onEventMainThread(FileUploadEvent event) throws JSONException {
		// 需要更新UI主线程
		if (event.type == FileUploadEvent.UPLOAD_SUCCEED) {
			// With three images, the third success makes uploadNum equal 3, and only then is the
			// post sent.
			uploadNum++;
			if (uploadNum == imgUrls.size()){
				System.out.println("返回数据为======="+BLApplication.imageMoreKey);

				// The value in BLApplication.imageMoreKey is passed as the titleImgUrl argument.
				publishArticle(encryption_key, BLApplication.imageMoreKey, title, TYPE, content, SaveUserInfo.getUserId(getApplicationContext()));

			}
		} else if (event.type == FileUploadEvent.UPLOAD_PROGRESS) {
		} else {
			// A failed upload: its toast is shown and the post is not sent, so the user may submit again.
			loading_over.setVisibility(View.GONE);
		}

	}
	
	@Background
	void publishArticle(String encryption_key, String titleImgUrl, String title, String type, String content, String createUserId) {

		// A null result from LBDataManager leads to showDialog, which hides the overlay and shows
		// the system error toast.
		Object object = LBDataManager.publishArticle(encryption_key, titleImgUrl, title, type, content,createUserId);
		if (object == null) {
			showDialog();
		} else {
			GetPasswordS2C response = JSON.parseObject(object.toString(), GetPasswordS2C.class);
			publishArticleUI(response);
			
		}
	}

	@UiThread
	void publishArticleUI(GetPasswordS2C response) {
		loading_over.setVisibility(View.GONE);
		// On msg 0 the screen closes and the shared image key is cleared. Any other msg only hides
		// the overlay, keeps the screen open and shows no message.
		if (response.msg == 0) {
			ToolUtils.showToast(getApplicationContext(), "发帖成功~");
			finish();
			BLApplication.imageMoreKey = null;  
		}
	}

	/**
	 * Closes the screen without posting.
	 */
	public void back(View v) {
		finish();
	}


 }
