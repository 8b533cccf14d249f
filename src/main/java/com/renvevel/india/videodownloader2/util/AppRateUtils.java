/*
 * Builds and shows a rating dialog, and holds two key strings; WelcomeDialog passes
 * WELCOME_PERMISSION to PermissionUtils.showAgreement.
 */
package com.renvevel.india.videodownloader2.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.renvevel.india.videodownloader2.R;

public class AppRateUtils {
    public static final String WELCOME_PERMISSION = "welcome_permission";
    public static final String PRIVACY_PERMISSION = "privacy_permission";

    public static void showRateDialog(final Context context) {
        // The market URI uses getPackageName, so the button opens the listing of whatever package
        // is running. The null listener on "later" just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName()))))
                .setNegativeButton(R.string.later, null)
                .show();
    }
}
