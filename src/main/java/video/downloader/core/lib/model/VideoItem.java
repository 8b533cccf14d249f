/*
 * An immutable found video with its address and a display size label; VideoListUtils treats two
 * items as the same by address alone.
 */
package video.downloader.core.lib.model;

public class VideoItem {
    private final String url;
    private final String sizeLabel;

    public VideoItem(String url, String sizeLabel) {
        this.url = url;
        this.sizeLabel = sizeLabel;
    }

    public String getUrl() {
        return url;
    }

    public String getSizeLabel() {
        return sizeLabel;
    }
}
