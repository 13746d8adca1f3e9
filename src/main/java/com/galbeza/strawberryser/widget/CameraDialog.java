/*
 * Builds a three-item picker dialog for adding an image. The first item starts the camera, the
 * second opens the gallery picker and the third closes the dialog. Results come back to the given
 * Activity's onActivityResult under the two request codes defined here.
 */
package com.galbeza.strawberryser.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class CameraDialog extends AlertDialog.Builder {
	final Activity context;
	private File cameraFile;
	final int typee;
	/**
	 * These are the request codes the Activity uses to tell camera results (1) apart from gallery
	 * results (0).
	 */
	public static final int TAKE_PICTURE = 0x000001;
	public static final int REQUEST_CODE_CROP = 0x000000;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CameraDialog(final Activity context, int theme, int type) {

		super(context, theme);
		this.context = context;
		this.typee = type;
		setTitle("添加图片");
		String[] item = new String[] { "拍照", "从相册中选择", "取消" };
		setItems(item, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					context.startActivityForResult(openCameraIntent, TAKE_PICTURE);
					break;
				case 1:
					// The gallery opens only when external storage is mounted. Otherwise
					// getImageFilePath shows a toast and nothing starts.
					if (getImageFilePath()) {
						Intent intent = new Intent();
						intent = new Intent(Intent.ACTION_PICK);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						intent.putExtra("output", Uri.fromFile(cameraFile));
						context.startActivityForResult(intent,
								REQUEST_CODE_CROP);
					}
					break;
				case 2:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		});
	}

	private boolean getImageFilePath() {
		boolean haveSDCard = false;
		if (!isExitsSdcard()) {
			Toast.makeText(context, "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
		} else {
			haveSDCard = true;
			// The file is named by the current time in milliseconds inside the public DCIM folder,
			// so repeated picks get distinct names unless two fall within the same millisecond.
			cameraFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					System.currentTimeMillis() + ".jpg");
		}
		return haveSDCard;
	}

	public static boolean isExitsSdcard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

}
