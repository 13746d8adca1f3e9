/*
 * Collects the patient form of a paid clinic visit and sends it to the server. onCreate reads the
 * visit's ids from the launch intent and fetches the symptom and duration lists. Taps go through
 * onClick to a sex dialog, to the wheel picker over those lists, to the dial screen or to save.
 * Each of the two picture grids records itself in choosingFor when its add cell is tapped, so
 * onActivityResult knows which grid, and which upload folder, a returned picture belongs to. save
 * checks the fields in order, then posts every field together with each grid's uploaded URLs.
 */
package com.galbeza.strawberryser.menzhen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.menzhen.activity.TreatmentHistoryActivity;
import com.galbeza.strawberryser.menzhen.adapter.TiWenImageAdapter;
import com.galbeza.strawberryser.menzhen.model.BaseCateModel;
import com.galbeza.strawberryser.menzhen.model.SaveInfoBaseModel;
import com.galbeza.strawberryser.menzhen.model.UploadImageResultModel;
import com.galbeza.strawberryser.menzhen.widget.Tag;
import com.galbeza.strawberryser.menzhen.widget.TagCloudLinkView;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.Utils;
import com.galbeza.strawberryser.widget.ChoiceWheelPop;
import com.galbeza.strawberryser.widget.GridViewEx;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 患者基本信息: after a clinic visit is paid, the patient gives name, age, sex, phone, symptoms
 * (picked from the server's list, shown as deletable tags), how long they have lasted, and
 * pictures of the affected skin and of the medicine used so far. Saving opens the visit's
 * treatment record.
 */
public class SuffererBaseInfoActivity extends BaseActivity implements View.OnClickListener {

    /** Folder names the server files uploaded pictures under. */
    private static final String DIR_BRUISE = "bruise_pics";
    /**
     * Both names also serve as the keys under which save sends each grid's URLs, so renaming one
     * changes the upload folder and the form field together.
     */
    private static final String DIR_USED_DRUGS = "used_drugs_pics";
    /** Sex values sent to the server: 1 male, 2 female. */
    private static final String[] SEX_NAMES = {"男", "女"};

    private TextView title_return, title_name;
    private EditText sufferer_name_et, sufferer_age_edit, prescription_phone_et;
    private TextView prescription_sex_et, sufferer_long_text, tv_add;
    private TagCloudLinkView tagsEditText;
    private GridViewEx gridView_photos, gridView_used_medical;
    private Button sufferer_confirm_btn;

    /**
     * Visit identifiers copied from the launch extras in onCreate; they go unchanged into every
     * upload and into the save request.
     */
    private String clinicId, doctorId, clinicOrderSn;
    /**
     * Null until a sex is picked, which save treats as missing; after that it is "1" or "2".
     */
    private String sex;
    /**
     * Id of the chosen duration entry; it stays null until one is picked, and save requires it.
     */
    private String symptomTimeId;
    /**
     * Server lists behind the two wheel pickers; they stay null until getCateList gets an answer
     * with status 10000, and choose will not open a wheel while a list is null or empty.
     */
    private List<BaseCateModel> symptoms;
    private List<BaseCateModel> times;
    private TiWenImageAdapter bruiseAdapter, usedDrugsAdapter;
    /** The grid whose add cell was tapped last: the next picture goes there. */
    private TiWenImageAdapter choosingFor;

    /**
     * Opens the base information form of one clinic visit.
     */
    public static void launchActivity(Context context, String clinic_id, String doctor_id, String clinic_order_sn) {
        // onCreate reads these extras back under the same keys; a missing one arrives there as
        // null.
        Intent intent = new Intent(context, SuffererBaseInfoActivity.class);
        intent.putExtra("clinic_id", clinic_id);
        intent.putExtra("doctor_id", doctor_id);
        intent.putExtra("clinic_order_sn", clinic_order_sn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clinicId = getIntent().getStringExtra("clinic_id");
        doctorId = getIntent().getStringExtra("doctor_id");
        clinicOrderSn = getIntent().getStringExtra("clinic_order_sn");
        // The lists are requested at once so they are usually in by the time the user taps a
        // picker; choose asks again if they are not.
        getCateList();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_sufferer_base_info);
        title_return = (TextView) findViewById(R.id.title_return);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("患者基本信息");
        sufferer_name_et = (EditText) findViewById(R.id.sufferer_name_et);
        sufferer_age_edit = (EditText) findViewById(R.id.sufferer_age_edit);
        prescription_sex_et = (TextView) findViewById(R.id.prescription_sex_et);
        prescription_phone_et = (EditText) findViewById(R.id.prescription_phone_et);
        tagsEditText = (TagCloudLinkView) findViewById(R.id.tagsEditText);
        tv_add = (TextView) findViewById(R.id.tv_add);
        sufferer_long_text = (TextView) findViewById(R.id.sufferer_long_text);
        gridView_photos = (GridViewEx) findViewById(R.id.gridView_photos);
        gridView_used_medical = (GridViewEx) findViewById(R.id.gridView_used_medical);
        sufferer_confirm_btn = (Button) findViewById(R.id.sufferer_confirm_btn);

        // Each grid gets its own adapter and list, so pictures picked for one never show in the
        // other; onActivityResult tells the two apart by reference.
        bruiseAdapter = setUpImages(gridView_photos);
        usedDrugsAdapter = setUpImages(gridView_used_medical);

        title_return.setOnClickListener(this);
        prescription_sex_et.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        sufferer_long_text.setOnClickListener(this);
        findViewById(R.id.kefu_layout).setOnClickListener(this);
        sufferer_confirm_btn.setOnClickListener(this);
    }

    /** One picture grid: its add cell picks a picture for it, a cell's cross drops that picture. */
    private TiWenImageAdapter setUpImages(GridViewEx grid) {
        // The list starts empty and grows only through uploadImage's success callback.
        final TiWenImageAdapter adapter = new TiWenImageAdapter(this, new ArrayList<UploadImageResultModel>());
        adapter.setMyOnClick(new TiWenImageAdapter.MyOnClick() {
            @Override
            public void OnClick() {
                // This must be recorded before the chooser opens, because the result arrives later
                // in onActivityResult with no sign of which grid asked for it.
                choosingFor = adapter;
                PatientImageFiles.choose(SuffererBaseInfoActivity.this);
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
        grid.setAdapter(adapter);
        return adapter;
    }

    /** 获取病症和持续时间列表 */
    private void getCateList() {
        // Without a connection nothing is requested, and the lists keep whatever they held before.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
            return;
        }
        RetrofitUtils.createApi(KangZhiUserApi.class).getDiseseTimeList(new RetrofitUtils.ActivityCallback<BaseCateModel>(this) {
            @Override
            public void success(BaseCateModel model, Response response) {
                // Any other status, or missing data, leaves the lists as they were, so a later
                // picker tap fetches them again.
                if (model.getStatus() == 10000 && model.getData() != null) {
                    symptoms = model.getData().getSymptom();
                    times = model.getData().getTime();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.prescription_sex_et:
                new AlertDialog.Builder(this).setTitle("性别").setItems(SEX_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index starts at 0 while the server codes start at 1: tapping
                        // 女 gives which 1, so sex becomes "2".
                        sex = String.valueOf(which + 1);
                        prescription_sex_et.setText(SEX_NAMES[which]);
                    }
                }).show();
                break;
            case R.id.tv_add:
                // Picking a symptom adds a tag, so several can be chosen; picking a duration
                // replaces the earlier one, so a form holds only one.
                choose(symptoms, "选择症状", new ChoiceWheelPop.OnClickCallBack() {
                    @Override
                    public void setAddress(String id, String name) {
                        addSymptom(id, name);
                    }
                });
                break;
            case R.id.sufferer_long_text:
                choose(times, "持续时间", new ChoiceWheelPop.OnClickCallBack() {
                    @Override
                    public void setAddress(String id, String name) {
                        symptomTimeId = id;
                        sufferer_long_text.setText(name);
                    }
                });
                break;
            case R.id.kefu_layout:
                // Dialling is left to the user: ACTION_DIAL only fills in the number.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.kefu_phone))));
                break;
            case R.id.sufferer_confirm_btn:
                save();
                break;
        }
    }

    /** Shows a wheel over one of the server's lists; until the lists have come in it says so. */
    private void choose(List<BaseCateModel> list, String title, ChoiceWheelPop.OnClickCallBack callBack) {
        // After the toast the lists are fetched again, but the wheel does not open on its own; the
        // user has to tap once more.
        if (list == null || list.isEmpty()) {
            showToast("正在获取数据,请稍后再试");
            getCateList();
            return;
        }
        ChoiceWheelPop pop = new ChoiceWheelPop(this, list, title);
        pop.setCallBack(callBack);
        // The confirm button only supplies the window to show in; Gravity.BOTTOM places the wheel
        // at the bottom of the screen.
        pop.showAtLocation(sufferer_confirm_btn, Gravity.BOTTOM, 0, 0);
    }

    /** Adds a symptom tag unless it is there already. */
    private void addSymptom(String id, String name) {
        // Duplicates are matched on id, not on text, so a symptom picked twice stays a single tag.
        for (Tag tag : tagsEditText.getTags()) {
            if (tag.getId().equals(id)) {
                return;
            }
        }
        tagsEditText.add(new Tag(id, name));
        tagsEditText.drawTags();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // fromResult returns null for cancelled results and for request codes other than the
        // camera dialog's, so those results upload nothing.
        super.onActivityResult(requestCode, resultCode, data);
        File file = PatientImageFiles.fromResult(this, requestCode, resultCode, data);
        if (file != null && choosingFor != null) {
            // Any grid other than the bruise grid is the used-drugs grid: a picture picked from
            // gridView_used_medical is uploaded to "used_drugs_pics". If no add cell has been
            // tapped, choosingFor is null and the picture is dropped.
            uploadImage(choosingFor, choosingFor == bruiseAdapter ? DIR_BRUISE : DIR_USED_DRUGS, file);
        }
    }

    /** 上传图片: the answer (with the picture's URL) joins the grid it was picked for. */
    private void uploadImage(final TiWenImageAdapter adapter, String dir, File file) {
        // Without a connection the picture is not uploaded and the grid stays unchanged.
        if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
            return;
        }
        // userId is not declared in this class. It is sent with the visit ids and the folder name,
        // and the file always goes as image/jpeg.
        RetrofitUtils.createApi(KangZhiUserApi.class).uploadImage(userId, clinicId, dir, clinicOrderSn,
                new TypedFile("image/jpeg", file), new RetrofitUtils.ActivityCallback<UploadImageResultModel>(this) {
                    @Override
                    public void success(UploadImageResultModel model, Response response) {
                        // The whole answer is stored, not only its URL; joinUrls later reads the
                        // URL from its data. A failed status adds nothing, so the grid shows only
                        // pictures the server accepted.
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

    /** 保存患者基本信息: checks the form, then sends it; success opens the treatment record. */
    private void save() {
        String name = sufferer_name_et.getText().toString().trim();
        String age = sufferer_age_edit.getText().toString().trim();
        String phone = prescription_phone_et.getText().toString().trim();
        // The checks run top to bottom and stop at the first gap, so each tap shows one toast: an
        // empty name is reported even when every other field is missing too.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入患者姓名");
        } else if (TextUtils.isEmpty(age)) {
            showToast("请输入患者年龄");
        } else if (sex == null) {
            showToast("请选择性别");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号");
        } else if (tagsEditText.getTags().isEmpty()) {
            showToast("请添加症状");
        } else if (symptomTimeId == null) {
            showToast("请选择持续时间");
        } else if (!Utils.isNetworkConnected(this)) {
            showNetworkDialog();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", userId);
            params.put("clinic_id", clinicId);
            params.put("doctor_id", doctorId);
            params.put("clinic_order_sn", clinicOrderSn);
            params.put("name", name);
            params.put("age", age);
            params.put("sex", sex);
            params.put("phone", phone);
            // Tag ids are joined in display order: tags with ids 3 and 7 give symptom "3,7".
            List<String> symptomIds = new ArrayList<String>();
            for (Tag tag : tagsEditText.getTags()) {
                symptomIds.add(tag.getId());
            }
            params.put("symptom", TextUtils.join(",", symptomIds));
            params.put("symptom_time", symptomTimeId);
            // A grid with no pictures sends an empty string rather than leaving the key out.
            params.put(DIR_BRUISE, joinUrls(bruiseAdapter.getImages()));
            params.put(DIR_USED_DRUGS, joinUrls(usedDrugsAdapter.getImages()));
            // The button is disabled while the request runs so repeated taps can't post the form
            // twice; both success and failure enable it again.
            sufferer_confirm_btn.setEnabled(false);
            RetrofitUtils.createApi(KangZhiUserApi.class).saveSuffererBaseInfo(params, new RetrofitUtils.ActivityCallback<SaveInfoBaseModel>(this) {
                @Override
                public void success(SaveInfoBaseModel model, Response response) {
                    sufferer_confirm_btn.setEnabled(true);
                    if (model.getStatus() == 10000) {
                        // The chat room id and clinic name come from this answer and go on to the
                        // treatment record. finish then removes the form, so Back does not return
                        // to it.
                        TreatmentHistoryActivity.launchActivity(SuffererBaseInfoActivity.this, clinicId, doctorId,
                                clinicOrderSn, model.getChatroom_id(), model.getClinic_name(), false);
                        finish();
                    } else {
                        showToast("保存失败,请稍后再试");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // super.failure keeps the callback's own failure handling, and only then does
                    // the button come back.
                    super.failure(error);
                    sufferer_confirm_btn.setEnabled(true);
                }
            });
        }
    }

    /** The uploaded pictures' URLs, comma separated ("" for none). */
    static String joinUrls(List<UploadImageResultModel> images) {
        // One URL per picture, in grid order: two pictures give "urlA,urlB", and none gives "".
        List<String> urls = new ArrayList<String>();
        for (UploadImageResultModel image : images) {
            urls.add(image.getData().getUrl());
        }
        return TextUtils.join(",", urls);
    }
}
