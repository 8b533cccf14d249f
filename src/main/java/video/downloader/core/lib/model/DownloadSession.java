/*
 * Pairs a DownloadTask with an integer id; both are fixed at construction.
 */
package video.downloader.core.lib.model;

import com.renvevel.india.videodownloader2.service.DownloadTask;

public class DownloadSession {
    public final DownloadTask task;
    public final int id;

    public DownloadSession(DownloadTask task, int id) {
        this.task = task;
        this.id = id;
    }
}
