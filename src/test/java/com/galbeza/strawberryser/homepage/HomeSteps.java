package com.galbeza.strawberryser.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.widget.EditText;
import android.widget.GridView;

import com.galbeza.strawberryser.AppRun;
import com.galbeza.strawberryser.R;
import com.galbeza.strawberryser.new_muns.MainNewTabActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * Shared steps of the home tab and camera tests: the phone's camera and preview surfaces (the
 * host's part), the consult tab, adding a photo to a question, taking a skin photo.
 */
final class HomeSteps {

    /**
     * This account is separate from ConsultSteps.PHONE, so questions and orders do not mix.
     */
    static final String PHONE = "13900000006";
    static final String PASSWORD = "home06";

    private HomeSteps() {
    }

    /** The phone has a back camera (Robolectric's has none until told). */
    static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Camera id 0 faces back with orientation 90.
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The main screen, which opens on the consult tab, with its camera preview drawn. */
    static MainNewTabActivity consultTab() {
        MainNewTabActivity main = AppRun.launch(MainNewTabActivity.class);
        // Without a surface the tab's camera preview never starts.
        showPreview(main);
        return main;
    }

    /** Gives the screen's camera preview its surface, as Android does once the view is drawn. */
    static void showPreview(Activity screen) {
        TextureView preview = (TextureView) screen.findViewById(R.id.showLv);
        // The screen must already have set its listener. The texture name 0 and the 320 by 320
        // size are only what the preview needs to start.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 320);
    }

    /** Adds a photo to a question screen's grid: the add cell, 拍照, and the camera app's picture. */
    static void addPhoto(Activity screen) {
        final GridView grid = (GridView) screen.findViewById(R.id.gridView_photos);
        // The count is taken before the tap, so the wait below can expect exactly one more cell.
        final int cells = grid.getCount();
        // The last cell is the add cell.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // This consumes the camera intent; the screen must have started it for a result.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The picture goes back as the "data" thumbnail, as a camera app returns it.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        AppRun.waitFor(() -> grid.getCount() == cells + 1);
        AppRun.pass(Duration.ofMillis(20));
    }

    /** Types the question and taps send. */
    static void send(Activity screen, String question) {
        ((EditText) screen.findViewById(R.id.disease_edit)).setText(question);
        screen.findViewById(R.id.btn_send).performClick();
    }

    /** From the consult tab (signed in): opens the camera and takes a photo; returns its preview. */
    static Activity capture() {
        MainNewTabActivity main = consultTab();
        main.findViewById(R.id.immediately_call).performClick();
        final Activity camera = AppRun.follow(main);
        showPreview(camera);
        camera.findViewById(R.id.taking_pictures).performClick();
        // The preview screen starts only after the picture callback has handled the photo.
        AppRun.waitFor(() -> shadowOf(camera).peekNextStartedActivity() != null);
        return AppRun.follow(camera);
    }

    /** Confirms the photo on its preview; returns the question screen the upload leads to. */
    static Activity confirm(final Activity preview) {
        preview.findViewById(R.id.determine).performClick();
        // The preview finishes once the upload is done, and only then does it start the question
        // screen.
        AppRun.waitFor(preview::isFinishing);
        return AppRun.follow(preview);
    }
}
