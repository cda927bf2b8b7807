package com.mimebex.sweet.face.snapy.selfie.camera.app;

import android.content.Context;
import android.content.Intent;

/**
 * Stands in for the interstitial ad service, which is not rebuilt here: it shows no ad and starts
 * the given intent straight away from the context it holds.
 */
public class Ads {
    private final Context context;

    /**
     * If this is not an activity context, the intent needs FLAG_ACTIVITY_NEW_TASK, or
     * startActivity throws.
     */
    public Ads(Context context) {
        this.context = context;
    }

    public void showInterstitial(Intent intent) {
        context.startActivity(intent);
    }
}
