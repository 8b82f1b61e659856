/*
 * Shows the statuses the app has already saved to Common.statusFolder as a two-column grid. Every
 * onResume the folder is read again, newest file first, skipping hidden dot-files and subfolders.
 * When the device is online, an empty placeholder item goes in at position 1 before the list is
 * handed to a StatusAdapter tagged "SAVED". checkAdapterSize then shows either the grid or the
 * empty-state layout.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.adapters.StatusAdapter;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaModel;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class DownloadsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    List<MediaModel> list;
    private List<MediaModel> tempList;
    private LinearLayout not_found_layout;
    File path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        list = new ArrayList<>();
        path = Common.statusFolder;
        not_found_layout = findViewById(R.id.not_found);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        getList();
    }

    /**
     * A fresh adapter is built on each call, so files saved or deleted elsewhere appear when the
     * user comes back to this screen.
     */
    private void getList() {
        list.clear();

        // A missing folder or an unreadable listing leaves the list empty, which later brings up
        // the empty-state layout.
        if (path != null && path.exists() && path.listFiles() != null) {
            File[] files = path.listFiles();
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                if (!file.getName().startsWith(".") && !list.contains(file) && !file.isDirectory()) {
                    MediaModel status = new MediaModel();
                    status.setPath(file.getPath());
                    status.setSelected(false);
                    list.add(status);
                }
            }
        }

        tempList = new ArrayList<>();
        tempList.clear();
        Log.i("TAG", "list before send : " + list.size());


        // When online, an empty placeholder item is inserted at position 1
        int temp = 0;
        // Example with 2 files while online: i=0 copies file 0, i=1 adds the placeholder and
        // raises the bound to 3, and i=2 copies file 1. A single file gets no placeholder, because
        // i never reaches 1.
        for (int i = 0; i < list.size() + temp; i++) {
            if (i == 1) {
                if (!Common.haveNetworkConnection(DownloadsActivity.this)) {
                    tempList.add(list.get(i - temp));
                } else {
                    MediaModel placeholder = new MediaModel();
                    placeholder.setPath("");
                    tempList.add(placeholder);
                    temp++;

                }
            } else {
                tempList.add(list.get(i - temp));
            }
        }
        Log.i("TAG", "temp list before send : " + tempList.size());


        adapter = new StatusAdapter(DownloadsActivity.this, tempList, "SAVED");
        recyclerView.setLayoutManager(new GridLayoutManager(DownloadsActivity.this, 2));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        checkAdapterSize();

    }

    /**
     * The count includes the placeholder, so the grid stays visible whenever the list holds at
     * least one entry.
     */
    private void checkAdapterSize() {
        if (adapter.getItemCount() > 0) {
            not_found_layout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            not_found_layout.setVisibility(View.VISIBLE);
        }
    }
}
