/*
 * Receives the links VideoSearchClient found on a page. With no links it falls back to
 * fetchFromTopVideoDownloader for that page; otherwise each link goes to processVideo in order.
 */
package com.renvevel.india.videodownloader2.activity;

import java.util.List;

import search.VideoSearchClient;

class VideoSearchResultCallback implements VideoSearchClient.Callback {
    final MainActivity activity;

    VideoSearchResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSearchResult(String pageUrl, List<String> videoUrls) {
        if (videoUrls.isEmpty()) {
            activity.fetchFromTopVideoDownloader(pageUrl);
        }
        for (String url : videoUrls) {
            activity.processVideo(url);
        }
    }
}
