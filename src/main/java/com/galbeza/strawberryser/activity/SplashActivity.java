/*
 * Shows a splash screen for three seconds, then opens the guide screen on first run or the main
 * tab screen otherwise. At creation it schedules that routing on a Handler and, if an earlier
 * launch left an ad image file, shows it with click handlers that skip straight ahead. It then
 * requests a fresh ad, saves its fields to the default preferences and downloads its image to a
 * cache file named by the MD5 of its URL, so a new ad appears only on the next launch. close()
 * cancels the pending routing and recycles the ad bitmap, and is called from the click handlers
 * and from onDestroy.
 */
package com.galbeza.strawberryser.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbeza.strawberryser.Constans;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.base.BaseApplication;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.model.Add;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.galbeza.strawberryser.utils.ImgUtil;
import com.galbeza.strawberryser.utils.MD5;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import retrofit.client.Response;

/**
 * 启动欢迎页，展示全屏广告。
 */
public class SplashActivity extends BaseActivity {
    /** 应用第一次运行的配置文件夹 */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    /**
     * 停留3s
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;

    /**
     * 去引导页
     */
    private static final int GO_GUIDE = 1001;

    /**
     * 图片
     */
    private Bitmap b;

    /**
     * 去主页
     */
    private static final int GO_HOME = 1000;

    /**
     * isFirstIn
     */
    boolean isFirstIn = false;

    /**
     * Handler
     */
    private Handler mHandler;

    private TextView adTx;

    private ImageView adimg;

    /**
     * 广告数据
     */
    String imgAd, iswapAd, nameAd, urlAd;

    /**
     * Runnable
     */
    private Runnable runnable = new Runnable() {

        // Runs once on the main thread after the delay; the first-run flag defaults to true when
        // it was never written, so a fresh install goes to the guide screen.
        @Override
        public void run() {
            // 读取SharedPreferences中是否第一次启动的标记
            SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
            isFirstIn = preferences.getBoolean("isFirstIn", true);

            if (!isFirstIn) {
                goHome();
            } else {// 如果用户是第一次启动应用，则进入展示功能特点轮播图的页面
                goGuide();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_splash);
        adimg = (ImageView) findViewById(R.id.ad_img);
        adTx = (TextView) findViewById(R.id.ad_tx);
        // init() runs before getAd() so the three-second timer starts before the cached image is
        // decoded; the ad click handlers cancel it through close() if the user taps first.
        init();
        getAd();
    }

    /**
     * 通过Handler延时发送消息给主线程，并结合Runnable告诉主线程运行任务
     */
    private void init() {
        mHandler = new Handler();
        mHandler.postDelayed(runnable, SPLASH_DELAY_MILLIS); // 延时消息
    }

    /**
     * 如果用户不是第一次启动应用，则直接启动主界面
     */
    private void goHome() {
        Intent intent;
        // Both branches build the same intent, so the login flag does not change where this goes.
        boolean mTag = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(Constans.PREFERENCE_KEY_HAS_LOGIN, false);

        if (mTag) {
            intent = new Intent(SplashActivity.this, MainNewTabActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, MainNewTabActivity.class);
        }
        startActivity(intent);
        // finish() takes the splash screen off the back stack, so Back from the next screen does
        // not return here.
        this.finish();
    }

    /**
     * 如果用户是第一次启动应用，则进入展示功能特点轮播图的界面
     */
    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
        startActivity(intent);
        this.finish();
    }

    /**
     * 广告
     */
    void getAd() {

        // With the empty-string defaults, a launch before any ad was saved skips the cached-ad
        // block and only requests a new ad.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        imgAd = preferences.getString(Constans.PREFERENCE_KEY_AD_IMGURL, "");
        iswapAd = preferences.getString(Constans.PREFERENCE_KEY_AD_ISWAP, "");
        nameAd = preferences.getString(Constans.PREFERENCE_KEY_AD_NAME, "");
        urlAd = preferences.getString(Constans.PREFERENCE_KEY_AD_URL, "");

        if (!TextUtils.isEmpty(imgAd)) {
            // The name is the MD5 of the image URL, the same path the download below writes to, so
            // the image is found only if an earlier download completed.
            File dropFile = new File(BaseApplication.IMGCHE + "/" + MD5.md5(imgAd));
            if (dropFile.exists()) {
                try {
                    // Any exception while decoding or wiring the views is printed and the splash
                    // goes on without an ad.
                    b = ImgUtil.decodeFile(dropFile, 720);
                    if (b != null) {
                        adimg.setImageBitmap(b);
                        adimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // iswap "2" opens the ad URL in the web screen on top of the main
                                // tab screen; iswap "1" passes the URL as the adType extra to the
                                // main tab screen unless the URL is "1", in which case, as with
                                // any other iswap value, the tap does nothing.
                                if (iswapAd.equals("2")) {
                                    goHome();
                                    BannerWapActivity.launchActivity(SplashActivity.this, urlAd, "ads",
                                            true, imgAd);
                                    close();
                                } else if (iswapAd.equals("1")) {
                                    if (!urlAd.equals("1")) {
                                        Intent intent = new Intent(SplashActivity.this, MainNewTabActivity.class);
                                        intent.putExtra("adType", urlAd);
                                        startActivity(intent);
                                        SplashActivity.this.finish();
                                        close();
                                    }
                                }
                            }
                        });
                        // The skip text appears only when an ad image was shown, and it goes
                        // straight to the main tab screen without the first-run check.
                        adTx.setVisibility(View.VISIBLE);
                        adTx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goHome();
                                close();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Only success is overridden in the callback below.
        int from = 2;
        int position = 2;
        RetrofitUtils.<KangZhiUserApi>createApi(KangZhiUserApi.class).add(from, position, new RetrofitUtils
                .ActivityCallback<Add>(this) {

            @Override
            public void success(Add add, Response response) {

                // Nothing is saved unless status is 10000 and the list has at least one item; only
                // the first item is kept, replacing the previous ad.
                if (add.status == 10000) {
                    if (add.data.data.size() > 0) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                        SharedPreferences.Editor editor = preferences.edit();

                        // Concatenating with an empty string turns each field into text, so a null
                        // field is stored as the text "null".
                        editor.putString(Constans.PREFERENCE_KEY_AD_ISWAP, "" + add.data.data.get(0).iswap);
                        editor.putString(Constans.PREFERENCE_KEY_AD_URL, "" + add.data.data.get(0).url);
                        editor.putString(Constans.PREFERENCE_KEY_AD_IMGURL, "" + add.data.data.get(0).imgUrl);
                        editor.putString(Constans.PREFERENCE_KEY_AD_NAME, "" + add.data.data.get(0).name);
                        // commit() writes synchronously, so the fields are saved before the
                        // download starts.
                        editor.commit();

                        // 下载广告图片到缓存目录，下次启动时显示
                        HttpUtils_2 mHttpUtils = new HttpUtils_2();

                        // Writes to the same MD5-named path that getAd checks at start; both
                        // callbacks are empty, so a failed download just leaves no image for the
                        // next launch.
                        mHttpUtils.download(add.data.data.get(0).imgUrl, BaseApplication.IMGCHE + "/" + MD5
                                .md5(add
                                        .data.data.get(0).imgUrl), true, true, new RequestCallBack<File>() {

                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                            }
                        });
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // close() runs before super.onDestroy() so the delayed routing cannot fire after the
        // screen is gone.
        close();
        super.onDestroy();
    }

    /**
     * Can run more than once, as after a click and again in onDestroy: removing an already removed
     * Runnable does nothing, and the isRecycled check stops a second recycle.
     */
    void close() {
        // 由于加入mHandler，所以要在界面关闭之前将所有的消息移除，不然，消息发送到已经销毁掉的界面，会出现异常
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }

        if (b != null && !b.isRecycled()) {
            // The image view is cleared first so it no longer draws the bitmap once it is
            // recycled.
            adimg.setImageDrawable(null);
            b.recycle();
        }
    }

}
