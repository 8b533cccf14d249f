/*
 * Downloads one video address into the shared download folder on a background thread. downloading
 * is true while the task runs, and a done or failed toast is shown afterwards. The file name is
 * the title with each run of non-word characters turned into an underscore, followed by the id and
 * .mp4. A task made with the no-argument constructor keeps downloading false until it is executed.
 */
package com.renvevel.india.videodownloader2.service;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.renvevel.india.videodownloader2.R;
import com.renvevel.india.videodownloader2.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Void, Boolean> {
    public boolean downloading;
    private MainActivity activity;
    private int id;
    private String title;
    private String url;

    public DownloadTask() {
    }

    public DownloadTask(MainActivity activity, int id, String title, String url) {
        this.activity = activity;
        this.id = id;
        this.title = title;
        this.url = url;
    }

    // The one folder downloads go to; DownloadActivity lists it.
    public static File getDownloadFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "VideoDownloader");
    }

    @Override
    protected void onPreExecute() {
        downloading = true;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File folder = getDownloadFolder();
        folder.mkdirs();
        // Example: title "My clip!" with id 7 gives My_clip__7.mp4, while a null title gives
        // _7.mp4.
        File file = new File(folder, (title == null ? "" : title).replaceAll("\\W+", "_") + "_" + id + ".mp4");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or write error the partial file is deleted, so a cut-off video is not left
            // among the downloads.
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        downloading = false;
        Toast.makeText(activity, done ? R.string.download_done : R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
}
