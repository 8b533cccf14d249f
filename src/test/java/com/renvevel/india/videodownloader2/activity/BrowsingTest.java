/*
 * Exercises browsing in MainActivity against the loopback server. The tests cover the home cards,
 * the URL field and refresh, the YouTube warning, page callbacks with history and the saved last
 * page, and the back key. Loads are checked through the WebView shadow's last loaded URL, polled
 * with waitFor.
 */
package com.renvevel.india.videodownloader2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.renvevel.india.videodownloader2.R;
import com.renvevel.india.videodownloader2.util.UrlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import video.downloader.core.lib.db.BookmarkDatabase;
import video.downloader.core.lib.model.VideoItem;

public class BrowsingTest extends AppTestBase {

    @Test
    public void cardLoadsItsSiteAndShowsFabExceptOnMobileFacebook() throws Exception {
        MainActivity activity = start();
        View fab = activity.findViewById(R.id.fabDownload);
        activity.findViewById(R.id.cardView_fk).performClick();
        assertEquals(View.GONE, activity.homeLayout.getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
        assertTrue(activity.refreshMenuItem.isVisible());
        waitFor(() -> UrlUtils.toSearchUrl("https://m.facebook.com").equals(web(activity).getLastLoadedUrl()));
        // Tapping cardView_dmtn brings the download button back.
        activity.findViewById(R.id.cardView_dmtn).performClick();
        assertEquals(View.VISIBLE, fab.getVisibility());
    }

    @Test
    public void urlFieldGoAndRefreshLoadReachableAddressElseSearch() throws Exception {
        MainActivity activity = start();
        // A touch makes the field focusable for typing; Go takes that away again.
        activity.urlField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.urlField.isFocusable());
        for (String[] typed : new String[][]{{base.substring(7) + "/page.html", base + "/page.html"},
                {"kittens", UrlUtils.toSearchUrl("kittens")}}) {
            activity.urlField.setText(typed[0]);
            activity.urlField.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertFalse(activity.urlField.isFocusable());
            assertEquals(100, activity.category);
            waitFor(() -> typed[1].equals(web(activity).getLastLoadedUrl()));
        }
        activity.urlField.setText(base + "/page.html");
        // Refresh loads the field's current text.
        shadowOf(activity).clickMenuItem(R.id.action_refresh_page);
        waitFor(() -> (base + "/page.html").equals(web(activity).getLastLoadedUrl()));
    }

    @Test
    public void youtubeShowsWarningAndGoesToGoogle() throws Exception {
        MainActivity activity = start();
        activity.loadPage("https://www.youtube.com/watch?v=1");
        checkWarning(latestDialog(), activity);
        waitFor(() -> UrlUtils.toSearchUrl("https://google.com").equals(web(activity).getLastLoadedUrl()));
        AlertDialog first = latestDialog();
        // A YouTube page start reported by the client shows a second, new warning.
        web(activity).getWebViewClient().onPageStarted(activity.webView, "https://m.youtube.com/", null);
        assertTrue(first != latestDialog());
        checkWarning(latestDialog(), activity);
    }

    /**
     * Checks the message, then clicks OK, which must close the dialog.
     */
    private static void checkWarning(AlertDialog warning, MainActivity activity) {
        assertEquals(activity.getString(R.string.war_youtube), message(warning));
        click(warning, DialogInterface.BUTTON_POSITIVE);
        assertFalse(warning.isShowing());
    }

    @Test
    public void pageLifeShowsProgressKeepsHistoryAndLastPageForTheNextStart() throws Exception {
        // The activity is built through a controller so the test can pause and resume the same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        WebViewClient client = web(activity).getWebViewClient();
        WebChromeClient chrome = web(activity).getWebChromeClient();
        String url = base + "/page.html";
        // A leftover video shows that a page start clears foundVideos.
        activity.foundVideos.add(new VideoItem("x", ""));
        client.onPageStarted(activity.webView, url, null);
        assertTrue(activity.foundVideos.isEmpty());
        assertEquals(url, activity.urlField.getText().toString());
        chrome.onProgressChanged(activity.webView, 40);
        assertTrue(activity.progressBar.getProgress() == 40 && activity.progressBar.isShown());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // A finished page is stored as one history row, and pausing then saves its address as the
        // last page.
        client.onPageFinished(activity.webView, url);
        assertEquals(1, BookmarkDatabase.getInstance(activity).loadAll().size());
        controller.pause();
        assertEquals(url, activity.getSharedPreferences("video_downloader_main", Context.MODE_PRIVATE).getString("settings_last_page_url", ""));

        // With settings_save_history 0 and settings_start_up_page 2, the next finish adds no row.
        // A fresh activity then loads the saved last page.
        activity.getSharedPreferences("video_downloader_settings", Context.MODE_PRIVATE).edit().putInt("settings_save_history", 0)
                .putInt("settings_start_up_page", 2).commit();
        controller.resume();
        client.onPageFinished(activity.webView, url);
        assertEquals(1, BookmarkDatabase.getInstance(activity).loadAll().size());
        MainActivity next = start();
        waitFor(() -> url.equals(web(next).getLastLoadedUrl()));
    }

    @Test
    public void backGoesBackThenHomeOrToastsThenCloses() {
        MainActivity activity = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.category = 100;
        activity.loadPage(base + "/page.html");
        // While the WebView can go back, back navigates inside it.
        web(activity).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web(activity).getGoBackInvocations());
        web(activity).setCanGoBack(false);
        // With no history at category 100, back returns to the home layout and hides the download
        // button and refresh.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.homeLayout.isShown());
        assertFalse(activity.findViewById(R.id.fabDownload).isShown() || activity.refreshMenuItem.isVisible());

        // At category 1 with a page shown, back only shows the cant_back toast, and the activity
        // stays open.
        activity.category = 1;
        activity.loadPage(base + "/page.html");
        assertTrue(activity.webView.isShown());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.cant_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Two presses at category 100 end with the activity finishing.
        activity.category = 100;
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
