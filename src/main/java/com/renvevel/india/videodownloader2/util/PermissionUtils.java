/*
 * Records one-time agreements as true booleans in a private shared-preferences file. The OK button
 * of showAgreement is what stores them, and hasPermission reads them back.
 */
package com.renvevel.india.videodownloader2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.renvevel.india.videodownloader2.R;

public class PermissionUtils {
    private static final String PREFS = "video_downloader_permissions";

    public static boolean hasPermission(Context context, String key) {
        // A key that was never set reads as false, so each agreement starts as not given.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setPermission(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, true);
        // commit writes to disk before returning, unlike apply.
        editor.commit();
    }

    // A dialog that can only be closed by its OK, which records the key.
    static void showAgreement(final Context context, int title, int message, final String key) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> setPermission(context, key))
                .show();
    }
}
