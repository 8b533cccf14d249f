/*
 * Button handler for the download dialog's open choice: it passes the stored URL to
 * MainActivity.openVideo for an external viewer, then dismisses the dialog.
 */
package com.renvevel.india.videodownloader2.activity;

import android.content.DialogInterface;

class OpenVideoListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String url;

    OpenVideoListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.openVideo(url);
        dialog.dismiss();
    }
}
