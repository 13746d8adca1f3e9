package com.galbeza.strawberryser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.galbeza.strawberryser.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, as Android does it: the launcher intent opens SplashActivity; then each screen it
 * leads to is followed, and each screen's class and texts are printed. The last screen is saved
 * as target/start.png. Not a test: run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the splash screen makes any request.
        AppRun.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = AppRun.launch(SplashActivity.class, launcher);
        print(screen);
        // Runs the main-thread posts delayed by up to 3 s before the started screens are followed.
        AppRun.pass(Duration.ofSeconds(3));
        Activity next;
        // peekNextStartedActivity leaves the intent in place for follow to take. The loop ends at
        // the first screen that started none.
        while ((next = nextOf(screen)) != null) {
            screen = next;
            print(screen);
        }
        View root = screen.getWindow().getDecorView();
        // The saved image has real pixels because of the NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the directory the run starts in.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    private static Activity nextOf(Activity screen) {
        return org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() == null ? null : AppRun.follow(screen);
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        System.out.print(AppRun.texts(screen.getWindow().getDecorView()));
    }
}
