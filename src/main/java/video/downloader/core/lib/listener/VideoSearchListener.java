/*
 * Callbacks for a video query: first the page address it ran for, then the videos it found.
 */
package video.downloader.core.lib.listener;

import java.util.ArrayList;

import video.downloader.core.lib.model.VideoItem;

public interface VideoSearchListener {

    void onPageStarted(String url);

    void onVideosFound(ArrayList<VideoItem> videos);
}
