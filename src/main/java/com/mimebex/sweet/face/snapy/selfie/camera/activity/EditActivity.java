/*
 * Puts the shared static crop bitmap into the iv_edit view when the screen is created.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.mimebex.sweet.face.snapy.selfie.camera.R;

/**
 * Shows the crop that BaseActivity holds.
 */
public class EditActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ImageView iv_edit = findViewById(R.id.iv_edit);
        // The field is read once, at creation, so the crop must be stored before this screen
        // starts.
        iv_edit.setImageBitmap(finalCropedImage);
    }
}
