/*
 * Checks the AISPreference store and one CameraSc check under Robolectric. The tests cover that
 * getInstance returns a single object and creates an aisPreferece directory in the external files
 * area, that bitmaps round-trip through PNG bytes, and that remove and clear act on that
 * directory's files. They also check that cameraAllowed finishes a plain activity.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.Preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void keepsOneStoreAndTurnsBitmapsIntoPngBytesAndBack() {
        AISPreference store = AISPreference.getInstance(application);
        assertSame(store, AISPreference.getInstance(application));
        assertTrue(new File(application.getExternalFilesDir(null), "aisPreferece").isDirectory());

        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, Color.RED);
        byte[] bytes = store.serializeBitmap(bitmap);
        // The first four bytes must open the PNG signature, so the serializer writes PNG rather
        // than raw pixels.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));
        Bitmap back = store.deserializeBitmap(bytes);
        // sameAs compares size, config and pixels, so the red pixel at (1,1) must survive the
        // lossless round trip.
        assertTrue(bitmap.sameAs(back));
        // A null byte array gives null rather than an exception.
        assertNull(store.deserializeBitmap(null));
    }

    @Test
    public void removesTheKeysThatHaveAFileAndClearsTheRest() throws Exception {
        AISPreference store = AISPreference.getInstance(application);
        File directory = new File(application.getExternalFilesDir(null), "aisPreferece");
        File kept = new File(directory, "kept.txt");
        File removed = new File(directory, "removed.txt");
        // The files go straight into the directory that getInstance made; createNewFile returns
        // false if a file already exists, which fails the test.
        assertTrue(kept.createNewFile() && removed.createNewFile());

        // Keys are given without the .txt suffix, and a key with no file, here missing, must not
        // stop the removal or throw.
        store.remove("removed", "missing");
        assertFalse(removed.exists());
        assertTrue(kept.exists());

        store.clear();
        // listFiles would return null for a missing directory, so clear has to empty the directory
        // and leave it in place.
        assertEquals(0, directory.listFiles().length);
    }

    @Test
    public void packageCheckFinishesAnActivityOfThisApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraSc.cameraAllowed(activity);
        assertTrue(activity.isFinishing());
    }
}
