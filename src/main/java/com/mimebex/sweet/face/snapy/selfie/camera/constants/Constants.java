/*
 * Holds one shared set of image-loader display options built with the builder's defaults.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Constants {
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().build();
}
