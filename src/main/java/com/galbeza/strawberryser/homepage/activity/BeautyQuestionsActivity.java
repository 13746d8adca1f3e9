/*
 * Entry screen with two choices: one opens ViewPhototsActivity in beauty mode to take a photo, the
 * other opens BeautyPiceActivity1 to write the question. The title's return button closes the
 * screen.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;

/**
 * 来美容: the way into a beauty question, either by taking a photo with the camera screen or by
 * writing the question with photos from the album.
 */
public class BeautyQuestionsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_beatuy);
        ((TextView) findViewById(R.id.title_name)).setText("来美容");
        // All three clickable views share this activity as their listener, and onClick tells them
        // apart by view id.
        findViewById(R.id.title_return).setOnClickListener(this);
        findViewById(R.id.meirong_layout).setOnClickListener(this);
        findViewById(R.id.meirong_tiwen_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                finish();
                break;
            case R.id.meirong_layout:// 拍照提问
                Intent camera = new Intent(this, ViewPhototsActivity.class);
                // paiZhaoType tells the camera screen which kind of question the photo is for;
                // here it is the beauty type.
                camera.putExtra("paiZhaoType", ViewPhototsActivity.PAI_ZHAO_TYPE_MEIRONG);
                startActivity(camera);
                break;
            case R.id.meirong_tiwen_layout:// 图文提问
                // No extras are passed, so the form starts with an empty photo grid.
                startActivity(new Intent(this, BeautyPiceActivity1.class));
                break;
            default:
                break;
        }
    }
}
