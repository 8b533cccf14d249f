/*
 * Tells whether a list already holds a video with the same address, using a linear scan that
 * compares URLs only and ignores the size label.
 */
package com.renvevel.india.videodownloader2.util;

import java.util.ArrayList;

import video.downloader.core.lib.model.VideoItem;

public class VideoListUtils {

    public static boolean containsVideo(ArrayList<VideoItem> videos, VideoItem video) {
        for (VideoItem v : videos) {
            if (v.getUrl().equals(video.getUrl())) {
                return true;
            }
        }
        return false;
    }
}
