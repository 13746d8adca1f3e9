/*
 * Drives the skin-photo flow under Robolectric: a Camera shadow hands the app a real JPEG,
 * HomeSteps captures and confirms it, and the tests check the preview screen, the server's stored
 * upload, the question screen's grid, the wait screen's countdown, the full-size image pager and
 * the code scanner's result. Each test starts from the same setup: start the test server, register
 * back camera 0, then sign in. The scanner test feeds NV21 frames built by frame, first a plain
 * grey one and then one holding a QR code.
 */
package com.galbeza.strawberryser.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.homepage.activity.KuaiSuTiWenPiceActivity;
import com.galbeza.strawberryser.homepage.activity.OriImageActivity;
import com.galbeza.strawberryser.homepage.activity.PicturesShowActivity;
import com.galbeza.strawberryser.homepage.activity.WaitingForRecognitionActivity;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;
import com.galbeza.strawberryser.zxing.decoding.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Take a skin photo, the wait screen, the original image, scanning a code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraPhotosTest.PhotoCamera.class)
public class CameraPhotosTest {

    /** The phone's camera takes a real JPEG photo (Robolectric's hands over 0 bytes). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Robolectric injects the Camera this shadow belongs to, so the callback receives the same
         * instance the app called takePicture on.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is called, synchronously inside the app's own call; shutter and
         * raw are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            // The 64-pixel width is what the first test reads back from the uploaded bytes, so
            // changing it means changing that assertion.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            jpeg.onPictureTaken(photo.toByteArray(), camera);
        }
    }

    @Before
    public void start() {
        // The tests read AppRun.server().store, and capture needs the camera info that backCamera
        // registers as id 0.
        AppRun.server();
        HomeSteps.backCamera();
        AppRun.signIn(HomeSteps.PHONE, HomeSteps.PASSWORD);
    }

    @Test
    public void skinPhotoIsTakenPreviewedAndConfirmed() {
        Activity preview = HomeSteps.capture();
        assertEquals(PicturesShowActivity.class, preview.getClass());
        // The preview screen gets the photo as a File extra "file", and that file must already
        // exist on disk.
        assertTrue(((File) preview.getIntent().getSerializableExtra("file")).exists());

        Activity question = HomeSteps.confirm(preview);
        assertEquals(KuaiSuTiWenPiceActivity.class, question.getClass());
        // The question screen's "serverurl" extra is the key under which the server stored the
        // upload; decoding it back to width 64 ties it to PhotoCamera's bitmap.
        byte[] upload = AppRun.server().store.uploads.get(question.getIntent().getStringExtra("serverurl"));
        assertEquals(64, BitmapFactory.decodeByteArray(upload, 0, upload.length).getWidth());
        // Two cells: the photo plus the add cell, which HomeSteps.addPhoto treats as the last
        // child.
        assertEquals(2, ((GridView) question.findViewById(R.id.gridView_photos)).getCount());
    }

    @Test
    public void waitScreenCountsDownToBusy() {
        Activity question = HomeSteps.confirm(HomeSteps.capture());
        HomeSteps.send(question, "手背起疹子");
        AppRun.waitFor(question::isFinishing);
        Activity wait = AppRun.follow(question);
        assertEquals(WaitingForRecognitionActivity.class, wait.getClass());
        TextView count = (TextView) wait.findViewById(R.id.tv_count_down);

        // After 20 s the text starts with the remaining seconds before an apostrophe, e.g.
        // "17'..." splits to "17"; the 1..40 range leaves slack for timing.
        AppRun.pass(Duration.ofSeconds(20));
        int seconds = Integer.parseInt(count.getText().toString().split("'")[0]);
        assertTrue(count.getText().toString(), seconds > 0 && seconds <= 40);
        AppRun.pass(Duration.ofSeconds(40));
        // At 60 s in total the countdown has run out and shows the busy text instead of a number.
        assertEquals("系统很忙", count.getText().toString());
    }

    @Test
    public void originalImageOpensFromTheQuestionsPhotoAndClosesOnTap() {
        Activity question = HomeSteps.confirm(HomeSteps.capture());
        ((GridView) question.findViewById(R.id.gridView_photos)).getChildAt(0).findViewById(R.id.iv).performClick();
        // Tapping the first cell's image, the photo rather than the add cell, must open
        // OriImageActivity.
        Activity image = AppRun.follow(question);
        assertEquals(OriImageActivity.class, image.getClass());
        ViewPager pager = (ViewPager) image.findViewById(R.id.pager);

        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void scannedCodeIsHandedBackAndTheConsultCameraWasFreed() {
        MainNewTabActivity main = HomeSteps.consultTab();
        // Reads private fields by reflection: the fragment tagged WenZhengFragment holds a field
        // camera whose own field camera is the Android Camera, so renaming either field breaks
        // this test.
        Camera consultCamera = ReflectionHelpers.getField(ReflectionHelpers.getField(
                main.getSupportFragmentManager().findFragmentByTag("WenZhengFragment"), "camera"), "camera");
        main.findViewById(R.id.left_image).performClick();
        main.findViewById(R.id.layout_registered_consulting).performClick();
        // The consult tab's camera must be released before the scanner screen opens its own.
        assertTrue(shadowOf(consultCamera).isReleased());
        MipcaActivityCapture scanner = (MipcaActivityCapture) AppRun.follow(main);

        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so every registered callback is told surfaceCreated
        // by hand, which is what lets the scanner open its camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The first frame is grey with no code, so the scanner must keep scanning; only the second
        // one carries "101".
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        shadowOf(camera).invokePreviewCallback(frame(size, "101"));
        AppRun.waitFor(scanner::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("101", shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }

    /** A preview frame (NV21) of this size: grey, with the QR code of {@code text} in its middle when given. */
    private static byte[] frame(Camera.Size size, String text) {
        // NV21 is a full Y plane of width*height bytes followed by interleaved chroma at quarter
        // resolution, so 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 in every byte is mid-grey luma with neutral chroma.
        Arrays.fill(frame, (byte) 128);
        if (text != null) {
            try {
                BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 100, 100);
                // Centres the code, e.g. (640 - 100) / 2 = 270; the preview size must be at least
                // the matrix size, or the offsets go negative.
                int left = (size.width - code.getWidth()) / 2;
                int top = (size.height - code.getHeight()) / 2;
                for (int y = 0; y < code.getHeight(); y++) {
                    for (int x = 0; x < code.getWidth(); x++) {
                        // Writes only the Y plane at row top+y and column left+x: dark modules get
                        // 0, light ones 255.
                        frame[(top + y) * size.width + left + x] = (byte) (code.get(x, y) ? 0 : 255);
                    }
                }
            } catch (com.google.zxing.WriterException e) {
                // Turns the checked WriterException into a test failure.
                throw new AssertionError(e);
            }
        }
        return frame;
    }
}
