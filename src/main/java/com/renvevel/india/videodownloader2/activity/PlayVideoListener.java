/*
 * Handles the open button of the video choice dialog: clicking sends the stored URL to
 * MainActivity.openVideo for an outside video app, then closes the dialog.
 */
package com.renvevel.india.videodownloader2.activity;

import android.content.DialogInterface;

class PlayVideoListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String url;

    PlayVideoListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;

    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        activity.openVideo(url);
        dialog.dismiss();
    }

}
