/*
 * Orders files newest first by last-modified time: a newer first file gives -1, an older one 1,
 * and equal times 0, so sorting puts recent files at the top.
 */
package com.renvevel.india.videodownloader2.activity;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator<File> {
    final DownloadActivity.DownloadListAdapter adapter;

    FileModifiedComparator(DownloadActivity.DownloadListAdapter downloadListAdapter) {
        adapter = downloadListAdapter;

    }

    @Override
    public int compare(File file, File file2) {
        if (file.lastModified() <= file2.lastModified()) {
            return file.lastModified() < file2.lastModified() ? 1 : 0;
        } else {
            return -1;
        }
    }
}
