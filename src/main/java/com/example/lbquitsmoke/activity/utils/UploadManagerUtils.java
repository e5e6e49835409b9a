/*
 * Sends image files through the Qiniu UploadManager and records the results in static fields.
 * uploadImage stores one returned key in BLApplication.imageKey. uploadMoreImage starts one upload
 * per path; as each succeeds it appends a full URL to BLApplication.imageMoreKey and posts a
 * success FileUploadEvent on the default EventBus, and it posts a failure event otherwise. Results
 * arrive in asynchronous completion handlers, so callers learn of them through these fields or
 * events rather than return values. HmacSHA1Encrypt is a standalone helper that returns the raw
 * HMAC-SHA1 of a text under a key.
 */
package com.example.lbquitsmoke.activity.utils;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.net.msg.user.UploadImageMsgS2C;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class UploadManagerUtils {

    public static String ImgUrlString = "http://images.example/";

    /**
     * Last URL built by uploadMoreImage; each successful upload overwrites it.
     */
    public static String titleImgUrlString;
    private static final String ENCODING = "UTF-8";
    private static final String MAC_NAME = "HmacSHA1";

    /**
     * Only an HTTP 200 reply is parsed into UploadImageMsgS2C to set BLApplication.imageKey; any
     * other status leaves that field as it was. Exceptions are printed and swallowed.
     */
    public static void uploadImage(String _uploadToken, String imgPath) {
        try {
            JSONObject _json = new JSONObject();
            long _dataline = System.currentTimeMillis() / 1000 + 3600;
            _json.put("deadline", _dataline);
            _json.put("scope", "kymobile");
            UploadManager uploadManager = new UploadManager();
            uploadManager.put(imgPath, null, _uploadToken,
                    new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo info,
                                             JSONObject response) {
                            if (info.statusCode == 200) {
                            UploadImageMsgS2C data = JSON.parseObject(response
                                    .toString(), UploadImageMsgS2C.class);
                            BLApplication.imageKey = data.key;
                            }

                        }
                    }, null);
            // Blocks the calling thread for five seconds after queuing the upload. The upload
            // itself is asynchronous, so imageKey may still be unset when this returns.
            Thread.sleep(5000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 上传多张图片
     */
    public static void uploadMoreImage(final Context context,
                                       String _uploadToken, List<String> addimageBeanList) {
        // An empty list starts nothing and posts no event. Uploads run concurrently, so URLs join
        // imageMoreKey in completion order, which may differ from list order.
        for (String addimageBean : addimageBeanList) {

            UploadManager uploadManager = new UploadManager();
            uploadManager.put(addimageBean, null, _uploadToken,
                    new UpCompletionHandler() {

                        @Override
                        public void complete(String s, ResponseInfo responseInfo,
                                             JSONObject jsonObject) {
                            if (responseInfo.statusCode == 200) {
                                System.out.println("添加数据为============="+jsonObject);
                                FileUploadEvent evt = new FileUploadEvent(
                                        FileUploadEvent.UPLOAD_SUCCEED,
                                        jsonObject);
                                UploadImageMsgS2C data = JSON.parseObject(jsonObject.toString(),
                                        UploadImageMsgS2C.class);
                                titleImgUrlString = ImgUrlString + data.key;
                                // Null means no URL has been stored yet; later URLs are joined
                                // with ';', so keys k1 then k2 yield
                                // ImgUrlString+"k1;"+ImgUrlString+"k2". Nothing here resets the
                                // field, so a new batch appends to the previous one unless the
                                // field is cleared first.
                                if (BLApplication.imageMoreKey == null) {
                                    BLApplication.imageMoreKey = titleImgUrlString;
                                } else {
                                    BLApplication.imageMoreKey = BLApplication.imageMoreKey
                                            + ";" + titleImgUrlString;
                                }
                                // Posted after imageMoreKey is updated, so subscribers already see
                                // this file's URL there.
                                EventBus.getDefault().post(evt);
                            } else {
                                // A failed upload shows a toast and posts a failure event, so
                                // subscribers hear of every file.
                                Toast.makeText(context, "上传失败~", Toast.LENGTH_SHORT)
                                        .show();
                                EventBus.getDefault().post(new FileUploadEvent(
                                        FileUploadEvent.UPLOAD_FAILED, jsonObject));
                            }

                        }
                    }, null);
        }
    }

    /**
     * Key and text are both encoded as UTF-8. The result is the 20 raw MAC bytes, not hex or
     * Base64 text, and a null argument throws a NullPointerException.
     */
    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey)
            throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);
        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(ENCODING);
        // 完成 Mac 操作
        return mac.doFinal(text);
    }

}
