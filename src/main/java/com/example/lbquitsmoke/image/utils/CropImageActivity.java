/*
 * Loads the image at the intent's path, cuts the largest centred square from it and shows it as a
 * preview. Saving scales that square to AVATAR_SIZE pixels per side, writes it as a PNG into the
 * app's files directory and returns the file's path. Cancel, or an image that cannot be decoded,
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.example.lbquitsmoke.image.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.lbquitsmoke.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：取 path 所指图片中间的正方形，保存后以 RESULT_OK 带回新图片的 path
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	private static final int AVATAR_SIZE = 300;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// For an 800x600 image side is 600, so the crop starts at x=100, y=0.
		bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		((ImageView) findViewById(R.id.gl_modify_avatar_image)).setImageBitmap(bitmap);
		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gl_modify_avatar_save) {
			// The same file name is used every time, so each save overwrites the previous crop.
			File file = new File(getFilesDir(), "headicon_crop.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createScaledBitmap(bitmap, AVATAR_SIZE, AVATAR_SIZE, true).compress(Bitmap.CompressFormat.PNG, 100, out);
				setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "头像保存失败", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}
}
