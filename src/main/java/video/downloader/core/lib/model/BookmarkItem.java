/*
 * An immutable row of the bookmark table, holding title, address and type, as written by insert
 * and read by loadAll.
 */
package video.downloader.core.lib.model;

// type 0: a page from the history, type 1: a bookmark.
public class BookmarkItem {
    private final String title;
    private final String url;
    private final int type;

    public BookmarkItem(String title, String url, int type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
