/*
 * Shows encyclopedia details for the disease name passed in the launching intent: an introduction
 * with themes, a header image and description, plus related doctors and questions. onCreate binds
 * views, wires click handlers and queues an automatic pull-to-refresh. Each refresh calls
 * getDiseaseIntroduce, whose response triggers getDoctor, and getDoctor's response ends the
 * refresh. The parsed responses are kept in baseModel and docModel, which the click handlers read
 * later. setDescribe cuts a long description to three lines and ends it with a clickable link that
 * opens the first theme article.
 */
package com.galbeza.strawberryser.baike;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.baike.adapter.RecommondDoctorAdapter;
import com.galbeza.strawberryser.baike.adapter.RecommondQuestionAdapter;
import com.galbeza.strawberryser.baike.adapter.TitleAdapter;
import com.galbeza.strawberryser.baike.model.DiseaseIntroduce;
import com.galbeza.strawberryser.baike.model.Encyclopedias;
import com.galbeza.strawberryser.baike.model.RecommondDoctorModel;
import com.galbeza.strawberryser.baike.model.RecommondQuestionModel;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.homepage.activity.ChatMsgActivity;
import com.galbeza.strawberryser.homepage.activity.TheDoctorHomePageActivity;
import com.galbeza.strawberryser.network.IsHaveNetWork;
import com.galbeza.strawberryser.problemlibrary.ProblemMainActivity;
import com.galbeza.strawberryser.utils.Utils;
import com.galbeza.strawberryser.widget.MeasuredListView;
import com.galbeza.strawberryser.widget.MyPtrClassicFrameLayout;
import com.galbeza.strawberryser.widget.RoundImageView;
import com.google.gson.JsonSyntaxException;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaikeDetailActivity extends BaseActivity {

    private ImageView backImage;
    private TextView titleName ;
    private String name;
    private RoundImageView headview;
    private MyGridView gridview1;
    private RecommondDoctorAdapter recommondDoctorAdapter;
    private RecommondQuestionAdapter recommondQuestionAdapter;
    private MeasuredListView recommondquestionmeasuredListView;
    private MeasuredListView recommonddocmeasuredListView;
    private TitleAdapter mTitleAdapter;
    /**
     * Cleared and refilled in place by getDoctor rather than reassigned, so they stay the
     * instances passed to the adapters in onCreate.
     */
    private List<RecommondDoctorModel> mRecommondDoctorDatas = new ArrayList<>();
    private List<RecommondQuestionModel> mRecommondQuestionDatas = new ArrayList<>();
    private TextView questionTx;
    private TextView doctorTx;
    private ScrollView scrollView;
    private RelativeLayout recommondDocLayout;
    private RelativeLayout recommondProblemLayout;
    /**
     * Last parsed introduction response, read by the theme grid click handler and by
     * ShuoMClickableSpan; null until the first introduction response parses.
     */
    DiseaseIntroduce baseModel;
    /**
     * Last parsed related-content response; its doctor and question lists match the row order of
     * the two lists.
     */
    Encyclopedias docModel;
    MyPtrClassicFrameLayout mPtrFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_ke_detail);

        recommondquestionmeasuredListView = (MeasuredListView) findViewById(R.id.recommond_question_measuredListView);
        recommonddocmeasuredListView = (MeasuredListView) findViewById(R.id.recommond_doc_measuredListView);
        gridview1 = (MyGridView) findViewById(R.id.gridview1);
        textView1 = (TextView) findViewById(R.id.textView1);
        headview = (RoundImageView) findViewById(R.id.head_view);
        titleName = (TextView) findViewById(R.id.title_name);
        backImage = (ImageView) findViewById(R.id.back_image);
        questionTx = (TextView) findViewById(R.id.baike_deail_question_tx);
        doctorTx = (TextView) findViewById(R.id.baike_deail_doctor_tx);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        recommondDocLayout = (RelativeLayout) findViewById(R.id.recommond_doc_layout);
        recommondProblemLayout = (RelativeLayout) findViewById(R.id.recommond_problem_layout);
        mPtrFrameLayout = (MyPtrClassicFrameLayout) findViewById(R.id.ptr_scroll_content);



        recommondDoctorAdapter = new RecommondDoctorAdapter(this, mRecommondDoctorDatas);
        recommondQuestionAdapter = new RecommondQuestionAdapter(this, mRecommondQuestionDatas);
        mTitleAdapter = new TitleAdapter(this);

        gridview1.setAdapter(mTitleAdapter);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without a name there is nothing to request, so the activity closes and no listeners or
        // refresh are set up.
        name = getIntent().getStringExtra("name");
        if (name == null) {
            finish();
        } else {
            titleName.setText(name);
            questionTx.setText(name + "的相关问题");
            doctorTx.setText(name + "的相关医生");
            // The runnable runs after onCreate returns, so the PtrHandler set further down is
            // already in place when autoRefresh calls onRefreshBegin.
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh();
                }
            }, 10);

            gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions follow the theme list order, because mTitleAdapter was filled
                    // from this same getTheme() list.
                    List<DiseaseIntroduce.Theme> themes = baseModel.getData().getTheme();
                    Intent intent = new Intent(BaikeDetailActivity.this, BannerWapActivity.class);
                    intent.putExtra("url", "http://app-host.example/kzwap/article?id=" + themes.get
                            (position).getArticle_id());
                    intent.putExtra("name", "" + name);
                    startActivity(intent);
                }
            });

            recommondDocLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaikeDetailActivity.this, AboutDocActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            });

            recommondProblemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaikeDetailActivity.this, ProblemMainActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            });


            recommonddocmeasuredListView.setOnItemClickListener(new AdapterView
                    .OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (docModel != null) {
                        // The clicked row's position indexes this list, because
                        // mRecommondDoctorDatas was filled from it with addAll in the same order.
                        List<RecommondDoctorModel> docModels = docModel.getData().getDoctor();
                        Intent intent = new Intent(BaikeDetailActivity.this,
                                TheDoctorHomePageActivity.class);
                        intent.putExtra("DocotorNema", docModels.get(position).getName());
                        intent.putExtra("userId", docModels.get(position).getDocid());
                        intent.putExtra("answerNum", docModels.get(position).getJobs());
                        startActivity(intent);
                    }
                }
            });


            recommondquestionmeasuredListView.setOnItemClickListener(new AdapterView
                    .OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(BaikeDetailActivity.this, ChatMsgActivity.class);
                    // The question id at the clicked position opens that question's chat screen.
                    intent.putExtra("ask_id", docModel.getData().getQuestion().get(position).getId());
                    startActivity(intent);
                }
            });

            mPtrFrameLayout.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    getDiseaseIntroduce(name);

                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull starts a refresh only when the scroll view cannot scroll further up,
                    // that is, when it is at its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
                }
            });
        }
    }


    /**
     * 获取疾病简介
     */
    void getDiseaseIntroduce(final String name) {
        // When offline the header must still be closed, otherwise the refresh indicator would keep
        // spinning because no callback will run.
        if (!IsHaveNetWork.isNetworkConnected(this)) {
            showToast("请检查网络设置");
            mPtrFrameLayout.refreshComplete();
            return;
        }
        String url = "http://app-host.example/strawberry/cyclopedia/Details?name=" + name;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // The related doctors and questions are requested only after the introduction
                // responds. If json is null the header is completed here, because getDoctor is
                // not called.
                if (json != null) {
                    // Called before parsing, so the related lists are requested even when this
                    // body fails to parse or reports a non-success status.
                    getDoctor(name);
                    try {
                        baseModel = gson.fromJson(json.toString(), DiseaseIntroduce.class);

                        // Status is compared as the string "10000"; only on that value are the
                        // theme grid, description and header image updated.
                        if ("10000".equals(baseModel.getStatus())) {
                            mTitleAdapter.setDatas(baseModel.getData().getTheme());
                            mTitleAdapter.notifyDataSetChanged();
                            setDescribe(baseModel.getData().getHeader().getDescribe());

                            // The image path from the response is appended to the server base
                            // path; the drawable is passed as the third argument.
                            Utils.loadImage(headview, "http://app-host.example/strawberry" +
                                    baseModel.getData().getHeader().getImages(), R.drawable
                                    .mormal_photo0);

                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                } else {
                    mPtrFrameLayout.refreshComplete();
                    showToast("请求失败");
                }
            }
        });
    }

    /**
     * Requests the related doctors and questions for the name and ends the refresh started in
     * onCreate or by a pull.
     */
    void getDoctor(String name) {
        String url = "http://app-host.example/strawberry/Cyclopedia/Relevant?name=" + name;
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                // Runs first so that the refresh finishes whatever the outcome: null body, parse
                // error or non-success status.
                mPtrFrameLayout.refreshComplete();
                if (json != null) {

                    try {
                        docModel = gson.fromJson(json.toString(), Encyclopedias.class);

                        // Here status is compared as the number 10000.
                        if (10000 == docModel.getStatus()) {
                            // Clearing before addAll keeps repeated refreshes from duplicating
                            // rows.
                            mRecommondDoctorDatas.clear();
                            mRecommondQuestionDatas.clear();
                            mRecommondDoctorDatas.addAll(docModel.getData().getDoctor());
                            // Setting the adapter again after the data changes makes the list
                            // rebind with the new rows.
                            recommonddocmeasuredListView.setAdapter(recommondDoctorAdapter);
                            mRecommondQuestionDatas.addAll(docModel.getData().getQuestion());
                            recommondquestionmeasuredListView.setAdapter(recommondQuestionAdapter);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the description; written only by setDescribe.
     */
    private TextView textView1;
    /**
     * Placeholder prefix, kept so the truncation step can rebuild the text starting with the same
     * image character.
     */
    SpannableString spanString;

    /**
     * Puts a one-pixel-tall image as wide as the R.id.zong view in front of the description, then
     * truncates after layout. createBitmap throws when the width is 0, so R.id.zong must already
     * be laid out; this holds when the method is called from a network response.
     */
    private void setDescribe(String describe) {
        View view = this.findViewById(R.id.zong);
        Bitmap b = Bitmap.createBitmap(view.getWidth(), 1, Bitmap.Config.ARGB_4444);
        ImageSpan imgSpan = new ImageSpan(this, b);
        // The single character "i" only carries the image span, so it sits at index 0 of the
        // displayed text.
        spanString = new SpannableString("i");
        spanString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView1.setText(spanString);

        if (describe != null) {
            textView1.append("  " + describe);
        }
        ViewTreeObserver observer = textView1.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = textView1.getViewTreeObserver();
                // Removed on the first call so truncation runs once; otherwise the setText below
                // would cause another layout and run it again.
                obs.removeGlobalOnLayoutListener(this);

                //这里才是判断textview的 行数
                if (textView1.getLineCount() > 3) {
                    // getLineEnd(2) is the end offset of the third line, because line indexes
                    // start at 0.
                    int lineEndIndex = textView1.getLayout().getLineEnd(2);
                    // Starting at 1 skips the placeholder character, and ending 8 characters early
                    // leaves room for the suffix. Example: if the third line ends at offset 120,
                    // the text is characters 1 to 111 (111 characters) plus "...", 114 characters
                    // in all.
                    String text = textView1.getText().subSequence(1, lineEndIndex - 8) +
                            "...";
                    // Overflow link text; in the example above it fills offsets 114 to 120 of
                    // mSpannableString.
                    String overflow = "[查看更多]";

                    SpannableString mSpannableString = new SpannableString(text + overflow);
                    // The click span covers only the overflow text, placed right after the
                    // ellipsis.
                    mSpannableString.setSpan(new ShuoMClickableSpan(BaikeDetailActivity.this),
                            text.length(), text.length() + overflow.length(), Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Resets the view to the placeholder alone, so the appended truncated text
                    // replaces the full description instead of adding to it.
                    textView1.setText(spanString);
                    textView1.append(mSpannableString);
                    // Without LinkMovementMethod the TextView would not pass touches to the
                    // ClickableSpan, so the link could not be clicked.
                    textView1.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        });
    }

    /**
     * Click span for the overflow link; it opens the first theme's article instead of expanding
     * the description.
     */
    class ShuoMClickableSpan extends ClickableSpan {
        Context context;

        public ShuoMClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set; super is not called, so ClickableSpan's default underline
            // and link colour are not applied.
            ds.setColor(getResources().getColor(R.color.purple));
        }

        @Override
        public void onClick(View widget) {
            List<DiseaseIntroduce.Theme> themes = baseModel.getData().getTheme();
            // With no themes the click does nothing, since there is no article to open.
            if (themes != null && themes.size() > 0) {
                Intent intent = new Intent(BaikeDetailActivity.this, BannerWapActivity.class);
                intent.putExtra("url", "http://app-host.example/kzwap/article?id=" + themes
                        .get(0).getArticle_id());
                intent.putExtra("name", "" + name);
                startActivity(intent);
            }
        }
    }

}
