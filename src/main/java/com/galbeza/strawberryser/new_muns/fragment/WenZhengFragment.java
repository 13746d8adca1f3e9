/*
 * Shows a live camera preview on a TextureView as the inquiry home page, with a server-supplied
 * tip row, a pulsing animation, and entries for quick questions and the privacy page. The camera
 * opens only once a SurfaceTexture exists: both onSurfaceTextureAvailable and onResume call
 * openCamera, which does nothing while mSurface is null. closeCamera releases the camera and
 * cancels any pending auto-focus. It is called from onPause, on surface destruction, before
 * leaving for the photo screen, and by MyLeftFragment before scanning. Tapping the preview
 * schedules an auto-focus through mHandler.
 */
package com.galbeza.strawberryser.new_muns.fragment;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.AskQuestionsActivity;
import com.galbeza.strawberryser.homepage.activity.BannerWapActivity;
import com.galbeza.strawberryser.homepage.activity.ViewPhototsActivity;
import com.galbeza.strawberryser.interfaces.KangZhiUserApi;
import com.galbeza.strawberryser.login.activity.LoginActivity;
import com.galbeza.strawberryser.model.HomeTiShiModel;
import com.galbeza.strawberryser.network.RetrofitUtils;
import com.galbeza.strawberryser.utils.GetAdsNetUtils;
import com.galbeza.strawberryser.utils.SlowOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import net.bozho.easycamera.DefaultEasyCamera;
import net.bozho.easycamera.EasyCamera;

import retrofit.client.Response;

/**
 * @说明：问诊页
 */
public class WenZhengFragment extends Fragment implements View.OnClickListener, TextureView.SurfaceTextureListener {

    private View view;
    private TextureView showLv;
    /**
     * Set by openCamera and nulled by closeCamera or by a failed orientation step; the auto-focus
     * task checks it for null before use.
     */
    private EasyCamera camera;
    private TextView tv_tishi;
    /**
     * Created in onViewCreated; closeCamera and onDestroyView call methods on it, so they rely on
     * the view having been created first.
     */
    private Handler mHandler;
    private FrameLayout immediately_call;
    private FrameLayout kuaisu_tiwen_layout;
    private LinearLayout ll_layout;
    private LinearLayout yinsi_baohu;
    /**
     * The arguments are an empty Bundle, and nothing shown reads them.
     */
    public static WenZhengFragment getInstance() {
        WenZhengFragment sf = new WenZhengFragment();
        Bundle b = new Bundle();
        sf.setArguments(b);
        return sf;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tip request is sent before the layout is inflated; its callback updates ll_layout
        // and tv_tishi, which onViewCreated assigns.
        homePager();
        view = inflater.inflate(R.layout.layout_wenzheng_homepage, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLv = (TextureView) view.findViewById(R.id.showLv);
        yinsi_baohu = ((LinearLayout) view.findViewById(R.id.yinsi_baohu));
        ll_layout = ((LinearLayout) view.findViewById(R.id.ll_layout));
        // The tip row stays hidden until the request reports a non-empty tip.
        ll_layout.setVisibility(View.GONE);
        showLv.setSurfaceTextureListener(this);
        showLv.setOnClickListener(this);
        kuaisu_tiwen_layout = (FrameLayout) view.findViewById(R.id.kuaisu_tiwen_layout);
        kuaisu_tiwen_layout.setOnClickListener(this);
        immediately_call = ((FrameLayout) view.findViewById(R.id.immediately_call));
        View vj = view.findViewById(R.id.animation);
        tv_tishi = ((TextView) view.findViewById(R.id.tv_tishi));
        // Scales from 1.0 to 2.5 times around the view's own centre (0.5, 0.5 of its size), each
        // cycle lasting 900 ms and repeating without end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(900);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        vj.startAnimation(scaleAnimation);
        // Clicks on this button reach onClick through a SlowOnClickListener built with this
        // fragment and 3000, rather than directly.
        immediately_call.setOnClickListener(new SlowOnClickListener(this, 3000));
        yinsi_baohu.setOnClickListener(this);
        mHandler = new Handler();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //广告图
        GetAdsNetUtils.getAdsDialog(getActivity(), view, "3");
    }

    /**
     * 获取首页提示语
     */
    private void homePager() {
        RetrofitUtils.createApi(KangZhiUserApi.class).homeTishi(new RetrofitUtils.ActivityCallback<HomeTiShiModel>(getActivity()) {
            @Override
            public void success(HomeTiShiModel homeTiShiModel, Response response) {
                // Only status 10000 changes the row: an empty tip hides it, and any other tip
                // shows it with that text.
                if (homeTiShiModel.status == 10000) {
                    if (homeTiShiModel.data.tip.equals(""))
                        ll_layout.setVisibility(View.GONE);
                    else {
                        ll_layout.setVisibility(View.VISIBLE);
                        tv_tishi.setText(homeTiShiModel.data.tip);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Removes a focus request still waiting in the handler, so it does not run after the view
        // is gone.
        mHandler.removeCallbacks(mAutoFocusTask);
        super.onDestroyView();
    }

    /**
     * Requests one auto-focus pass and cancels it as soon as the callback reports, whether or not
     * it succeeded. Inside the callback, camera is the framework Camera parameter, which shadows
     * the EasyCamera field.
     */
    private Runnable mAutoFocusTask = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        camera.cancelAutoFocus();
                    }
                });
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.immediately_call:
                // The button acts only while the preview surface exists. Without a stored uid
                // (null or empty) it opens the login screen instead of the photo screen.
                if (mSurface != null) {
                    String id = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_key_user_uid", null);
                    if (TextUtils.isEmpty(id)) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        closeCamera();
                        Intent intent = new Intent(getActivity(), ViewPhototsActivity.class);
                        intent.putExtra("paiZhaoType", 5);
                        startActivity(intent);
                        //友盟统计快速提问
                        MobclickAgent.onEvent(getActivity(), "KuaiSuTiWen", "快速提问");
                    }
                }
                break;
            case R.id.showLv:
                // A tap schedules one focus attempt after 100 ms, and each further tap posts
                // another run.
                mHandler.postDelayed(mAutoFocusTask, 100L);
                break;
            case R.id.kuaisu_tiwen_layout:
                Intent intent = new Intent(getActivity(), AskQuestionsActivity.class);
                startActivity(intent);
                //友盟统计快速提问
                MobclickAgent.onEvent(getActivity(), "KuaiSuTiWen", "快速提问");
                break;
            case R.id.yinsi_baohu:
                Intent intent1 = new Intent(getActivity(), BannerWapActivity.class);
                intent1.putExtra("url", "http://app.example/private");
                intent1.putExtra("name", "隐私保护");
                startActivity(intent1);
                break;
        }
    }

    /**
     * Set when the TextureView's surface becomes available and cleared when it is destroyed; both
     * openCamera and the quick-call click require it.
     */
    SurfaceTexture mSurface;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = surfaceTexture;
        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        //资源的关闭和释放
        mSurface = null;
        closeCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself after this
        // callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the camera is reopened only if the surface still exists; otherwise
        // onSurfaceTextureAvailable opens it later.
        openCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    private void openCamera() {
        if (mSurface != null) {
            try {
                // If open throws a RuntimeException, the permissions dialog is shown and the
                // method returns with the camera field unchanged.
                camera = DefaultEasyCamera.open();
            } catch (RuntimeException r) {
                ViewPhototsActivity.permissionsDialog();
                return;
            }
            /**
             * 方向设置失败时放弃相机
             */
            try {
                camera.alignCameraAndDisplayOrientation(getActivity().getWindowManager());
            } catch (Exception ex) {
                ViewPhototsActivity.permissionsDialog();
                ex.printStackTrace();
                // If orientation cannot be aligned, the opened camera is closed and the reference
                // is dropped.
                camera.close();
                camera = null;
                return;
            }
            // Continuous-picture focus is set before the preview starts, so the preview keeps
            // refocusing on its own between taps.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
            try {
                // If the preview fails to start, the camera stays open and assigned, so
                // closeCamera will still release it.
                camera.startPreview(mSurface);
            } catch (IOException ex) {
                ViewPhototsActivity.permissionsDialog();
                ex.printStackTrace();
            }
        }
    }

    public void closeCamera() {
        // Pending auto-focus is removed first, so the task does not run against a camera being
        // closed. Calling this when camera is already null only removes callbacks.
        mHandler.removeCallbacks(mAutoFocusTask);
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }
}
