/*
 * Handles a tap on a row of the video picker: the row index selects the matching video from the
 * list it was given, opens the download dialog for it, then closes the picker.
 */
package com.renvevel.india.videodownloader2.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import video.downloader.core.lib.model.VideoItem;

class VideoPickListener implements AdapterView.OnItemClickListener {
    final AlertDialog dialog;
    final MainActivity activity;
    final ArrayList<VideoItem> videos;

    VideoPickListener(MainActivity activity, ArrayList<VideoItem> videos, AlertDialog dialog) {
        this.activity = activity;
        this.videos = videos;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.showDownloadDialog(videos.get(i));
        // The check skips dismissing a picker that is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
