package com.mimebex.sweet.face.snapy.selfie.camera.activity;

import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;

/**
 * The screens' common activity. It keeps the crop for the screen that comes next.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Static so the next screen can still read it after the screen that set it has finished.
     */
    static Bitmap finalCropedImage;

    public static void setFinalCropedImage(Bitmap bitmap) {
        finalCropedImage = bitmap;
    }
}
