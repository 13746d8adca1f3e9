/*
 * Runs a camera screen. A TextureView shows the preview, and the camera is opened once its surface
 * texture exists or on resume. It is closed on pause, on back, when the surface is destroyed and
 * before switching lens. The shared mEasyCamera field is null whenever no camera is open, so the
 * click, zoom and flash handlers check it first. A radio group switches between
 * PAI_ZHAO_TYPE_MEIRONG mode, which starts camera face detection and draws the faces in FaceView,
 * and PAI_ZHAO_TYPE_PIFUBING mode, which shows a square frame overlay. Taking a picture saves the
 * JPEG using the orientation tracked by an OrientationEventListener, then opens
 * PicturesShowActivity with this screen's intent extras forwarded.
 */
package com.galbeza.strawberryser.homepage.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.camera.CameraSaveHelper;
import com.galbeza.strawberryser.camera.MediaSaver;
import com.galbeza.strawberryser.homepage.views.FaceView;
import com.galbeza.strawberryser.homepage.views.SquareFrameLayout;
import com.galbeza.strawberryser.utils.SlowOnClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.bozho.easycamera.DefaultEasyCamera;
import net.bozho.easycamera.EasyCamera;

public class ViewPhototsActivity extends BaseActivity implements TextureView.SurfaceTextureListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private final static String TAG = "ViewPhototsActivity";
    /**
     * Camera id passed to openCamera. onClick swaps it between CameraInfo.CAMERA_FACING_BACK (0)
     * and CAMERA_FACING_FRONT (1), and openCamera compares it with CAMERA_FACING_FRONT, so ids 0
     * and 1 are treated as back and front.
     */
    private int id = 0;//当前为后摄像头
    private TextureView showLv;
    private TextView call_off;
    private RadioGroup view_photots_group;
    private ImageView taking_pictures;
    private FaceView mFaceView;
    /**
     * Last rounded device orientation, passed to CameraSaveHelper.save when a picture is taken. It
     * stays ORIENTATION_UNKNOWN until the listener sees a known orientation while a camera is
     * open.
     */
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    private RadioButton skin_disease_layout;
    private SquareFrameLayout framelayout;
    private TextView tiaoguo;

    /**
     * 皮肤病拍照
     */
    public static final int PAI_ZHAO_TYPE_PIFUBING = 0;
    /**
     * 美容拍照
     */
    public static final int PAI_ZHAO_TYPE_MEIRONG = 1;
    /**
     * 图文拍照
     */
    public static final int PAI_ZHAO_TYPE_TUWEN = 2;
    /**
     * Current capture mode, one of the PAI_ZHAO_TYPE constants. It is read from the intent in
     * initView, overwritten by onCheckedChanged and forwarded to PicturesShowActivity.
     */
    private int paiZhaoType;
    private ImageView photo_flash;

    public static final int FLASH_CLOSE = 0;
    public static final int FLASH_OPEN = 1;
    public static final int FLASH_AUTO = 2;

    /**
     * Position in the off, on, auto cycle. It is kept across camera reopen, so openCamera
     * reapplies it to the back camera.
     */
    private int mFlashMode = FLASH_CLOSE;

    private ImageView switch_lens;

    private File file;
    private EasyCamera mEasyCamera;
    /**
     * Refetched from the camera on every pinch move event, so it carries no state from one event
     * to the next.
     */
    Camera.Parameters zoomParameters;

    /**
     * Preview surface from the TextureView. openCamera does nothing while this is null, so a
     * camera is opened only after onSurfaceTextureAvailable has stored it.
     */
    SurfaceTexture mSurface;
    /**
     * Preview handle returned by startPreview; paizhao takes pictures through it.
     */
    private EasyCamera.CameraActions actions;
    private OrientationEventListener listener;
    private LinearLayout ll;
    private boolean hideSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the JPEG rotation in step with how the device is held. It is enabled in openCamera
        // and disabled in closeCamera and by call_off, and it returns early while no camera is
        // open.
        listener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) return;
                if (mEasyCamera == null) return;
                if (orientation != ORIENTATION_UNKNOWN) {
                    // mOrientation is tracked separately from the camera rotation set below:
                    // roundOrientation takes the previous value as its second argument, and
                    // paizhao hands mOrientation to the saver.
                    mOrientation = CameraSaveHelper.roundOrientation(orientation, mOrientation);
                    // 设备方向取整到最近的90度
                    int orientationCompensation = (orientation + 45) / 90 * 90;
                    // Worked numbers: an angle of 50 rounds to (50+45)/90*90 = 90, and 350 rounds
                    // to 360. With a back sensor mounted at 90, the back case gives (90+90)%360 =
                    // 180. With a front sensor mounted at 270, the front case gives
                    // (270-90+360)%360 = 180. Front lenses subtract the device angle and back
                    // lenses add it.
                    CameraInfo info = new CameraInfo();
                    Camera.getCameraInfo(mEasyCamera.getId(), info);
                    if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {//前置镜头
                        orientationCompensation = (info.orientation - orientationCompensation + 360) % 360;
                    } else {//为后置镜头
                        orientationCompensation = (info.orientation + orientationCompensation) % 360;
                    }
                    // Every orientation event rereads the full parameter set, changes only the
                    // rotation and writes it all back, so the flash and zoom values currently set
                    // are sent again as well.
                    android.hardware.Camera.Parameters params = mEasyCamera.getParameters();
                    params.setRotation(orientationCompensation);
                    mEasyCamera.setParameters(params);
                }
            }
        };
    }

    @Override
    protected void initView() {
        // Both extras have defaults: a missing type gives 0 (PAI_ZHAO_TYPE_PIFUBING) and a missing
        // hideSwitch gives false. hideSwitch is only stored here.
        paiZhaoType = getIntent().getIntExtra("paiZhaoType", 0);
        hideSwitch = getIntent().getBooleanExtra("hideSwitch", false);
        setContentView(R.layout.activity_view_photots);
        showLv = (TextureView) findViewById(R.id.showLv);
        showLv.setSurfaceTextureListener(this);
        showLv.setOnTouchListener(new TouchListener());
        View animation = findViewById(R.id.animation);
        // Scales the pulse view from 1x to 2.5x and restarts every 900 ms without end.
        // Animation.RESTART has the same value (1) as RELATIVE_TO_SELF, so the 0.5 pivots mean the
        // view's centre.
        final ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2.5f, 1f, 2.5f,
                Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        //动画时间
        scaleAnimation.setDuration(900);
        //设置重复次数，一直执行
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        animation.startAnimation(scaleAnimation);
        call_off = (TextView) findViewById(R.id.call_off);
        tiaoguo = (TextView) findViewById(R.id.tiaoguo);
        switch_lens = (ImageView) findViewById(R.id.switch_lens);
        photo_flash = (ImageView) findViewById(R.id.photo_flash);
        taking_pictures = (ImageView) findViewById(R.id.taking_pictures);
        mFaceView = (FaceView) findViewById(R.id.face_view);
        view_photots_group = (RadioGroup) findViewById(R.id.view_photots_group);
        ll = (LinearLayout) findViewById(R.id.ll);
        framelayout = (SquareFrameLayout) findViewById(R.id.framelayout);
        skin_disease_layout = (RadioButton) findViewById(R.id.skin_disease_layout);
        call_off.setOnClickListener(this);
        switch_lens.setOnClickListener(this);
        photo_flash.setOnClickListener(this);
        // The shutter goes through SlowOnClickListener with a 3 * 1000 = 3000 ms argument instead
        // of calling this activity's onClick directly.
        taking_pictures.setOnClickListener(new SlowOnClickListener(this, 3 * 1000));
        tiaoguo.setOnClickListener(this);
        view_photots_group.setOnCheckedChangeListener(this);

        // The square frame overlay is hidden only in PAI_ZHAO_TYPE_MEIRONG mode; onCheckedChanged
        // toggles it the same way later.
        if (paiZhaoType == PAI_ZHAO_TYPE_MEIRONG) {//美容拍照
            framelayout.setVisibility(View.GONE);
        } else {//皮肤病拍照
            framelayout.setVisibility(View.VISIBLE);
        }
        // All three known types hide the skip button, so it is shown only when the extra holds
        // some other value.
        if (paiZhaoType == PAI_ZHAO_TYPE_TUWEN) {
            tiaoguo.setVisibility(View.GONE);
        } else if (paiZhaoType == PAI_ZHAO_TYPE_MEIRONG) {
            tiaoguo.setVisibility(View.GONE);
        } else if (paiZhaoType == PAI_ZHAO_TYPE_PIFUBING) {
            tiaoguo.setVisibility(View.GONE);
        } else {
            tiaoguo.setVisibility(View.VISIBLE);
        }

        // If the skin button is not already checked, this click fires onCheckedChanged. That
        // resets paiZhaoType to PAI_ZHAO_TYPE_PIFUBING and shows the frame, whatever type the
        // intent carried.
        skin_disease_layout.performClick();
    }

    /**
     * Shows a progress dialog and requests a JPEG. Once CameraSaveHelper reports the saved Uri, it
     * dismisses the dialog and starts PicturesShowActivity with the file, the current paiZhaoType
     * and the incoming extras copied one by one. It depends on actions from a successful
     * startPreview, which is why the shutter handler checks mEasyCamera first.
     */
    private void paizhao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final ProgressDialog progressDialog = new ProgressDialog(ViewPhototsActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在保存图片，请稍后...");
        EasyCamera.PictureCallback callback = new EasyCamera.PictureCallback() {
            public void onPictureTaken(byte[] data, EasyCamera.CameraActions cameraActions) {
                final CameraSaveHelper cameraSaveHelper = new CameraSaveHelper(ViewPhototsActivity.this, mEasyCamera);
                cameraSaveHelper.save(data, mOrientation, new MediaSaver.OnMediaSavedListener() {
                    @Override
                    public void onMediaSaved(Uri uri) {
                        progressDialog.dismiss();
                        Intent intent = new Intent(ViewPhototsActivity.this, PicturesShowActivity.class);
                        // The Uri is turned back into a filesystem path so that a File, which is
                        // Serializable, can be put in the extra.
                        intent.putExtra("file", new File(cameraSaveHelper.getRealFilePath(uri)));
                        intent.putExtra("paiZhaoType", paiZhaoType);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        intent.putExtra("headimg", getIntent().getStringExtra("headimg"));
                        intent.putExtra("name", getIntent().getStringExtra("name"));
                        intent.putExtra("hangyezhicheng", getIntent().getStringExtra("hangyezhicheng"));
                        intent.putExtra("yname", getIntent().getStringExtra("yname"));
                        intent.putExtra("office_name", getIntent().getStringExtra("office_name"));
                        intent.putExtra("price", getIntent().getStringExtra("price"));
                        intent.putExtra("ordersn", getIntent().getStringExtra("ordersn"));
                        intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
                        intent.putExtra("zixunType", getIntent().getIntExtra("zixunType", 0));
                        intent.putExtra("doctor_id", getIntent().getStringExtra("doctor_id"));

                        startActivity(intent);
                    }
                });
            }
        };

        actions.takePicture(EasyCamera.Callbacks.create().withJpegCallback(callback));
        progressDialog.show();
    }

    /**
     * Combines the sensor mounting angle of the camera in id with the screen rotation.
     */
    public int getPhotoRotation() {
        int cameraId = id;
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Front example: sensor at 270 with ROTATION_0 gives (270+0)%360 = 270, then (360-270)%360
        // = 90. Back example: sensor at 90 with ROTATION_90 gives (90-90+360)%360 = 0.
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface must be stored before the call, because openCamera returns early while
        // mSurface is null.
        mSurface = surface;
        openCamera(id);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing mSurface keeps a later onResume from opening a camera with no surface.
        // Returning true lets the TextureView release the texture.
        mSurface = null;
        closeCamera();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onBackPressed() {
        // The camera is closed before the activity finishes. The later onPause calls closeCamera
        // again, which then only clears faces and disables the listener.
        closeCamera();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When mSurface is already set, the camera opens here. On first launch the surface is not
        // ready yet, so onSurfaceTextureAvailable opens it instead.
        openCamera(id);
    }

    @Override
    public void onPause() {
        super.onPause();
        closeCamera();
    }

    /**
     * Configures the camera in a fixed order: face listener, orientation listener, display
     * alignment, picture size, zoom 0, focus and flash for the back lens, parameters, preview,
     * then face detection in PAI_ZHAO_TYPE_MEIRONG mode. If open throws a RuntimeException, it
     * shows the permission dialog and returns without assigning mEasyCamera.
     */
    private void openCamera(int id) {
        android.hardware.Camera.Parameters params = null;
        if (mSurface != null) {
            try {
                mEasyCamera = DefaultEasyCamera.open(id);//打开相机
            } catch (java.lang.RuntimeException e) {
                permissionsDialog();
                return;
            }
            mEasyCamera.setFaceDetectionListener(mFaceDetectionListener);//人脸识别监听

            // The listener is enabled only after mEasyCamera is set, since its callback reads the
            // camera id and parameters.
            listener.enable();
            try {
                mEasyCamera.alignCameraAndDisplayOrientation(getWindowManager());//方向调整
            } catch (Exception e) {
                permissionsDialog();
                e.printStackTrace();
                // The opened camera is closed on this path and the reference is dropped.
                mEasyCamera.close();
                mEasyCamera = null;
                return;
            }

            params = mEasyCamera.getParameters();//获取参数
            // Sets the first preferred size the device supports. If none match, the camera's
            // default size stays.
            initialCameraPictureSize(this, params);//设置图片尺寸
            params.setZoom(0);
            // Compares the id with a facing constant, so id 1 is treated as the front lens: its
            // flash button is hidden and its default focus mode is kept.
            if (id == CameraInfo.CAMERA_FACING_FRONT) {//如果是使用前置摄像头
                photo_flash.setVisibility(View.GONE);

            } else {//后置相机
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                photo_flash.setVisibility(View.VISIBLE);
                // Reapplies the saved flash choice so it survives a lens switch or resume. The
                // icon itself is updated only in setFlashLightMode.
                switch (mFlashMode) {
                    case FLASH_CLOSE:
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        break;
                    case FLASH_OPEN:
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        break;
                    case FLASH_AUTO:
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        break;
                    default:
                        break;
                }
            }
            mEasyCamera.setParameters(params);
            try {
                // startPreview returns the actions handle that paizhao uses. If it throws, the
                // camera is closed and face detection never starts.
                actions = mEasyCamera.startPreview(mSurface);
            } catch (IOException e) {
                e.printStackTrace();
                closeCamera();
                return;
            }

            if (paiZhaoType == PAI_ZHAO_TYPE_MEIRONG) {//美容拍照
                // Face detection is started only after startPreview, and only when the device
                // reports it can detect at least one face.
                if (mEasyCamera.getParameters().getMaxNumDetectedFaces() > 0) {
                    mEasyCamera.startFaceDetection();
                } else {
                    Toast.makeText(this, "系统不支持人脸识别", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Works whether or not a camera is open: faces are cleared and the listener is disabled each
     * time. Only a non-null camera is closed and dropped, and the other handlers read a null
     * mEasyCamera as closed.
     */
    public void closeCamera() {
        mFaceView.clearFaces();
        listener.disable();
        if (mEasyCamera != null) {
            mEasyCamera.close();
            mEasyCamera.setFaceDetectionListener(null);
            mEasyCamera = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.switch_lens://切换摄像头
                closeCamera();
                // Toggles between ids 0 and 1. The flash button is hidden at once for the front
                // lens, and openCamera shows it again for the back lens.
                if (id == CameraInfo.CAMERA_FACING_BACK) {//如果是后置摄像头
                    id = CameraInfo.CAMERA_FACING_FRONT;
                    photo_flash.setVisibility(View.GONE);
                } else
                    id = CameraInfo.CAMERA_FACING_BACK;
                openCamera(id);
                break;
            case R.id.photo_flash://切换闪光灯模式
                setFlashLightMode();
                break;
            case R.id.call_off://关闭
                // Disables the listener and releases the camera before finishing, without clearing
                // FaceView.
                listener.disable();
                if (mEasyCamera != null) {
                    mEasyCamera.close();
                    mEasyCamera = null;
                }
                finish();
                break;
            case R.id.taking_pictures://拍照
                // While no camera is open the shutter does nothing, since paizhao needs both
                // mEasyCamera and actions.
                if (mEasyCamera != null)
                    paizhao();
                break;
            case R.id.tiaoguo:
                intent = new Intent(ViewPhototsActivity.this, KuaiSuTiWenPiceActivity.class);
                startActivity(intent);
                // Records an analytics event for the skip action.
                MobclickAgent.onEvent(ViewPhototsActivity.this, "TiaoGuo", "跳过");//统计事件
                break;

        }
    }

    /**
     * 设置手电筒状态
     */
    private void setFlashLightMode() {
        // Cycles off, on, auto and back to off: FLASH_AUTO (2) plus 1 is 3, and 3 % 3 = 0 =
        // FLASH_CLOSE. While no camera is open the mode does not advance and the icon stays as it
        // is.
        if (mEasyCamera != null) {
            mFlashMode++;
            mFlashMode = mFlashMode % 3;
            Camera.Parameters params = mEasyCamera.getParameters();
            switch (mFlashMode) {
                case FLASH_CLOSE:
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    photo_flash.setImageResource(R.drawable.photo_flash_close_icon);
                    break;
                case FLASH_OPEN:
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    photo_flash.setImageResource(R.drawable.photo_flash_open_icon);
                    break;
                case FLASH_AUTO:
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    photo_flash.setImageResource(R.drawable.photo_flash_zidong_icon);
                    break;
                default:
                    break;
            }
            mEasyCamera.setParameters(params);
        }
    }

    //人脸识别监听
    Camera.FaceDetectionListener mFaceDetectionListener = new Camera.FaceDetectionListener() {
        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            // Logs each detected face rectangle.
            for (int i = 0; i < faces.length; i++) {
                Log.d(TAG, "face index " + i + " rect " + faces[i].rect);
            }
            // Passes the faces to FaceView together with whether the front lens is in use and the
            // current camera-to-display angle.
            mFaceView.setFaces(faces, id == CameraInfo.CAMERA_FACING_FRONT, mEasyCamera.getCameraAndDisplayOrientation(getWindowManager()));
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.meirong_layout://美容
                paiZhaoType = PAI_ZHAO_TYPE_MEIRONG;
                framelayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(ViewPhototsActivity.this, "MeiRong", "美容");//统计事件
                if (mEasyCamera != null) {
                    if (mEasyCamera.getParameters().getMaxNumDetectedFaces() > 0) {
                        mEasyCamera.startFaceDetection();
                    } else {
                        Toast.makeText(this, "系统不支持人脸识别", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.skin_disease_layout://皮肤病
                mFaceView.clearFaces();
                paiZhaoType = PAI_ZHAO_TYPE_PIFUBING;
                framelayout.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(ViewPhototsActivity.this, "PiFuBing", "皮肤病");//统计事件
                if (mEasyCamera != null) {
                    mEasyCamera.stopFaceDetection();
                }
                break;
        }
    }

    /**
     * 设置图片大小
     *
     * @param context
     * @param parameters
     */
    public static void initialCameraPictureSize(Context context,
                                                Camera.Parameters parameters) {
        // Tries each WxH string of the resource array in order and stops at the first one the
        // device supports, so the array order sets the preference. A null size list leaves the
        // parameters unchanged.
        final List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

        if (pictureSizes == null)
            return;
        String[] candidates = context.getResources().getStringArray(
                R.array.pref_camera_picturesize_entryvalues);
        for (String candidate : candidates) {
            if (setCameraPictureSize(candidate, pictureSizes, parameters))
                return;
        }
        Log.e(TAG, "No supported picture size found");
    }

    /**
     * check the picture size and set it.
     *
     * @param candidate    the picture size to check. Example 320x240.
     * @param pictureSizes All pictures sizes supported by the device
     * @param parameters   camera parameters to set.
     * @return whether the picture size was set
     */
    public static boolean setCameraPictureSize(String candidate,
                                               List<Camera.Size> pictureSizes, Camera.Parameters parameters) {
        // Splits at the first 'x', so "320x240" gives width 320 and height 240, and the size is
        // set only on an exact match. A string without 'x' returns false; non-numeric parts make
        // parseInt throw NumberFormatException.
        boolean result = false;
        int index = candidate.indexOf('x');//找x的地址
        if (index != -1) {
            int width = Integer.parseInt(candidate.substring(0, index));//拿出宽度
            int height = Integer.parseInt(candidate.substring(index + 1));//拿出高度
            for (Camera.Size size : pictureSizes) {
                if (size.width == width && size.height == height) {
                    parameters.setPictureSize(width, height);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 捏合缩放
     */
    private final class TouchListener implements View.OnTouchListener {
        /**
         * Finger spread at the last applied zoom step. It is set when another finger goes down and
         * moved forward after each change.
         */
        private float startDis;

        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Masking strips the pointer index, so ACTION_POINTER_DOWN matches whichever finger is
            // added.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startDis = distance(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        if (event.getPointerCount() < 2 || mEasyCamera == null) {
                            break;
                        }
                        zoomParameters = mEasyCamera.getParameters();
                        if (zoomParameters == null) {
                            break;
                        }
                        float endDis = distance(event);// 结束距离
                        float scale = endDis - startDis;
                        // Each 10 px of spread change is one zoom step: growing from 200 to 235 px
                        // gives scale 35 and value 3. Changes under 10 px truncate to 0 and are
                        // skipped without moving startDis, so slow drags add up until they reach a
                        // step.
                        int value = (int) (scale / 10f);
                        if (value < 1 && value > -1) {
                            break;
                        }
                        // The new zoom is clamped to the range 0 to getMaxZoom.
                        value = zoomParameters.getZoom() + value;
                        if (value > zoomParameters.getMaxZoom()) {
                            value = zoomParameters.getMaxZoom();
                        }
                        if (value < 0) {
                            value = 0;
                        }
                        zoomParameters.setZoom(value);
                        mEasyCamera.setParameters(zoomParameters);
                        startDis = endDis;
                    } catch (Exception e) {
                        permissionsDialog();
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every touch, so the rest of the gesture keeps arriving here.
            return true;
        }
    }

    /**
     * 计算两点的距离
     *
     * @param event
     * @return
     */
    private float distance(MotionEvent event) {
        // Uses pointers 0 and 1 only. Callers reach it with at least two pointers down: on
        // POINTER_DOWN, or on MOVE after the count check.
        float x = event.getX(1) - event.getX(0);
        float y = event.getY(1) - event.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Static, so the dialog appears on whatever getCurrentActivity returns rather than on a given
     * instance. Its button only closes it.
     */
    public static void permissionsDialog() {
        Activity activity = getCurrentActivity();
        AlertDialog.Builder dlog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        dlog.setMessage("拍照权限被禁止，请到设置里打开权限！")
                .setTitle("提示");
        dlog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        dlog.create().show();
    }
}
