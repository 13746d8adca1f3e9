package com.galbeza.strawberryser.homepage.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.homepage.adapter.AdviceImageAdapter;
import com.galbeza.strawberryser.huanxinchat.newversion.ui.ChatActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.SendMsgModel;
import com.galbeza.strawberryser.model.SendTextModel;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.DisplayOptions;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.CameraDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 描述：图文咨询 — writing the question to a doctor (text consultation or private doctor): the
 * patient describes the illness and adds up to four photos; on sending, each photo is uploaded
 * (sendmsgtuwen), then the question with the uploaded paths is sent (sentextAsk) and the chat
 * with the doctor opens with the question and photos. The doctor, order and consultation type
 * ("zixunType": 1 text, 2 private doctor) come in the extras; a photo already uploaded by the
 * photo screen comes as "sendmsg" (the file) with "serverurl" (its path on the server).
 */
public class GraphicContentActivity extends BaseActivity implements View.OnClickListener {

	private static final int TUWEN_ZIXUN = 1;
	/** Longest question, in characters. */
	private static final int MAX_TEXT = 500;
	/** The app's code for "sent from the Android app" in the server's from fields. */
	private static final int FROM_ANDROID = 2;

	private EditText disease_edit;
	private TextView text_num;
	private GridView gridView_photos;
	private Button btn_send;
	private AdviceImageAdapter imageAdapter;
	/** Server paths of the photos already uploaded, by file. */
	private final Map<File, String> uploaded = new HashMap<File, String>();
	private ProgressDialog dialog;
	private int zixunType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without "zixunType" the question is a text consultation (1).
		zixunType = getIntent().getIntExtra("zixunType", TUWEN_ZIXUN);
		// A photo taken on the photo screen was uploaded there already.
		File sent = (File) getIntent().getSerializableExtra("sendmsg");
		String serverUrl = getIntent().getStringExtra("serverurl");
		// imageAdapter must exist by now; it is made in initView. Without "serverurl" the photo is
		// still shown, and it is uploaded on send like any other.
		if (sent != null) {
			if (serverUrl != null) {
				uploaded.put(sent, serverUrl);
			}
			imageAdapter.addImage(sent);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_graphic_content);
		((TextView) findViewById(R.id.title_name)).setText("图文咨询");
		TextView title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);
		findViewById(R.id.title_imageView1).setOnClickListener(this);

		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("headimg"),
				(ImageView) findViewById(R.id.dactor_page_touxaing), DisplayOptions.getOptionDrawable(R.drawable.moren_icon_doctor));
		((TextView) findViewById(R.id.garphic_zixun_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.garphic_zixun_zhiwu)).setText(getIntent().getStringExtra("hangyezhicheng"));
		String yname = getIntent().getStringExtra("yname");
		String office = getIntent().getStringExtra("office_name");
		((TextView) findViewById(R.id.garphic_zixun_hospt)).setText(
				((yname == null ? "" : yname) + "  " + (office == null ? "" : office)).trim());

		disease_edit = (EditText) findViewById(R.id.disease_edit);
		text_num = (TextView) findViewById(R.id.text_num);
		text_num.setText("0/" + MAX_TEXT);
		disease_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Text pasted past 500 characters is cut to 500. The delete calls this watcher
				// again. That pass finds 500 characters and only sets the count, so it does not
				// loop.
				if (s.length() > MAX_TEXT) {
					s.delete(MAX_TEXT, s.length());
				}
				// This counts the untrimmed text, so spaces count toward 500 even though send
				// trims them.
				text_num.setText(s.length() + "/" + MAX_TEXT);
			}
		});

		gridView_photos = (GridView) findViewById(R.id.gridView_photos);
		imageAdapter = new AdviceImageAdapter(this);
		gridView_photos.setAdapter(imageAdapter);

		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
	}

	/**
	 * Called by the photo grid's add cell: asks whether to take a photo or pick one; the answer
	 * comes back in onActivityResult.
	 */
	public void addImage() {
		new CameraDialog(this, AlertDialog.THEME_HOLO_LIGHT, 0).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// A photo joins the grid only once it is saved to a file. A camera result without a bitmap
		// adds nothing and shows no message.
		File file = null;
		try {
			if (requestCode == CameraDialog.TAKE_PICTURE) {
				// The camera was started without an output file, so it hands back the picture.
				Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
				if (bitmap != null) {
					file = newImageFile();
					OutputStream out = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
					} finally {
						out.close();
					}
				}
			} else if (requestCode == CameraDialog.REQUEST_CODE_CROP) {
				Uri uri = data.getData();
				if (uri != null) {
					file = newImageFile();
					copy(getContentResolver().openInputStream(uri), file);
				}
			}
		} catch (Exception e) {
			// Any read or write error shows this toast, and no photo is added.
			showToast("图片读取失败");
			return;
		}
		if (file != null) {
			imageAdapter.addImage(file);
		}
	}

	private File newImageFile() {
		// Uses BaseApplication.IMGCHE when it is set, else the app's cache dir. The dir is made if
		// missing.
		File dir = new File(BaseApplication.IMGCHE == null ? getCacheDir().getAbsolutePath() : BaseApplication.IMGCHE);
		dir.mkdirs();
		return new File(dir, "ask_" + System.currentTimeMillis() + ".jpg");
	}

	private static void copy(InputStream in, File to) throws java.io.IOException {
		OutputStream out = new FileOutputStream(to);
		try {
			// Copies in 8 KB chunks. Both streams are closed even if a read or write throws.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		case R.id.btn_send:
			send();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the question and the network, then uploads the photos one after the other and sends
	 * the question.
	 */
	private void send() {
		String text = disease_edit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			showToast("请描述您的病情");
			return;
		}
		if (TextUtils.isEmpty(userId)) {
			showToast("请先登录");
			return;
		}
		if (!IsHaveNetWork.isNetworkConnected(this)) {
			showNetworkDialog();
			return;
		}
		// Stays disabled while sending, so a second tap cannot send the question twice. Both
		// success and sendFailed enable it again.
		btn_send.setEnabled(false);
		dialog = ProgressDialogUtils.showDialog(this, "正在发送,请稍等...");
		uploadNext(0, text);
	}

	/** Uploads the photo at index and those after it that are not on the server yet. */
	private void uploadNext(final int index, final String text) {
		final ArrayList<File> images = imageAdapter.getImages();
		// Once past the last photo, or when there are none, the question is sent. With no photos
		// the path list is empty.
		if (index >= images.size()) {
			sendQuestion(text);
			return;
		}
		final File file = images.get(index);
		// Files compare by path. A photo already uploaded, here or by the photo screen, is
		// skipped. A retry after a failed send uploads only the rest.
		if (uploaded.containsKey(file)) {
			uploadNext(index + 1, text);
			return;
		}
		RetrofitUtils.createApi(KangZhiUserApi.class).sendmsgtuwen(new TypedFile("image/*", file),
				new RetrofitUtils.ActivityCallback<SendMsgModel>(this) {
					@Override
					public void success(SendMsgModel sendmsg, Response response) {
						if (sendmsg != null && sendmsg.status == 10000 && sendmsg.data != null) {
							// Recorded before the next upload, so a later failure keeps this path
							// for the retry.
							uploaded.put(file, sendmsg.data.filepath);
							uploadNext(index + 1, text);
						} else {
							sendFailed("图片上传失败");
						}
					}

					@Override
					public void failure(RetrofitError error) {
						sendFailed("图片上传失败");
					}
				});
	}

	/** Sends the question with the uploaded photo paths (comma separated), then opens the chat. */
	private void sendQuestion(final String text) {
		final ArrayList<String> localPaths = new ArrayList<String>();
		StringBuilder paths = new StringBuilder();
		for (File file : imageAdapter.getImages()) {
			localPaths.add(file.getAbsolutePath());
			if (paths.length() > 0) {
				paths.append(',');
			}
			// By now every photo has its path in uploaded, so the paths follow the grid's order.
			// Example: two photos give "pathA,pathB".
			paths.append(uploaded.get(file));
		}
		final Intent in = getIntent();
		RetrofitUtils.createApi(KangZhiUserApi.class).sentextAsk(in.getStringExtra("id"), userId, zixunType, text,
				paths.toString(), in.getStringExtra("orderid"), FROM_ANDROID,
				new RetrofitUtils.ActivityCallback<SendTextModel>(this) {
					@Override
					public void success(SendTextModel sendText, Response response) {
						ProgressDialogUtils.Close(dialog);
						btn_send.setEnabled(true);
						// Shows the server's msg when there is one, else 发送失败. The button is
						// already enabled again.
						if (sendText == null || sendText.status != 10000 || sendText.data == null) {
							showToast(sendText != null && sendText.data != null && sendText.data.msg != null
									? sendText.data.msg : "发送失败");
							return;
						}
						Intent intent = new Intent(GraphicContentActivity.this, ChatActivity.class);
						// The chat gets the doctor's details as this screen got them.
						if (in.getExtras() != null) {
							intent.putExtras(in.getExtras());
						}
						// This screen's photo hand-off is not passed on to the chat.
						intent.removeExtra("sendmsg");
						intent.removeExtra("serverurl");
						// The chat is with the doctor's chat account.
						intent.putExtra("userId", sendText.data.doc_hid);
						// The doctor's name and photo also go under these two keys.
						intent.putExtra("expert_name", in.getStringExtra("name"));
						intent.putExtra("userimg", in.getStringExtra("headimg"));
						// "hid" and "orderid" are set only when the server returns them. Otherwise
						// the values copied from this screen's extras stay.
						if (sendText.data.hid != null) {
							intent.putExtra("hid", sendText.data.hid);
						}
						if (sendText.data.orderid != null) {
							intent.putExtra("orderid", sendText.data.orderid);
						}
						intent.putExtra("askid", sendText.data.askid);
						intent.putExtra("zixunType", zixunType);
						// The chat shows the question and its photos as the first message.
						intent.putExtra("ack_content", text);
						// These are local file paths in the grid's order, not the server paths
						// sent above.
						intent.putStringArrayListExtra("images", localPaths);
						startActivity(intent);
						// Finished so that going back from the chat skips the sent form.
						finish();
					}

					@Override
					public void failure(RetrofitError error) {
						sendFailed("发送失败");
					}
				});
	}

	/**
	 * Every failed upload or send ends here: the dialog closes and the button can be tapped again.
	 */
	private void sendFailed(String message) {
		ProgressDialogUtils.Close(dialog);
		btn_send.setEnabled(true);
		showToast(message);
	}
}
