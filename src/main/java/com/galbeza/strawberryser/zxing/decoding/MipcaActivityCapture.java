/*
 * Reads a code through the camera preview in a loop that keeps at most one frame in flight.
 * requestFrame asks the camera for a single preview frame, and the frame goes to a background
 * HandlerThread. decode reads it with a shared MultiFormatReader and posts decode_succeeded or
 * decode_failed to mainHandler; a failure asks for the next frame. The camera starts only once
 * both onResume and surfaceCreated have happened, and stopCamera undoes everything startCamera set
 * up. When the camera has only FOCUS_MODE_AUTO, a separate timer loop through mainHandler calls
 * autoFocus again every two seconds.
 */
package com.galbeza.strawberryser.zxing.decoding;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.base.BaseActivity;
import com.galbeza.strawberryser.homepage.activity.ViewPhototsActivity;
import com.galbeza.strawberryser.zxing.view.ViewfinderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a code through the camera. Preview frames are decoded one at a time on a
 * background thread (zxing), cropped to the viewfinder's square; the first code read goes back
 * to the caller as RESULT_OK with its text under the "result" extra. Back returns RESULT_CANCELED.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /** Time between two focus passes when the camera can't focus by itself. */
    private static final long AUTO_FOCUS_INTERVAL = 2000L;

    private SurfaceView preview_view;
    private ViewfinderView viewfinder_view;
    private boolean hasSurface;
    private Camera camera;
    private int displayOrientation;
    private Camera.Size previewSize;
    private boolean focusByCalls;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    /** Results of the decode thread, and the focus timer, on the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A decode_failed message closes one round of the frame loop. Asking for a new frame
            // only here, after the last one was read, means at most one frame is waiting on the
            // decode thread.
            if (msg.what == R.id.decode_succeeded) {
                returnResult((String) msg.obj);
            } else if (msg.what == R.id.decode_failed) {
                requestFrame();
            } else if (msg.what == R.id.auto_focus) {
                autoFocus();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Text from codes that name no character set is read as UTF-8.
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zxing_capture);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.capture_title);
        findViewById(R.id.title_return).setOnClickListener(this);
        preview_view = (SurfaceView) findViewById(R.id.preview_view);
        viewfinder_view = (ViewfinderView) findViewById(R.id.viewfinder_view);
        preview_view.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the surface usually does not exist yet, so surfaceCreated starts the
        // camera instead. startCamera returns at once if the camera is already open, so a start
        // from both paths does no harm.
        if (hasSurface) {
            startCamera(preview_view.getHolder());
        }
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Errors from opening or setting up the camera end in ViewPhototsActivity.permissionsDialog,
     * and the decode thread is then never made. After a setup error, stopCamera releases the
     * camera that did open.
     */
    private void startCamera(SurfaceHolder holder) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            ViewPhototsActivity.permissionsDialog();
            return;
        }
        try {
            displayOrientation = cameraDisplayOrientation();
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            previewSize = bestPreviewSize(parameters);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            // focusByCalls stays false under continuous focus, and also when neither focus mode is
            // offered; only FOCUS_MODE_AUTO needs explicit autoFocus calls.
            focusByCalls = false;
            if (parameters.getSupportedFocusModes() != null) {
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    focusByCalls = true;
                }
            }
            camera.setParameters(parameters);
            // Reading the size back after setParameters makes decode get the size the camera
            // reports, not just the one asked for. When bestPreviewSize gave null, this is the
            // camera's own default.
            previewSize = camera.getParameters().getPreviewSize();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopCamera();
            ViewPhototsActivity.permissionsDialog();
            return;
        }
        // Frames are decoded off the main thread so the preview and the UI keep running during a
        // slow read.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        if (focusByCalls) {
            autoFocus();
        }
        requestFrame();
    }

    private void stopCamera() {
        // Pending focus and retry messages are dropped so neither one calls the camera after it is
        // released. The quit decode thread drops any frame it has not handled.
        mainHandler.removeMessages(R.id.auto_focus);
        mainHandler.removeMessages(R.id.decode_failed);
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Hands the next preview frame to the decode thread. */
    private void requestFrame() {
        if (camera == null || decodeHandler == null) {
            return;
        }
        // The handler is copied into a local when the frame is asked for. A frame that arrives
        // after stopCamera set the field to null can then still be posted without a null
        // dereference.
        final Handler target = decodeHandler;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                Camera.Size size = previewSize;
                if (data == null || size == null) {
                    mainHandler.sendEmptyMessage(R.id.decode_failed);
                    return;
                }
                // arg1 and arg2 carry the frame's width and height, because decode needs the frame
                // size to lay out the NV21 bytes.
                target.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
            }
        });
    }

    private void autoFocus() {
        // Each camera.autoFocus call schedules the next call two seconds later, whether focus
        // succeeded or not. A RuntimeException from the camera schedules it the same way, so the
        // loop keeps going until stopCamera removes the message.
        if (camera == null || !focusByCalls) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera c) {
                    mainHandler.sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
                }
            });
        } catch (RuntimeException e) {
            mainHandler.sendEmptyMessageDelayed(R.id.auto_focus, AUTO_FOCUS_INTERVAL);
        }
    }

    /** Runs on the decode thread: reads a code inside the viewfinder square of an NV21 frame. */
    private void decode(byte[] data, int width, int height) {
        // The crop limits decoding to the viewfinder square, which cuts the pixels to read and
        // ignores codes outside the square.
        Rect crop = previewCrop(width, height);
        String text = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    crop.left, crop.top, crop.width(), crop.height(), false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException e) {
            // No code in this frame.
        } catch (IllegalArgumentException e) {
            // The frame was smaller than expected.
        } finally {
            // decodeWithState keeps reader state between calls. Resetting it after every frame,
            // whether or not a code was found, starts each frame fresh.
            reader.reset();
        }
        if (text != null) {
            mainHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
        } else {
            mainHandler.sendEmptyMessage(R.id.decode_failed);
        }
    }

    /** The viewfinder's square in the preview frame's coordinates (the frame is not turned). */
    private Rect previewCrop(int width, int height) {
        // getFramingRect hands back the view's own reused Rect, so it is copied here before any
        // further use.
        Rect frame = new Rect(viewfinder_view.getFramingRect());
        int viewWidth = viewfinder_view.getWidth();
        int viewHeight = viewfinder_view.getHeight();
        if (frame.isEmpty() || viewWidth == 0 || viewHeight == 0) {
            return new Rect(0, 0, width, height);
        }
        Rect crop;
        // When the display turns the preview by 90 or 270 degrees, the view's x runs along the
        // frame's y. Example: in a 1080×1920 view, the square is 202,622 to 877,1297. For a
        // 1920×1080 frame at 90 degrees the crop is left 622*1920/1920=622, top 202*1080/1080=202,
        // right 1297 and bottom 877.
        if (displayOrientation == 90 || displayOrientation == 270) {
            crop = new Rect(frame.top * width / viewHeight, frame.left * height / viewWidth,
                    frame.bottom * width / viewHeight, frame.right * height / viewWidth);
        } else {
            crop = new Rect(frame.left * width / viewWidth, frame.top * height / viewHeight,
                    frame.right * width / viewWidth, frame.bottom * height / viewHeight);
        }
        // intersect clips the crop to the frame. If the crop lies fully outside the frame, or is
        // left empty, the whole frame is decoded instead.
        if (!crop.intersect(0, 0, width, height) || crop.isEmpty()) {
            return new Rect(0, 0, width, height);
        }
        return crop;
    }

    /** The supported preview size closest in area to the screen, no wider than 1920. */
    private Camera.Size bestPreviewSize(Camera.Parameters parameters) {
        if (parameters.getSupportedPreviewSizes() == null) {
            return null;
        }
        // Example: with a 1080×1920 screen, the target area is 2,073,600. A 1920×1080 size matches
        // it exactly and wins, while 2560×1440 is skipped for its width. On a tie the earlier size
        // stays, because the comparison is strict.
        int screen = getResources().getDisplayMetrics().widthPixels * getResources().getDisplayMetrics().heightPixels;
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width > 1920) {
                continue;
            }
            if (best == null || Math.abs(size.width * size.height - screen) < Math.abs(best.width * best.height - screen)) {
                best = size;
            }
        }
        return best;
    }

    private int cameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Uses the sensor orientation of camera 0.
        Camera.getCameraInfo(0, info);
        int degrees;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        // The sensor angle minus the screen rotation, kept in 0..359 by adding 360. Example: a
        // sensor at 90 on a screen at ROTATION_0 gives 90; the same sensor at ROTATION_90 gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private void returnResult(String text) {
        // Returns without acting once the screen is already closing, for example after the return
        // button was tapped.
        if (isFinishing()) {
            return;
        }
        stopCamera();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", text);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_return:
                setResult(RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}
