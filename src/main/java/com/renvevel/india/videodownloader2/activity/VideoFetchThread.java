/*
 * Runs addVideoFromUrl for one page off the main thread. It then hands the activity's foundVideos
 * list to handleDetectedVideos on the UI thread, the only thread allowed to touch views.
 */
package com.renvevel.india.videodownloader2.activity;

class VideoFetchThread extends Thread {
    final MainActivity activity;
    final String pageUrl;

    VideoFetchThread(MainActivity activity, String pageUrl) {
        this.activity = activity;
        this.pageUrl = pageUrl;
    }

    @Override
    public void run() {
        activity.addVideoFromUrl(pageUrl);
        activity.runOnUiThread(() -> activity.handleDetectedVideos(activity.foundVideos));
    }
}
