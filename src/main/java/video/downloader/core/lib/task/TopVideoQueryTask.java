/*
 * Fetches each given query address on a background thread and adds a VideoItem for each matching
 * anchor, with the link text trimmed as its size. Results from all queries go into one list. On
 * the main thread the listener then receives the last queried address and then that combined list,
 * in that order.
 */
package video.downloader.core.lib.task;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.downloader.core.lib.listener.VideoSearchListener;
import video.downloader.core.lib.model.VideoItem;

// Asks the topvideodownloader service for a page's videos: its HTML answer links each .mp4 with its size as the text.
public class TopVideoQueryTask extends AsyncTask<String, Void, ArrayList<VideoItem>> {
    /**
     * Group 1 is the href and group 2 the link text; an anchor whose text holds a tag does not
     * match. Example: <a href="/v.mp4">12 MB</a> gives /v.mp4 and 12 MB.
     */
    private static final Pattern VIDEO_LINK = Pattern.compile("<a[^>]+href=\"([^\"]+\\.mp4[^\"]*)\"[^>]*>([^<]*)</a>");
    private VideoSearchListener listener;
    private String url = "";

    public void setListener(VideoSearchListener listener) {
        this.listener = listener;
    }

    @Override
    protected ArrayList<VideoItem> doInBackground(String... urls) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String query : urls) {
            url = query;
            try (Scanner scanner = new Scanner(new URL(query).openStream(), "UTF-8").useDelimiter("\\A")) {
                Matcher matcher = VIDEO_LINK.matcher(scanner.hasNext() ? scanner.next() : "");
                while (matcher.find()) {
                    videos.add(new VideoItem(matcher.group(1), matcher.group(2).trim()));
                }
            } catch (IOException e) {
                // A failed query adds nothing, but the remaining queries still run.
                e.printStackTrace();
            }
        }
        return videos;
    }

    @Override
    protected void onPostExecute(ArrayList<VideoItem> videos) {
        listener.onPageStarted(url);
        listener.onVideosFound(videos);
    }
}
