/*
 * Reports each page's start and finish to the activity and asks it to fetch videos for each
 * finished page. On addresses containing facebook.com it also injects a click listener. Every
 * loaded resource whose address contains .mp4 goes to processVideo after stripByteRange.
 */
package com.renvevel.india.videodownloader2.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    // Makes a tapped <video> hand its address to the "FBDownloader" interface.
    static final String FB_VIDEO_SCRIPT = "document.addEventListener('click',function(e){"
            + "var v=e.target.closest&&e.target.closest('video');"
            + "if(v)FBDownloader.processVideo(v.currentSrc||v.src,v.id);},true);";

    final MainActivity activity;

    BrowserWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.onNewPage(url, view.getTitle());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onPageLoaded(url, view.getTitle());
        activity.fetchVideosFromServer(url);
        if (url.contains("facebook.com")) {
            view.evaluateJavascript(FB_VIDEO_SCRIPT, null);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // The test matches anywhere in the address, so a path segment or query string containing
        // .mp4 also counts.
        if (url.contains(".mp4")) {
            activity.processVideo(activity.stripByteRange(url));
        }
    }
}
