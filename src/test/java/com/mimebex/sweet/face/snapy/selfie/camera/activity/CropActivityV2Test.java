/*
 * Exercises the crop screen under Robolectric with native graphics so that bitmaps are really
 * decoded and drawn. Each test writes a blank 200x100 PNG to a temp file, or serves it from a
 * content URI, and opens the screen with that location in the imageuri extra. The tests then check
 * the cropper's layout, the crop that save leaves in BaseActivity's static field, which activity
 * is started next and whether the screen finishes.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.mimebex.sweet.face.snapy.selfie.camera.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityV2Test {
    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void forgetThisTestsApplication() {
        // The loader is a singleton that would keep this test's context for the next test.
        ImageLoader.getInstance().destroy();
    }

    /**
     * A blank 200x100 image with a 2:1 aspect, so a frame fitted to it is half as tall as it is
     * wide.
     */
    private static byte[] png() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    private static File file(byte[] bytes) throws IOException {
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * setup runs create, start, resume and visible, so views are laid out before tests read their
     * sizes.
     */
    private static CropActivityV2 open(String imageuri) {
        return Robolectric.buildActivity(CropActivityV2.class, new Intent().putExtra("imageuri", imageuri)).setup().get();
    }

    /**
     * The main looper is idled after each ratio click so posted layout work runs before save.
     */
    private static Bitmap save(CropActivityV2 activity, int... ratios) {
        for (int ratio : ratios) {
            activity.findViewById(ratio).performClick();
            shadowOf(getMainLooper()).idle();
        }
        activity.findViewById(R.id.saveBtn).performClick();
        // Returns whatever the static field holds after the click, which is this crop only if save
        // stored one.
        return BaseActivity.finalCropedImage;
    }

    @Test
    public void opensThePictureInTheCropperAndDeletesTheFile() throws IOException {
        File picture = file(png());
        CropActivityV2 activity = open(picture.getPath());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_cropper_layout).getVisibility());
        int width = activity.findViewById(R.id.main_layout).getWidth();
        View frame = activity.findViewById(R.id.rl_cropresize);
        // The frame fills main_layout's width and takes its height from the 2:1 image, so a width
        // of 1080 gives a height of 540.
        assertEquals(width, frame.getLayoutParams().width);
        assertEquals(width / 2, frame.getLayoutParams().height);
        // Opening a file path deletes the file once it has been read.
        assertFalse(picture.exists());
    }

    @Test
    public void savesASquareCropAndOpensTheEditorOnIt() throws IOException {
        CropActivityV2 activity = open(file(png()).getPath());
        Bitmap crop = save(activity, R.id.rl_ration_1_1);

        assertEquals(crop.getWidth(), crop.getHeight());
        // Saving finishes the crop screen and starts EditActivity.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        // assertSame shows the editor displays the very bitmap that save stored, not a copy.
        assertSame(crop, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_edit)).getDrawable()).getBitmap());
    }

    @Test
    public void freeUnlocksTheRatioThatAPresetFixed() throws IOException {
        Bitmap crop = save(open(file(png()).getPath()), R.id.rl_ration_1_1, R.id.rl_ratio_free);

        // After free, the crop keeps the source's 2:1 aspect within 0.05, so 200x100 gives 2.0.
        assertEquals(2.0, crop.getWidth() / (double) crop.getHeight(), 0.05);
    }

    @Test
    public void closeFinishes() throws IOException {
        CropActivityV2 activity = open(file(png()).getPath());
        activity.findViewById(R.id.closeBtn).performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensAContentUri() {
        Uri uri = Uri.parse("content://com.mimebex.pictures/1");
        // Robolectric's content resolver serves the PNG bytes for this URI, so the screen must
        // read through the resolver as well as from files.
        shadowOf(application.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));

        assertEquals(View.VISIBLE, open(uri.toString()).findViewById(R.id.rl_cropper_layout).getVisibility());
    }

    @Test
    public void aFileWithNoImageLeavesTheCropperHiddenAndSaveOpensNoEditor() throws IOException {
        CropActivityV2 activity = open(file("no image".getBytes()).getPath());

        // Bytes that decode to no bitmap leave the cropper not visible.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.rl_cropper_layout).getVisibility());
        activity.findViewById(R.id.saveBtn).performClick();
        // Save still finishes the screen but starts no activity.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
