/*
 * Runs the app without a device, as a JUnit test under Robolectric. It resolves the launcher
 * activity through the package manager, builds it and idles it, takes the activity the splash
 * started and builds that one too, then renders its decor view to a bitmap. main runs the test
 * through JUnitCore and turns the outcome into the exit code, so a failure anywhere in start ends
 * with status 1.
 */
package com.alvetec.qrcode.qrcodereader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: launches the launcher activity that the
 * manifest names, lets the splash delay pass, opens the activity that the splash starts, writes a
 * PNG of its window and prints the PNG's path and the texts on screen.
 * Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = packageManager.getLaunchIntentForPackage(
                RuntimeEnvironment.getApplication().getPackageName());
        // The launcher's class is found by name, so no activity class is named in this code.
        ActivityInfo launcher = packageManager.resolveActivity(launch, 0).activityInfo;
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.name).asSubclass(Activity.class), launch).setup().get();
        // Moves the main looper's clock forward five seconds, so a splash delay of up to five
        // seconds has passed and its posted work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Robolectric records started activities instead of launching them, so the next activity
        // is built here from the recorded Intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Idling again runs the work the main activity posted during setup, so the drawn window
        // shows its settled state.
        shadowOf(Looper.getMainLooper()).idle();

        View window = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size; at w360dp-h640dp-xhdpi, 2 pixels per dp, that is
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The start.png system property overrides the output path; without it the file goes to
        // target/main-screen.png.
        File png = new File(System.getProperty("start.png", "target/main-screen.png"));
        // getAbsoluteFile gives a bare relative name such as "x.png" a parent directory, so mkdirs
        // has something to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("PNG: " + png.getAbsolutePath());
        List<String> texts = new ArrayList<>();
        collectTexts(window, texts);
        System.out.println("Texts on screen: " + texts);
    }

    /**
     * Walks the view tree depth first in child order, skips hidden subtrees and keeps each
     * non-empty text. Buttons are included, since they extend TextView.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
