package com.renvevel.india.videodownloader2.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    public static String normalizeUrl(String url) {
        return url.contains("://") ? url : "http://" + url;
    }

    public static String toSearchUrl(String query) {
        try {
            return "https://www.google.com/search?q=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached.
            throw new IllegalStateException(e);
        }
    }
}
