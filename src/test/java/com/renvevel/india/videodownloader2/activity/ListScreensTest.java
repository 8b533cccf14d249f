/*
 * Covers the screens reached from the home cards: the bookmark and history lists, the downloads
 * list and the rate dialog. Each list screen is built from the intent MainActivity started and
 * then driven by a row tap. The test checks its result or the intent it starts.
 */
package com.renvevel.india.videodownloader2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.renvevel.india.videodownloader2.R;
import com.renvevel.india.videodownloader2.service.DownloadTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import video.downloader.core.lib.db.BookmarkDatabase;

public class ListScreensTest extends AppTestBase {

    @Test
    public void bookmarksAndHistoryAreStoredListedAndPicked() throws Exception {
        MainActivity activity = start();
        // Bookmarking before any page has loaded stores nothing.
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertTrue(BookmarkDatabase.getInstance(activity).loadAll().isEmpty());
        String url = base + "/page.html";
        activity.loadPage(url);
        waitFor(() -> url.equals(web(activity).getLastLoadedUrl()));
        // History is written when the page finishes, before the title Cats arrives, so only the
        // bookmark row is checked for Cats.
        web(activity).getWebViewClient().onPageFinished(activity.webView, url);
        web(activity).getWebChromeClient().onReceivedTitle(activity.webView, "Cats");
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertEquals(activity.getString(R.string.add_bookmark_success), ShadowToast.getTextOfLatestToast());

        // Bookmarks use request code 1 and history request code 2; each screen shows exactly one
        // row.
        pick(activity, R.id.cardView_bookmark, BookmarksActivity.class, 1, "Cats\n" + url, "resultUrlBookmarks");
        pick(activity, R.id.cardView_history, HistoryActivity.class, 2, "\n" + url, "resultUrlHistory");
    }

    /**
     * Taps a home card and builds the list screen from the started intent. It checks the single
     * row, taps it and feeds the result back to MainActivity, which must then load the returned
     * address.
     */
    private static void pick(MainActivity activity, int card, Class<? extends Activity> screenClass, int requestCode,
                             String line, String resultKey) throws Exception {
        activity.findViewById(card).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        Activity screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
        ListView rows = list(screen);
        assertEquals(1, rows.getCount());
        assertTrue(rows.getItemAtPosition(0).toString().endsWith(line));
        rows.performItemClick(null, 0, 0);
        Intent result = shadowOf(screen).getResultIntent();
        // Loading about:blank first makes sure the later load comes from the returned result.
        activity.webView.loadUrl("about:blank");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        waitFor(() -> result.getStringExtra(resultKey).equals(web(activity).getLastLoadedUrl()));
    }

    @Test
    public void downloadsListNewestFirstAndOpenAsVideoUnlessDownloading() throws Exception {
        MainActivity activity = start();
        // While a download runs, the downloads card only shows a toast and starts nothing.
        activity.downloadTask.downloading = true;
        activity.findViewById(R.id.cardView_download).performClick();
        assertEquals("downloading please wait", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        File folder = DownloadTask.getDownloadFolder();
        File older = new File(folder, "older.mp4");
        File newer = new File(folder, "newer.mp4");
        // older is dated 1000 ms after the epoch, while newer keeps its creation time, so newer
        // sorts first.
        assertTrue(folder.mkdirs() && older.createNewFile() && newer.createNewFile() && older.setLastModified(1000));
        // A fresh task has downloading false, so the card opens the list.
        activity.downloadTask = new DownloadTask();
        activity.findViewById(R.id.cardView_download).performClick();
        Activity screen = Robolectric.buildActivity(DownloadActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView files = list(screen);
        assertEquals(newer, files.getItemAtPosition(0));
        assertEquals(older, files.getItemAtPosition(1));
        files.performItemClick(null, 0, 0);
        assertView(shadowOf(screen).getNextStartedActivity(), Uri.fromFile(newer).toString(), "video/*");
    }

    @Test
    public void rateDialogOpensTheStorePageOrDismisses() {
        MainActivity activity = start();
        activity.findViewById(R.id.cardView_rate).performClick();
        AlertDialog later = latestDialog();
        // Later closes the dialog without starting anything, while the positive button opens the
        // store page for this package.
        click(later, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(later.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.cardView_rate).performClick();
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertView(shadowOf(activity).getNextStartedActivity(), "market://details?id=com.renvevel.india.videodownloader2", null);
    }
}
