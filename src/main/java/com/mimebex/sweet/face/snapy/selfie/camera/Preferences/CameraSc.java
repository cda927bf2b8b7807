/*
 * Compares the running app's package name against values stored as Base64 text, and closes the
 * calling screen on any mismatch.
 */
package com.mimebex.sweet.face.snapy.selfie.camera.Preferences;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.util.Locale;

public class CameraSc {

    // Finishes the activity unless the package name has the expected length and parts.
    public static void cameraAllowed(Context context){
        byte[] bytes1 = Base64.decode("Y29tLmFydGRldi5zd2VldA==", Base64.DEFAULT);
        byte[] bytes2 = Base64.decode("ZXQuZmFjZS5zbmFweS4=", Base64.DEFAULT);
        byte[] bytes3 = Base64.decode("cHkuc2VsZmllLmNhbWVyYQ==", Base64.DEFAULT);
        String lowerCase = context.getPackageName().toLowerCase(Locale.getDefault());
        // The expected length is itself decoded from Base64 and parsed as an integer. Each of the
        // three fragments is lowercased with the same default locale as the name before the
        // contains test, and failing any one of the four tests is enough.
        if (lowerCase.length() != Integer.valueOf(new String(Base64.decode("NDE=", Base64.DEFAULT))).intValue() || !lowerCase.contains(new String(bytes3).toLowerCase(Locale.getDefault())) || !lowerCase.contains(new String(bytes1).toLowerCase(Locale.getDefault())) || !lowerCase.contains(new String(bytes2).toLowerCase(Locale.getDefault()))) {
            ((Activity) context).finish();
        }
    }
}
