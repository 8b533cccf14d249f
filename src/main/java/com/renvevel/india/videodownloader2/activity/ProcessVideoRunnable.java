/*
 * Runs MainActivity.addVideoFromUrl for one URL, so its network size check happens on whichever
 * thread executes this runnable.
 */
package com.renvevel.india.videodownloader2.activity;

class ProcessVideoRunnable implements Runnable {

    final MainActivity activity;
    final String url;

    ProcessVideoRunnable(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.addVideoFromUrl(url);
    }
}
