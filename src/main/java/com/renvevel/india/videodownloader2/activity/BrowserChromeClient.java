/*
 * Forwards WebView load progress and page titles to the activity. The progress bar shows the value
 * and stays visible only below 100, and each received title is passed on together with the view's
 * current address.
 */
package com.renvevel.india.videodownloader2.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final MainActivity activity;

    BrowserChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        activity.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setPageInfo(view.getUrl(), title);
    }
}
