/*
 * Collects each absolute http or https link ending in .mp4, with an optional query string, from a
 * page's text. The links are de-duplicated before the callback receives them. A failed read still
 * reports, with an empty list. One shared instance is created lazily under the class lock.
 */
package search;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Reads a page and finds the .mp4 files it links to.
public class VideoSearchClient {
    private static final Pattern VIDEO_LINK = Pattern.compile("https?://[^\\s\"'<>]+?\\.mp4(\\?[^\\s\"'<>]*)?");
    private static VideoSearchClient instance;

    public interface Callback {
        void onSearchResult(String pageUrl, List<String> videoUrls);
    }

    public static synchronized VideoSearchClient getInstance() {
        if (instance == null) {
            instance = new VideoSearchClient();
        }
        return instance;
    }

    // Reads the page on a background thread; the callback gets its video links on the main thread.
    public void search(final String url, final String cookie, final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<String> links = new ArrayList<>();
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // has no token, hence the empty-string fallback.
            try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                links = findVideoLinks(scanner.hasNext() ? scanner.next() : "");
            } catch (IOException e) {
                e.printStackTrace();
            }
            final List<String> found = links;
            mainHandler.post(() -> callback.onSearchResult(url, found));
        }).start();
    }

    private static List<String> findVideoLinks(String page) {
        // LinkedHashSet drops repeated links but keeps the order in which they were first seen.
        Set<String> links = new LinkedHashSet<>();
        Matcher matcher = VIDEO_LINK.matcher(page);
        while (matcher.find()) {
            links.add(matcher.group());
        }
        return new ArrayList<>(links);
    }
}
