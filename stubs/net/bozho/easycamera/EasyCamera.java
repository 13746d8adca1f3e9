/*
 * Stand-in for the EasyCamera library (net.bozho.easycamera, not served by a registry): only the
 * members the app's camera screens call. An EasyCamera wraps one opened android.hardware.Camera;
 * DefaultEasyCamera is the implementation that hands every call on to it.
 */
package net.bozho.easycamera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.WindowManager;

import java.io.IOException;

public interface EasyCamera {

    /** Starts the preview on the texture and returns the actions allowed while it runs. */
    CameraActions startPreview(SurfaceTexture texture) throws IOException;

    Camera.Parameters getParameters();

    void setParameters(Camera.Parameters parameters);

    /** Turns the preview to match how the display is rotated now. */
    void alignCameraAndDisplayOrientation(WindowManager windowManager);

    /** The preview rotation, in degrees, that matches the display's rotation now. */
    int getCameraAndDisplayOrientation(WindowManager windowManager);

    void autoFocus(Camera.AutoFocusCallback callback);

    void setFaceDetectionListener(Camera.FaceDetectionListener listener);

    void startFaceDetection();

    void stopFaceDetection();

    /** The index the camera was opened with. */
    int getId();

    /** Stops the preview and releases the camera. */
    void close();

    /** Actions on a running preview. */
    interface CameraActions {
        /** Takes a picture; the preview stops, as with the platform camera. */
        void takePicture(Callbacks callbacks);
    }

    /** Receives the taken picture's data and the actions of the camera that took it. */
    interface PictureCallback {
        void onPictureTaken(byte[] data, CameraActions actions);
    }

    /** The callbacks of one takePicture call: here, the JPEG one. */
    class Callbacks {
        private PictureCallback jpegCallback;

        private Callbacks() {
        }

        public static Callbacks create() {
            return new Callbacks();
        }

        /**
         * Only the JPEG callback can be set in this stub; the library's Callbacks also take
         * shutter, raw and postview ones.
         */
        public Callbacks withJpegCallback(PictureCallback callback) {
            jpegCallback = callback;
            return this;
        }

        PictureCallback getJpegCallback() {
            return jpegCallback;
        }
    }
}
