/*
 * Shows the welcome agreement by passing its title, message and WELCOME_PERMISSION key to
 * PermissionUtils.showAgreement.
 */
package com.renvevel.india.videodownloader2.util;

import android.content.Context;

import com.renvevel.india.videodownloader2.R;

public class WelcomeDialog {

    public static void show(Context context) {
        PermissionUtils.showAgreement(context, R.string.welcome_title, R.string.welcome_message, AppRateUtils.WELCOME_PERMISSION);
    }
}
