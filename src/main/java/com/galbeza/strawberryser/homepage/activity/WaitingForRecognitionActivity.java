/*
 * Shows a waiting screen for the captured photo passed as the "file" extra. The image is loaded
 * into two views and several looping animations run. A 60-second countdown updates a text and a
 * CircleView, and when it ends the text shows a busy message instead. The timer is created in
 * initView and cancelled in onDestroy, and the close button only finishes the activity.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.new_muns.view.CircleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

public class WaitingForRecognitionActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Read as a Serializable and turned into a path by string concatenation, so it relies on the
     * extra's toString, which for a File is its path.
     */
    private Serializable file;
    private ImageView identify_images;
    private ImageView cirular_scannit;
    private ImageView cirular_imager;
    private ImageView big_samll_animation;
    private ImageView samll_animation;
    private CircleView countDownImageView;
    private TextView countDownTextView;
    private TextView tv_second_down;


    CountDownTimer countDownTimer;
    private TextView call_off;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_waiting_recognition);
        file = getIntent().getSerializableExtra("file");
        cirular_scannit = (ImageView) findViewById(R.id.cirular_scannit);
        countDownImageView = (CircleView) findViewById(R.id.iv_count_down);
        identify_images = (ImageView) findViewById(R.id.identify_images);
        cirular_imager = (ImageView) findViewById(R.id.cirular_imager);
        big_samll_animation = (ImageView) findViewById(R.id.big_samll_animation);
        samll_animation = (ImageView) findViewById(R.id.samll_animation);
        countDownTextView = (TextView) findViewById(R.id.tv_count_down);
        tv_second_down = (TextView) findViewById(R.id.tv_second_down);
        call_off = (TextView) findViewById(R.id.call_off);
        if (file != null) {
            ImageLoader.getInstance().displayImage("file://" + file, identify_images);
            ImageLoader.getInstance().displayImage("file://" + file, cirular_imager);
        }
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2.5f, 1f, 2.5f,
                Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        //动画时间
        scaleAnimation.setDuration(2000);
        //设置重复次数，一直执行
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        big_samll_animation.startAnimation(scaleAnimation);

        // Slides the scan line from 300 px below its place up to it over 1000 ms, then back down,
        // repeating without end.
        final TranslateAnimation animation = new TranslateAnimation(0, 0, 300, 0);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE); //动画循环的次数，这里是循环无数次
        animation.setRepeatMode(Animation.REVERSE); //动画重复执行的模式，这里是反转执行
        cirular_scannit.startAnimation(animation);

        // A single 300 ms spin of the countdown ring, not repeated.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        rotateAnimation.setDuration(300);
        countDownImageView.startAnimation(rotateAnimation);
        tv_second_down.setText("秒倒计时");
        call_off.setOnClickListener(this);
        //60秒倒计时，每30毫秒刷新一次
        countDownTimer = new CountDownTimer(60 * 1000, 30) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTextView.setText("" + millisUntilFinished / 1000 + "'" + millisUntilFinished % 1000 / 10 + "''");
                countDownImageView.startRotating((60 * 1000 - millisUntilFinished) / (60 * 1000f));
            }

            @Override
            public void onFinish() {
                countDownTextView.setText("系统很忙");
                tv_second_down.setText("点击再来一次");
            }
        };
        countDownTimer.start();
    }


    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_off:
                finish();
                break;
        }

    }
}
