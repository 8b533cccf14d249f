/*
 * Reuses the bookmark list for history rows of type 0 and returns the pick under its own key.
 */
package com.renvevel.india.videodownloader2.activity;

public class HistoryActivity extends BookmarksActivity {

    public HistoryActivity() {
        type = 0;
        resultKey = "resultUrlHistory";
    }
}
