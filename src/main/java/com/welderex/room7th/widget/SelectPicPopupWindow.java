/*
 * Runs a three-step pick flow through the host Activity. A tap starts the camera or the gallery,
 * the returned image is handed to the system crop screen, and the cropped file is decoded and
 * passed to the subclass. Two files in the external files directory carry the image from one step
 * to the next.
 */
package com.welderex.room7th.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welderex.room7th.R;
import com.welderex.room7th.constants.AppGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 选头像：拍照 / 从相册选择 / 取消。选中的图片经系统裁剪存成文件，再解码后交给 cropPhotoImage。
 * 所在 Activity 须把 onActivityResult 转给本窗口。
 */
public abstract class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * These codes tell the three steps apart in onActivityResult, so the host's own request codes
	 * must not reuse them.
	 */
	private static final int REQUEST_CAMERA = 3001, REQUEST_ALBUM = 3002, REQUEST_CROP = 3003;
	private final Activity activity;
	private final File cameraFile, cropFile;

	public SelectPicPopupWindow(Activity activity) {
		super(activity);
		this.activity = activity;
		cameraFile = new File(AppGlobal.externalFileDir, "camera.jpg");
		cropFile = new File(AppGlobal.externalFileDir, "crop.jpg");
		// Creates the shared directory so the camera and crop apps can write their output files
		// into it.
		cropFile.getParentFile().mkdirs();
		View view = LayoutInflater.from(activity).inflate(R.layout.layout_w_select_pic, null);
		view.findViewById(R.id.w_pic_camera).setOnClickListener(this);
		view.findViewById(R.id.w_pic_album).setOnClickListener(this);
		view.findViewById(R.id.w_pic_cancel).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Semi-transparent black background behind the three buttons.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	/** 裁剪好的图片：文件路径和解码后的位图 */
	public abstract void cropPhotoImage(String filePath, Bitmap bitmap);

	@Override
	public void onClick(View v) {
		// Every button closes the window first; the cancel button does nothing more.
		dismiss();
		if (v.getId() == R.id.w_pic_camera) {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CAMERA);
		} else if (v.getId() == R.id.w_pic_album) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
					.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), REQUEST_ALBUM);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed step ends the whole flow silently, with no callback.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CAMERA) {
			crop(Uri.fromFile(cameraFile));
		} else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			crop(data.getData());
		} else if (requestCode == REQUEST_CROP) {
			Bitmap bitmap = null;
			try (FileInputStream in = new FileInputStream(cropFile)) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If the crop file is missing or cannot be decoded, no callback is made.
			if (bitmap != null) {
				cropPhotoImage(cropFile.getPath(), bitmap);
			}
		}
	}

	/** 系统裁剪，1:1，结果写入 cropFile */
	private void crop(Uri uri) {
		// Asks for a square 300 by 300 JPEG written to cropFile rather than returned in the result
		// Intent, which is why the crop branch reads the file.
		Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
				.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
				.putExtra("outputX", 300).putExtra("outputY", 300).putExtra("return-data", false)
				.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
}
