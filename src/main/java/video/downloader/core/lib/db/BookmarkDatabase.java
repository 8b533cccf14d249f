/*
 * Stores bookmark and history rows in one SQLite table and reads them back in insertion order. A
 * single helper is kept for the application context. getInstance replaces it only if the stored
 * context differs from the caller's application context. loadAll returns every row of both types,
 * so callers filter by type themselves.
 */
package video.downloader.core.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import video.downloader.core.lib.model.BookmarkItem;

// Bookmarks (type 1) and history (type 0) in one table.
public class BookmarkDatabase extends SQLiteOpenHelper {
    private static BookmarkDatabase instance;
    private final Context context;

    private BookmarkDatabase(Context context) {
        super(context, "bookmarks.db", null, 1);
        this.context = context;
    }

    public static synchronized BookmarkDatabase getInstance(Context context) {
        // Storing the application context means the singleton holds no activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BookmarkDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each row a rising _id, and loadAll orders by it.
        db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long insert(BookmarkItem item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("url", item.getUrl());
        values.put("type", item.getType());
        // Returns the new row id, or -1 if the insert fails.
        return getWritableDatabase().insert("bookmarks", null, values);
    }

    public ArrayList<BookmarkItem> loadAll() {
        ArrayList<BookmarkItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("bookmarks", new String[]{"title", "url", "type"},
                null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                items.add(new BookmarkItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return items;
    }
}
