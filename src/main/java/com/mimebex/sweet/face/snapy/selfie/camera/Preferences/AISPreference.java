/*
 * Keeps one shared AISPreference whose static fields point at a folder named aisPreferece inside
 * the app's external files directory. The folder is created when the object is built and again on
 * every getInstance call. Each stored value lives in its own key.txt file: remove deletes the
 * named files and clear deletes everything in the folder. Bitmaps are turned into PNG bytes and
 * back so they can be stored that way.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.Preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AISPreference {
    static AISPreference aisPreference;
    private static Context context;
    static File prefFile;

    public AISPreference(Context newContext) {
        context = newContext;
        prefFile = new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
    }

    public static AISPreference getInstance(Context newContext) {
        // The context and folder are replaced on every call, even when the instance already
        // exists, so the latest caller's context is the one kept.
        context = newContext;
        if (aisPreference == null) {
            aisPreference = new AISPreference(context);
        }
        prefFile = new File(context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
        return aisPreference;
    }

    public byte[] serializeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public Bitmap deserializeBitmap(byte[] bytes) {
        // Null input gives null; bytes that BitmapFactory cannot decode also come back as null.
        if (bytes != null) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    public void remove(String... keys) {
        for (String key : keys) {
            File file = new File(prefFile, key + ".txt");
            // Keys with no matching file are skipped without error.
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void clear() {
        for (File file : prefFile.listFiles()) {
            file.delete();
        }
    }
}
