/*
 * Drives the app as a script rather than an assertion. It builds each activity and runs setup on
 * it, then idles the main looper after each tap so posted work and started intents settle before
 * the next step. Each started intent becomes the screen that later taps go to, and the last screen
 * is described and drawn to a PNG.
 */
package com.mimebex.sweet.face.snapy.selfie.camera;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.mimebex.sweet.face.snapy.selfie.camera.activity.CropActivityV2;
import com.mimebex.sweet.face.snapy.selfie.camera.activity.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, with Robolectric as its Android host: opens the crop screen on -Dimage as the
 * camera screen would, taps the views named in -Dtaps, opens each screen that the app starts, then
 * prints the screen that shows and draws it to target/screen.png. The plain test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // A missing -Dimage gives a null path, which File rejects with NullPointerException; the
        // absolute path goes in the imageuri extra the crop screen reads.
        Intent intent = new Intent(application, CropActivityV2.class)
                .putExtra("imageuri", new File(System.getProperty("image")).getAbsolutePath());
        Activity screen = Robolectric.buildActivity(CropActivityV2.class, intent).setup().get();
        // An empty -Dtaps splits into one empty string, skipped below; taps=rl_ration_1_1,saveBtn
        // gives two taps.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            // Each name is looked up as an id resource on the current screen, which may already
            // have switched after an earlier tap.
            screen.findViewById(screen.getResources().getIdentifier(tap, "id", screen.getPackageName())).performClick();
            shadowOf(getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so each started screen is
            // followed once; the old screen is only replaced, not destroyed.
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) {
                // The class is loaded by the name in the intent's component, so any activity the
                // app starts can be built.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
        }

        String shown = screen.getClass().getSimpleName();
        // Only EditActivity reports crop dimensions, read from the bitmap drawable in iv_edit.
        if (screen instanceof EditActivity) {
            Bitmap crop = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_edit)).getDrawable()).getBitmap();
            shown += " showing a crop of " + crop.getWidth() + "x" + crop.getHeight();
        }
        if (screen.isFinishing()) {
            shown += ", finished";
        }
        System.out.println("Screen: " + shown);

        View view = screen.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size, and the target directory must exist or
        // FileOutputStream throws.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
