/*
 * When the download button is tapped, passes the activity's currentUrl to fetchVideoInfo.
 */
package com.renvevel.india.videodownloader2.activity;

import android.view.View;

class DownloadFabClickListener implements View.OnClickListener {
    final MainActivity activity;

    DownloadFabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fetchVideoInfo(activity.currentUrl);
    }
}
