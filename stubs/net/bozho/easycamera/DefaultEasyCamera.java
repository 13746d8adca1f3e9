/*
 * Stand-in for the EasyCamera library's DefaultEasyCamera (not served by a registry): opens an
 * android.hardware.Camera and hands each call on to it.
 */
package net.bozho.easycamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Opens one android.hardware.Camera by index and hands most calls straight to it. The kept index
 * lets getCameraAndDisplayOrientation read that camera's facing and mounting angle and combine
 * them with the display's rotation. startPreview sets the texture, starts the preview and returns
 * actions whose takePicture passes only the JPEG callback to the platform, wrapped so that it
 * receives those actions.
 */
public class DefaultEasyCamera implements EasyCamera {

    private final Camera camera;
    private final int id;

    private DefaultEasyCamera(Camera camera, int id) {
        this.camera = camera;
        this.id = id;
    }

    /** Opens the first back-facing camera (index 0). Throws RuntimeException when it can't. */
    public static EasyCamera open() {
        return open(0);
    }

    /** Opens the camera with this index. Throws RuntimeException when it can't. */
    public static EasyCamera open(int id) {
        Camera camera = Camera.open(id);
        if (camera == null) {
            throw new RuntimeException("no camera " + id);
        }
        return new DefaultEasyCamera(camera, id);
    }

    @Override
    public CameraActions startPreview(SurfaceTexture texture) throws IOException {
        camera.setPreviewTexture(texture);
        camera.startPreview();
        return new DefaultCameraActions();
    }

    @Override
    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    @Override
    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    @Override
    public void alignCameraAndDisplayOrientation(WindowManager windowManager) {
        camera.setDisplayOrientation(getCameraAndDisplayOrientation(windowManager));
    }

    @Override
    public int getCameraAndDisplayOrientation(WindowManager windowManager) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        int degrees;
        switch (windowManager.getDefaultDisplay().getRotation()) {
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
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front preview is mirrored, so its turn runs the other way.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void autoFocus(Camera.AutoFocusCallback callback) {
        camera.autoFocus(callback);
    }

    @Override
    public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        camera.setFaceDetectionListener(listener);
    }

    @Override
    public void startFaceDetection() {
        camera.startFaceDetection();
    }

    @Override
    public void stopFaceDetection() {
        camera.stopFaceDetection();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void close() {
        camera.stopPreview();
        camera.release();
    }

    private class DefaultCameraActions implements CameraActions {

        @Override
        public void takePicture(Callbacks callbacks) {
            camera.takePicture(null, null, wrap(callbacks.getJpegCallback()));
        }

        private Camera.PictureCallback wrap(final PictureCallback callback) {
            if (callback == null) {
                return null;
            }
            return new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    callback.onPictureTaken(data, DefaultCameraActions.this);
                }
            };
        }
    }
}
