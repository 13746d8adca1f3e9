/*
 * Lets the patient send a written update on their disease during a clinic visit, with pictures.
 * The visit ids come in through the launch intent. The grid's add cell opens the camera dialog,
 * the picture returns through onActivityResult and is uploaded, and each successful upload joins
 * the grid. save posts the text with the uploaded URLs and, on success, finishes with
 * RESULT_UPDATED so the launching screen can reload.
 */
package com.galbeza.strawberryser.menzhen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.PatientImageFiles;
import com.galbeza.strawberryser.menzhen.adapter.TiWenImageAdapter;
import com.galbeza.strawberryser.menzhen.model.UploadImageResultModel;
import com.galbeza.strawberryser.model.BaseModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 更新病情: during a clinic visit the patient tells how the disease is today, with up to four
 * pictures. A saved update ends this screen with result code {@link #RESULT_UPDATED}, on which the
 * treatment record reloads.
 */
public class DescriptionOfDiseaseActivity extends BaseActivity implements View.OnClickListener {

    /** The result code the treatment record refreshes on. */
    public static final int RESULT_UPDATED = 1001;
    /**
     * Request code under which launchActivity starts this screen; the caller's onActivityResult
     * receives it together with RESULT_UPDATED after a saved update.
     */
    private static final int REQUEST_UPDATE = 2;

    private TextView title_return, title_name;
    private Button btn_send;
    private EditText disease_edit;
    private GridView gridView_photos;
    private TiWenImageAdapter adapter;
    /**
     * Visit identifiers read from the launch extras in onCreate; they are sent unchanged with
     * every upload and with the update.
     */
    private String clinicId, clinicOrderSn, doctorId;

    /**
     * Opens the update form of one visit for a result.
     */
    public static void launchActivity(Activity context, String clinic_id, String clinic_order_sn, String doctor_id) {
        // The parameter is an Activity rather than a Context because only an Activity can start
        // another for a result.
        Intent intent = new Intent(context, DescriptionOfDiseaseActivity.class);
        intent.putExtra("clinic_id", clinic_id);
        intent.putExtra("clinic_order_sn", clinic_order_sn);
        intent.putExtra("doctor_id", doctor_id);
        context.startActivityForResult(intent, REQUEST_UPDATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clinicId = getIntent().getStringExtra("clinic_id");
        clinicOrderSn = getIntent().getStringExtra("clinic_order_sn");
        doctorId = getIntent().getStringExtra("doctor_id");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_description_of_disease);
        title_return = (TextView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("更新病情");
        disease_edit = (EditText) findViewById(R.id.disease_edit);
        gridView_photos = (GridView) findViewById(R.id.gridView_photos);
        btn_send = (Button) findViewById(R.id.btn_send);

        // There is a single grid here, so unlike the base information form nothing records which
        // grid asked for a picture.
        adapter = new TiWenImageAdapter(this, new ArrayList<UploadImageResultModel>());
        adapter.setMyOnClick(new TiWenImageAdapter.MyOnClick() {
            @Override
            public void OnClick() {
                PatientImageFiles.choose(DescriptionOfDiseaseActivity.this);
            }
        });
        adapter.setMyOnClickDe(new TiWenImageAdapter.MyDeOnClick() {
            @Override
            public void OnClick(int i) {
                // Removes the picture at the tapped cell's position and hands the same list back
                // so the grid redraws; no request is sent.
                ArrayList<UploadImageResultModel> images = adapter.getImages();
                images.remove(i);
                adapter.notifyData(images);
            }
        });
        gridView_photos.setAdapter(adapter);

        title_return.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.btn_send:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes give null and are ignored.
        File file = PatientImageFiles.fromResult(this, requestCode, resultCode, data);
        if (file != null) {
            uploadImage(file);
        }
    }

    /** 上传图片: the answer (with the picture's URL) joins the grid. */
    private void uploadImage(File file) {
        // Without a connection the picture is not uploaded and the grid stays unchanged.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
            return;
        }
        // Every picture of an update goes to the "bruise_pics" folder, whatever it shows.
        RetrofitUtils.createApi(KangZhiUserApi.class).uploadImage(userId, clinicId, "bruise_pics", clinicOrderSn,
                new TypedFile("image/jpeg", file), new RetrofitUtils.ActivityCallback<UploadImageResultModel>(this) {
                    @Override
                    public void success(UploadImageResultModel model, Response response) {
                        // Only an answer with status 10000 and data joins the grid, so save sends
                        // only URLs the server returned.
                        if (model.getStatus() == 10000 && model.getData() != null) {
                            ArrayList<UploadImageResultModel> images = adapter.getImages();
                            images.add(model);
                            adapter.notifyData(images);
                        } else {
                            showToast("图片上传失败");
                        }
                    }
                });
    }

    /** 编辑/更新病症: the description is required; the pictures go as their URLs, comma separated. */
    private void save() {
        String content = disease_edit.getText().toString().trim();
        // Text is required but pictures are not, so an update without any sends an empty URL
        // string.
        if (TextUtils.isEmpty(content)) {
            showToast("请描述您今天的病情");
        } else if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            // URLs are joined with commas in grid order: three pictures give "a,b,c".
            List<String> urls = new ArrayList<String>();
            for (UploadImageResultModel image : adapter.getImages()) {
                urls.add(image.getData().getUrl());
            }
            // The button is disabled while the request runs so repeated taps can't send the update
            // twice; success and failure both enable it again.
            btn_send.setEnabled(false);
            RetrofitUtils.createApi(KangZhiUserApi.class).saveUpdateDisease(userId, clinicId, doctorId, clinicOrderSn,
                    content, TextUtils.join(",", urls), new RetrofitUtils.ActivityCallback<BaseModel>(this) {
                        @Override
                        public void success(BaseModel model, Response response) {
                            btn_send.setEnabled(true);
                            if (model.getStatus() == 10000) {
                                showToast("提交成功");
                                // The result has to be set before finish to reach the caller.
                                // Leaving through the return button sets none, so the caller gets
                                // RESULT_CANCELED and does not reload.
                                setResult(RESULT_UPDATED);
                                finish();
                            } else {
                                showToast("提交失败,请稍后再试");
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            super.failure(error);
                            // The button comes back after the callback's own failure handling, so
                            // the user can try again.
                            btn_send.setEnabled(true);
                        }
                    });
        }
    }
}
