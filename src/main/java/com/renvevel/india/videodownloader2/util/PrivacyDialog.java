/*
 * Shows the privacy text through PermissionUtils.showAgreement, so agreeing stores
 * AppRateUtils.PRIVACY_PERMISSION.
 */
package com.renvevel.india.videodownloader2.util;

import android.content.Context;

import com.renvevel.india.videodownloader2.R;

public class PrivacyDialog {

    public static void show(Context context) {
        PermissionUtils.showAgreement(context, R.string.privacy_title, R.string.privacy_message, AppRateUtils.PRIVACY_PERMISSION);
    }
}
