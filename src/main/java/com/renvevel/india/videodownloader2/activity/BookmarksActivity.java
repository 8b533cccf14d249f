/*
 * Lists stored bookmark rows of one type as title-and-address lines and, when a row is tapped,
 * returns that row's address to the caller as a result extra and closes. The type to keep and the
 * extra's key are held in two fields. A subclass can change them in its constructor, which runs
 * before onCreate reads them.
 */
package com.renvevel.india.videodownloader2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import video.downloader.core.lib.db.BookmarkDatabase;
import video.downloader.core.lib.model.BookmarkItem;

public class BookmarksActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    int type = 1;
    String resultKey = "resultUrlBookmarks";
    private final ArrayList<BookmarkItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> lines = new ArrayList<>();
        for (BookmarkItem item : BookmarkDatabase.getInstance(this).loadAll()) {
            if (item.getType() == type) {
                items.add(item);
                lines.add(item.getTitle() + "\n" + item.getUrl());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // onCreate fills items and the shown lines together, so position i is the same row in both
        // lists.
        setResult(RESULT_OK, new Intent().putExtra(resultKey, items.get(i).getUrl()));
        finish();
    }
}
