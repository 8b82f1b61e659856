/*
 * Lists the converted MP3 files found in the app's audio folder. onCreate sets the layout, then
 * init scans Common.audioFolder for non-empty files ending in .mp3 and copies them into tempList
 * with an empty placeholder entry inserted at index 2. It then hands tempList to an AudiosAdapter.
 * The not-found layout is shown when the scan found no files and hidden otherwise. tempList must
 * be created before init runs, since init clears and fills it.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.adapters.OnItemClickListener;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConvertedAudioActivity extends AppCompatActivity implements OnItemClickListener {
    public static final String TAG = "ImageListFragment";
    private RecyclerView recyclerViewAudios;
    private List<MediaInfo> mediaInfoList;
    private List<MediaInfo> tempList;
    private RelativeLayout notFoundLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_converted_audio);
        tempList = new ArrayList<>();
        init();
        if (mediaInfoList.size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }

    }

    private void init() {
        notFoundLayout = findViewById(R.id.not_found_layout);
        mediaInfoList = new ArrayList<>();
        try {
            // If listFiles returns null, as it does when the folder is not a directory, the loop
            // throws and the catch leaves the list empty, which shows the not-found layout; any
            // other exception keeps the files found so far.
            for (File file : Common.audioFolder.listFiles()) {
                if (file.length() > 0 && file.getName().endsWith(".mp3")) {
                    mediaInfoList.add(new MediaInfo(file.getName(), "", file.getPath()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int adsPosition = 0;
        int size = mediaInfoList.size();
        tempList.clear();
        // The bound grows by one when the placeholder is added, so every file is still copied:
        // with 3 files i runs 0 to 3, giving file0, file1, placeholder, file2. With 2 or fewer
        // files, i never reaches 2 and no placeholder is added.
        for (int i = 0; i < size + adsPosition; i++) {
            if (i == 2) {
                // empty placeholder entry at position 2
                tempList.add(new MediaInfo("", "", ""));
                adsPosition++;
            } else {
                // Subtracting adsPosition maps positions after the placeholder back to the right
                // file index, e.g. i = 3 reads file 2.
                tempList.add(mediaInfoList.get(i - adsPosition));
            }
        }
        recyclerViewAudios = findViewById(R.id.recyclerViewAudios);
        recyclerViewAudios.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        setupRecyclerViewAudios();
    }


    private void setupRecyclerViewAudios() {
        if (tempList == null) return;
        AudiosAdapter audiosAdapter = new AudiosAdapter(this, tempList, this);
        recyclerViewAudios.setItemAnimator(new DefaultItemAnimator());
        recyclerViewAudios.setAdapter(audiosAdapter);
        recyclerViewAudios.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onItemClick(MediaInfo info) {

    }
}
