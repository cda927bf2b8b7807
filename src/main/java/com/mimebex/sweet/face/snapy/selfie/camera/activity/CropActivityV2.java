/*
 * Shows a picture named by the intent extra imageuri, either a content URI or a file path. The
 * user crops it with a free or fixed aspect ratio, and the result is handed to BaseActivity before
 * EditActivity is opened through the Ads helper. onCreate binds the views in initCrop, loads the
 * image synchronously through the shared ImageLoader, and leaves sizing to setCropLayout.
 * setCropLayout runs after layout so the container has real dimensions. The close button, a failed
 * load and a failed crop all just finish the activity.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimebex.sweet.face.snapy.selfie.camera.R;
import com.mimebex.sweet.face.snapy.selfie.camera.app.Ads;
import com.mimebex.sweet.face.snapy.selfie.camera.constants.Constants;
import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class CropActivityV2 extends AppCompatActivity {

    CropImageView iv_cropimage;
    RelativeLayout main_layout,rl_cropresize;
    RelativeLayout rl_cropper_layout;
    ImageView btnClose;
    Button btnSave;

    private RelativeLayout ration_free;
    private RelativeLayout ration_1_1;
    private RelativeLayout ration_3_2;
    private RelativeLayout ration_9_16;
    private RelativeLayout ration_16_9;

    private ImageLoader imageLoader;
    /**
     * Full-size bitmap as loaded. The cropper holds a scaled copy, and save checks only this field
     * for null.
     */
    Bitmap origBitmap;
    public DisplayImageOptions options = Constants.options;

    private Ads ads;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_v2);
        // initCrop must run first, because it assigns imageLoader and every view used below.
        initCrop();

        ads = new Ads(getApplicationContext());
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        cropListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed ratio is switched on before the switch for every button, so only the free
                // option ends with it off.
                iv_cropimage.setFixedAspectRatio(true);

                switch (view.getId()) {
                    case R.id.rl_ratio_free:
                        iv_cropimage.setFixedAspectRatio(false);
                        break;
                    case R.id.rl_ration_3_2:
                        // setAspectRatio takes width then height, so 3,2 gives a landscape frame
                        // and 9,16 a portrait one.
                        iv_cropimage.setAspectRatio(3, 2);
                        break;
                    case R.id.rl_ration_1_1:
                        iv_cropimage.setFixedAspectRatio(true);
                        iv_cropimage.setAspectRatio(1, 1);
                        break;
                    case R.id.rl_ration_9_16:
                        iv_cropimage.setAspectRatio(9, 16);
                        break;
                    case R.id.rl_ration_16_9:
                        iv_cropimage.setAspectRatio(16, 9);
                        break;
                    default:
                        break;
                }
            }
        };

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The crop is requested again inside the try block, so it is computed twice on
                // save.
                // With no picture loaded the cropper holds no bitmap, and getCroppedImage would throw.
                if (origBitmap == null || iv_cropimage.getCroppedImage() == null) {
                    CropActivityV2.this.finish();
                    return;
                }
                // If cropping throws IllegalArgumentException, the activity closes without opening
                // the editor.
                try {
                    BaseActivity.setFinalCropedImage(iv_cropimage.getCroppedImage());
                } catch (IllegalArgumentException e) {
                    CropActivityV2.this.finish();
                    return;
                }
                Intent intent = new Intent(CropActivityV2.this, EditActivity.class);
                // The intent is passed to the Ads helper instead of being started here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ads.showInterstitial(intent);
                finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CropActivityV2.this.finish();
            }
        });

        // All five ratio buttons share one listener, which tells them apart by view id.
        ration_free.setOnClickListener(cropListener);
        ration_1_1.setOnClickListener(cropListener);
        ration_3_2.setOnClickListener(cropListener);
        ration_16_9.setOnClickListener(cropListener);
        ration_9_16.setOnClickListener(cropListener);

        // The extra is required: if it is missing the value is null, and the contains call would
        // throw.
        String str_crop = getIntent().getStringExtra("imageuri");
        if (str_crop.contains("content")) {
            origBitmap = imageLoader.loadImageSync(str_crop, options);
        } else {
            origBitmap = imageLoader.loadImageSync("file://" + str_crop, options);
        }
        // When the load returns null, no layout is done and the cropper stays empty, so Save just
        // finishes.
        setCropLayout(origBitmap);

        // Only an existing file at that path is deleted, and only after its bitmap is already in
        // memory.
        File deletefile = new File(str_crop);
        if (deletefile.exists()) {
            if (deletefile.delete()) {
                Log.i("delete_file_camera", "deleted");
            } else {
                Log.i("delete_file_camera", "not deleted");
            }
        }
    }

    /**
     * Assigned in onCreate before any ratio button gets it.
     */
    View.OnClickListener cropListener;

    private void setCropLayout(final Bitmap image) {
        if (image != null) {
            // Posted so the measuring runs after layout, since the container can report zero width
            // and height before that.
            main_layout.post(new Runnable() {
                @Override
                public void run() {
                    double layoutRatio = (main_layout.getWidth() * 1.0f / main_layout.getHeight());
                    double imageRatio = ((image.getWidth() * 1.0f) / image.getHeight());
                    int h;
                    int w;
                    // Fits the image inside the container. For a 1080x1920 container (ratio
                    // 0.5625) and a 4000x3000 image (ratio 1.333), the else branch runs: w = 1080
                    // and h = 1080*3000/4000 = 810.
                    if (layoutRatio > imageRatio) {
                        h = main_layout.getHeight();
                        if (h == 0 || image.getHeight() == 0 || image.getWidth() == 0) {
                            finish();
                        }
                        // Integer arithmetic multiplies before dividing, so the ratio is not cut
                        // down to a whole number first.
                        w = h * image.getWidth() / image.getHeight();
                    } else {
                        w = main_layout.getWidth();
                        if (w == 0 || image.getHeight() == 0 || image.getWidth() == 0) {
                            finish();
                        }
                        h = w * image.getHeight() / image.getWidth();
                    }
                    Bitmap resizedBitmap = null;
                    if (w > 0 && h > 0) {
                        // A false filter flag scales without bilinear filtering.
                        resizedBitmap = Bitmap.createScaledBitmap(image, w, h, false);
                    } else {
                        finish();
                    }

                    // The resize wrapper gets exactly the fitted size and is centred, so the crop
                    // frame lines up with the image bounds.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    rl_cropresize.setLayoutParams(params);
                    iv_cropimage.setImageBitmap(resizedBitmap);
                    rl_cropper_layout.setVisibility(View.VISIBLE);
                    // The cropper layer is shown and raised above its siblings only once the image
                    // is set.
                    rl_cropper_layout.bringToFront();
                }
            });
        }
    }


    /**
     * Looks up the ImageLoader singleton and every view that onCreate and the listeners rely on.
     */
    public void initCrop() {
        imageLoader = ImageLoader.getInstance();
        iv_cropimage = findViewById(R.id.iv_cropview);
        main_layout = findViewById(R.id.main_layout);
        rl_cropper_layout = findViewById(R.id.rl_cropper_layout);
        btnClose = findViewById(R.id.closeBtn);
        btnSave = findViewById(R.id.saveBtn);
        ration_free = findViewById(R.id.rl_ratio_free);
        ration_1_1 = findViewById(R.id.rl_ration_1_1);
        ration_3_2 = findViewById(R.id.rl_ration_3_2);
        ration_16_9 = findViewById(R.id.rl_ration_16_9);
        ration_9_16 = findViewById(R.id.rl_ration_9_16);
        rl_cropresize = findViewById(R.id.rl_cropresize);
    }

    /**
     * Inserts the bitmap into the device's image collection under the title Title, then parses the
     * returned string as a URI.
     */
    private Uri getImageUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }
}
