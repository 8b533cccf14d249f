/*
 * Drives MainActivity's video discovery and download against the files served under base. It
 * covers resources caught while a page loads, pages searched when they finish, the Facebook script
 * and its JavaScript bridge, the download button's choices, and the download itself. Checks read
 * activity fields such as foundVideos, currentUrl and downloadTask directly, and waitFor is used
 * wherever the result arrives after the triggering call returns.
 */
package com.renvevel.india.videodownloader2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.renvevel.india.videodownloader2.R;
import com.renvevel.india.videodownloader2.service.DownloadTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import video.downloader.core.lib.model.VideoItem;

public class VideoTest extends AppTestBase {

    @Test
    public void videoResourceIsStrippedMeasuredAndAddedOnceWhenBigEnough() throws Exception {
        MainActivity activity = start();
        // The byte-range parameters are expected to be dropped from the URL while v=1 stays, and
        // the size label comes from the served file, here 0.2 MB.
        web(activity).getWebViewClient().onLoadResource(activity.webView, base + "/big.mp4?v=1&bytestart=0&byteend=9");
        waitFor(() -> activity.foundVideos.size() == 1);
        assertEquals(base + "/big.mp4?v=1", activity.foundVideos.get(0).getUrl());
        assertEquals("0.2 MB", activity.foundVideos.get(0).getSizeLabel());
        // Adding the same stripped URL again leaves one entry, and small.mp4 is not added either,
        // so the list stays at one.
        activity.addVideoFromUrl(base + "/big.mp4?v=1");
        activity.addVideoFromUrl(base + "/small.mp4");
        assertEquals(1, activity.foundVideos.size());
    }

    @Test
    public void finishedPageIsSearchedElseAskedOfTopVideoDownloader() throws Exception {
        MainActivity activity = start();
        WebViewClient client = web(activity).getWebViewClient();
        client.onPageFinished(activity.webView, base + "/page.html");
        waitFor(() -> activity.foundVideos.size() == 1 && "0.2 MB".equals(activity.foundVideos.get(0).getSizeLabel()));
        // The second page's result replaces the first, so the list still holds one video, now
        // labelled 0.3 MB, with its URL made absolute under base.
        client.onPageFinished(activity.webView, base + "/relative.html");
        waitFor(() -> activity.foundVideos.size() == 1 && "0.3 MB".equals(activity.foundVideos.get(0).getSizeLabel()));
        assertEquals(base + "/big.mp4", activity.foundVideos.get(0).getUrl());
    }

    @Test
    public void facebookPageGetsTheScriptAndTappedVideoCanBeOpened() throws Exception {
        MainActivity activity = start();
        web(activity).getWebViewClient().onPageFinished(activity.webView, base + "/facebook.com/page.html");
        assertEquals(BrowserWebViewClient.FB_VIDEO_SCRIPT, web(activity).getLastEvaluatedJavascript());
        // The bridge is called from its own thread, as WebView calls JavaScript interfaces off the
        // main thread, and is joined before idle() so the dialog it posts is showing.
        Thread bridge = new Thread(() -> ((MainActivity.FbDownloaderBridge) web(activity).getJavascriptInterface("FBDownloader")).processVideo(base + "/big.mp4", "7"));
        bridge.start();
        bridge.join();
        idle();
        AlertDialog choice = latestDialog();
        assertEquals(activity.getString(R.string.download), choice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(choice, DialogInterface.BUTTON_NEGATIVE);
        assertView(shadowOf(activity).getNextStartedActivity(), base + "/big.mp4", "video/*");
    }

    @Test
    public void fabOffersTheVideoPicksAmongSeveralOrNotifiesNone() throws Exception {
        MainActivity activity = start();
        View fab = activity.findViewById(R.id.fabDownload);
        // When currentUrl is itself an .mp4, the button offers that file, so the dialog message
        // ends with its size.
        activity.currentUrl = base + "/big.mp4";
        fab.performClick();
        waitFor(() -> message(latestDialog()).endsWith(" - 0.2 MB"));

        activity.foundVideos.add(new VideoItem(base + "/small.mp4", "0.0 MB"));
        activity.currentUrl = base + "/page.html";
        fab.performClick();
        waitFor(() -> latestDialog().findViewById(android.support.v7.appcompat.R.id.custom).isShown());
        AlertDialog picker = latestDialog();
        ListView videos = (ListView) ((ViewGroup) picker.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(2, videos.getCount());
        // Position 1 is the entry added above; choosing it closes the picker and opens a dialog
        // for that 0.0 MB video.
        videos.performItemClick(null, 1, 1);
        assertTrue(message(latestDialog()).endsWith(" - 0.0 MB") && !picker.isShowing());

        activity.foundVideos.clear();
        fab.performClick();
        waitFor(() -> activity.getString(R.string.tv_notice).equals(message(latestDialog())));
    }

    @Test
    public void downloadWritesTheFileAndToastsDoneOrFailed() throws Exception {
        MainActivity activity = start();
        activity.startDownload(base + "/big.mp4");
        DownloadTask task = activity.downloadTask;
        // downloading is already true when startDownload returns, and the task is the last entry
        // of the static downloadTasks list.
        assertTrue(task.downloading);
        assertSame(task, MainActivity.downloadTasks.get(MainActivity.downloadTasks.size() - 1).task);
        waitFor(() -> !task.downloading);
        assertEquals(activity.getString(R.string.download_done), ShadowToast.getTextOfLatestToast());
        // The file is named as an underscore, then the static downloadCount, then .mp4, and it
        // must hold BIG bytes.
        assertEquals(BIG, new File(DownloadTask.getDownloadFolder(), "_" + MainActivity.downloadCount + ".mp4").length());

        activity.showDownloadDialog(new VideoItem(base + "/missing.mp4", "1.0 MB"));
        // Confirming the dialog for a file the server lacks ends with the download_failed toast.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
