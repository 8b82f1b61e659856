/*
 * Lists saved statuses for the business variant of the messaging app and shows them in a
 * two-column grid. The status folder is picked once in onCreate, and every onResume rebuilds the
 * list from it. Android 11 and later go through Common.fetchImagesBusiness; older versions read
 * the folder directly. When the device is online, an empty placeholder item is inserted at
 * position 1 before the list goes to a new StatusAdapter tagged "BUSINESS". checkAdapterSize then
 * chooses between the grid, the empty-state layout and the app-not-found message.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.MyWSD;
import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.adapters.StatusAdapter;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaModel;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class BusinessActivity extends AppCompatActivity {

    TextView appNotFound;
    private RecyclerView recyclerView;
    private StatusAdapter adapter;
    List<MediaModel> list;
    private List<MediaModel> tempList;
    private LinearLayout not_found_layout;
    /**
     * Status folder for this screen, set in onCreate and read by getList on each resume.
     */
    File path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business2);
        list = new ArrayList<>();

        // Below Android 11 the legacy folder is preferred, with the newer location as fallback;
        // from Android 11 on only the newer location is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            path = Common.whatsAppFolderStatus_B;

            if (!path.exists()) {
                path = Common.whatsAppFolderStatus_B11;
            }

        } else {
            path = Common.whatsAppFolderStatus_B11;
        }

        not_found_layout = findViewById(R.id.not_found);
        recyclerView = findViewById(R.id.recyclerView);
        appNotFound = findViewById(R.id.app_not_found);
    }


    @Override
    public void onResume() {
        super.onResume();
        getList();
    }

    /**
     * Runs on every resume, so statuses added or removed while the screen was hidden show up
     * again; a fresh adapter is built each time instead of updating the old one.
     */
    private void getList() {
        list.clear();
        if (Common.isRorAbove()) {
            if (path != null && path.exists()) {
                try {
                    // If this throws, the exception is only printed and list stays the emptied
                    // list, so the grid shows nothing.
                    list = Common.fetchImagesBusiness();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {

            if (path != null && path.exists() && path.listFiles() != null) {
                File[] files = path.listFiles();
                // Newest first, so the grid opens with the latest statuses.
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                for (File file : files) {
                    // Hidden dot-files and subfolders are skipped; only plain files become items.
                    if (!file.getName().startsWith(".") && !list.contains(file) && !file.isDirectory()) {
                        MediaModel status = new MediaModel();
                        status.setPath(file.getPath());
                        status.setSelected(false);
                        list.add(status);
                    }
                }
            }
        }


        tempList = new ArrayList<>();
        tempList.clear();
        // When online, an empty placeholder item is inserted at position 1
        int temp = 0;
        // The bound grows with temp, so inserting the placeholder still copies every real item.
        // Online with 3 items: i=0 gives item 0, i=1 gives the placeholder and temp becomes 1,
        // then i=2 and i=3 give items 1 and 2, for 4 entries in all. With 0 or 1 items, i never
        // reaches 1 and no placeholder is added.
        for (int i = 0; i < list.size() + temp; i++) {
            if (i == 1) {
                if (!Common.haveNetworkConnection(BusinessActivity.this)) {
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


        adapter = new StatusAdapter(BusinessActivity.this, tempList, "BUSINESS");
        recyclerView.setLayoutManager(new GridLayoutManager(BusinessActivity.this, 2));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        checkAdapterSize();
    }



    /**
     * When the app check fails, only the message is shown and the grid and empty-state layout keep
     * their current visibility.
     */
    private void checkAdapterSize() {

        if (Common.isAppInstalled(MyWSD.context, "com.whatsapp.w4b"))
        {
            appNotFound.setVisibility(View.GONE);

            if (adapter.getItemCount() > 0) {
                not_found_layout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                not_found_layout.setVisibility(View.VISIBLE);
            }

        }else{
            appNotFound.setVisibility(View.VISIBLE);
        }



    }

}
