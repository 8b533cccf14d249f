/*
 * Download button handler of the video choice dialog: clicking starts a download of the stored URL
 * via MainActivity.startDownload, then dismisses the dialog.
 */
package com.renvevel.india.videodownloader2.activity;

import android.content.DialogInterface;

class StartDownloadListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String url;

    StartDownloadListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.startDownload(url);
        dialog.dismiss();
    }
}
