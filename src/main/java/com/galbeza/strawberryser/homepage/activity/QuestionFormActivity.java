package com.galbeza.strawberryser.homepage.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.model.SendMsgModel;
import com.galbeza.strawberryser.model.SendTextModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.CameraUtil;
import com.galbeza.strawberryser.utils.ProgressDialogUtils;
import com.galbeza.strawberryser.widget.CameraDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Common part of the screens that put a question with photos to the doctors: a description, a
 * grid of photos (each uploaded as soon as it is added, so the question only names the server
 * paths), and a send button. A screen started with the "sendmsg" file and its "serverurl" path
 * (a photo already uploaded) starts with that photo in the grid. Once sent, the waiting screen
 * opens.
 */
public abstract class QuestionFormActivity extends BaseActivity implements View.OnClickListener {

    /** The {@code from} value the server gets for this app. */
    private static final int FROM_APP = 2;

    private EditText disease_edit;
    private GridView gridView_photos;
    /** Server path of each uploaded photo. */
    private final Map<File, String> serverPaths = new HashMap<File, String>();

    /** The layout, with the title bar, disease_edit, gridView_photos and btn_send. */
    protected abstract int layoutId();

    protected abstract String titleText();

    /** The question's type as the server gets it (a ViewPhototsActivity.PAI_ZHAO_TYPE_ value). */
    protected abstract int questionType();

    /** The photo grid's adapter, made once. */
    protected abstract BaseAdapter createAdapter();

    /** Adds an uploaded photo to the grid. */
    protected abstract void addToAdapter(File file);

    /** The photos the grid shows now, in order. */
    protected abstract List<File> adapterImages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(layoutId());
        ((TextView) findViewById(R.id.title_name)).setText(titleText());
        findViewById(R.id.title_return).setOnClickListener(this);
        disease_edit = (EditText) findViewById(R.id.disease_edit);
        gridView_photos = (GridView) findViewById(R.id.gridView_photos);
        // createAdapter is called only here. Subclasses keep its result for addToAdapter and
        // adapterImages.
        gridView_photos.setAdapter(createAdapter());
        findViewById(R.id.btn_send).setOnClickListener(this);

        File file = (File) getIntent().getSerializableExtra("sendmsg");
        String serverUrl = getIntent().getStringExtra("serverurl");
        // The handed photo joins the grid only together with its server path. Both ways into the
        // grid store the path first, so every photo shown has one.
        if (file != null && !TextUtils.isEmpty(serverUrl)) {
            serverPaths.put(file, serverUrl);
            addToAdapter(file);
        }
    }

    /** Called by the grid's add cell: asks whether to take a photo or pick one. */
    public void addImage() {
        new CameraDialog(this, AlertDialog.THEME_HOLO_LIGHT, questionType()).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Other request codes are left alone.
        if (requestCode == CameraDialog.TAKE_PICTURE || requestCode == CameraDialog.REQUEST_CODE_CROP) {
            File picked = pickedFile(data);
            // When nothing readable comes back, a toast shows and nothing is uploaded.
            if (picked == null) {
                showToast("无法读取图片");
            } else {
                // The compressed file is what gets uploaded, stored and shown.
                upload(CameraUtil.compressImage(picked.getAbsolutePath()));
            }
        }
    }

    /** The picture a camera or gallery result carries, copied into the image cache. */
    private File pickedFile(Intent data) {
        File target = new File(cacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try {
            // A gallery pick comes as a Uri and is copied byte for byte. Without a Uri, a camera
            // bitmap is looked for instead.
            Uri uri = data.getData();
            if (uri != null) {
                InputStream in = getContentResolver().openInputStream(uri);
                if (in == null) {
                    return null;
                }
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until the stream reports no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
                return target;
            }
            // A camera asked for no output file hands back a small bitmap.
            Bundle extras = data.getExtras();
            Object bitmap = extras == null ? null : extras.get("data");
            if (bitmap instanceof Bitmap) {
                OutputStream out = new FileOutputStream(target);
                try {
                    ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                return target;
            }
        } catch (IOException e) {
            // An IO error ends as null, the same as no picture.
            e.printStackTrace();
        }
        return null;
    }

    private File cacheDir() {
        // Uses BaseApplication.IMGCHE when it is set, else the app's cache dir. The dir is made if
        // missing.
        File dir = new File(BaseApplication.IMGCHE != null ? BaseApplication.IMGCHE : getCacheDir().getAbsolutePath());
        dir.mkdirs();
        return dir;
    }

    /** Uploads the photo; once the server has it, it joins the grid. */
    private void upload(final File file) {
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在上传图片,请稍等...");
        RetrofitUtils.createApi(KangZhiUserApi.class).sendmsgtuwen(new TypedFile("image/*", file),
                new RetrofitUtils.ActivityCallback<SendMsgModel>(this) {
                    @Override
                    public void success(SendMsgModel sendmsg, Response response) {
                        ProgressDialogUtils.Close(dialog);
                        // A photo joins the grid only after the server keeps it. A rejected upload
                        // leaves the grid as it was.
                        if (sendmsg.status == 10000 && sendmsg.data != null) {
                            // The path is stored before the grid changes, so send always finds it.
                            serverPaths.put(file, sendmsg.data.filepath);
                            addToAdapter(file);
                        } else {
                            showToast("图片上传失败");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ProgressDialogUtils.Close(dialog);
                        // The photo is dropped and the network dialog shows. The user has to add
                        // the photo again.
                        showNetworkDialog();
                    }
                });
    }

    /** Sends the description with the server paths of the photos still in the grid. */
    private void send() {
        String title = disease_edit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请描述您的问题");
            return;
        }
        // When the user is not signed in, the login screen opens and nothing is sent. The typed
        // text stays.
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        final List<File> images = adapterImages();
        StringBuilder paths = new StringBuilder();
        for (File image : images) {
            String path = serverPaths.get(image);
            // Only photos still in the grid are sent, and those without a path are skipped.
            // Example: a grid of a and b with paths "x" and "y" sends "x,y".
            if (path != null) {
                if (paths.length() > 0) {
                    paths.append(',');
                }
                paths.append(path);
            }
        }
        final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在提交,请稍等...");
        // No doctor or order is named: both go out as empty strings, with the subclass's question
        // type.
        RetrofitUtils.createApi(KangZhiUserApi.class).sentextAsk("", userId, questionType(), title,
                paths.toString(), "", FROM_APP, new RetrofitUtils.ActivityCallback<SendTextModel>(this) {
                    @Override
                    public void success(SendTextModel sendText, Response response) {
                        ProgressDialogUtils.Close(dialog);
                        if (sendText.status == 10000) {
                            Intent intent = new Intent(QuestionFormActivity.this, WaitingForRecognitionActivity.class);
                            // Only the first photo goes to the waiting screen, and none at all
                            // when the grid is empty.
                            if (!images.isEmpty()) {
                                intent.putExtra("file", images.get(0));
                            }
                            // askid and orderid are passed only when the reply carries data.
                            if (sendText.data != null) {
                                intent.putExtra("askid", sendText.data.askid);
                                intent.putExtra("orderid", sendText.data.orderid);
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // Shows the server's msg when it is not empty, else 提交失败.
                            showToast(sendText.data != null && !TextUtils.isEmpty(sendText.data.msg)
                                    ? sendText.data.msg : "提交失败");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ProgressDialogUtils.Close(dialog);
                        showNetworkDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
}
