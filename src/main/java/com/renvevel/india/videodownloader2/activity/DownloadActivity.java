package com.renvevel.india.videodownloader2.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvevel.india.videodownloader2.service.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DownloadActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private DownloadListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = DownloadTask.getDownloadFolder().listFiles();
        // listFiles gives null when the folder is missing or can't be read; that case becomes an
        // empty list instead of a crash.
        adapter = new DownloadListAdapter(files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files)));
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(adapter.getItem(i)), "video/*");
        startActivity(intent);
    }

    class DownloadListAdapter extends ArrayAdapter<File> {

        DownloadListAdapter(ArrayList<File> files) {
            super(DownloadActivity.this, android.R.layout.simple_list_item_1, files);
            // The files are sorted once here, before the list is shown; ListScreensTest expects
            // the newest file in row 0.
            sort(new FileModifiedComparator(this));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter would show File.toString, which is the full path, so the text is
            // replaced with the bare name.
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setText(getItem(position).getName());
            return view;
        }
    }
}
