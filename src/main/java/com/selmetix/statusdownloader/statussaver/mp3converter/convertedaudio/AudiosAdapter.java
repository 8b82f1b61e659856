/*
 * Shows a list of audio files in a RecyclerView, one row per MediaInfo entry. Every position
 * reports the same content type, so each row is inflated from the audio item layout and bound to a
 * File built from the entry's path, showing its name and size in kilobytes. Each row's play button
 * passes its entry to Common.playAudio, and its options menu shares or deletes the file. A
 * successful delete also removes the entry from the stored list, which is the same list object the
 * caller passed in, and refreshes the whole list.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.convertedaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.adapters.OnItemClickListener;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;
import com.selmetix.statusdownloader.statussaver.mp3converter.utils.Common;

import java.io.File;
import java.util.List;

public class AudiosAdapter extends RecyclerView.Adapter {
    private static final int TYPE_CONTENT = 33;
    private static final String TAG = "AudiosAdapter";
    private static final int TYPE_FACEBOOK = 212;
    private OnItemClickListener itemClickListener;
    private List<MediaInfo> mediaInfoList;
    private Context context;
    private LinearLayout adView;
    private MediaPlayer mp;

    public AudiosAdapter(Context context, List<MediaInfo> mediaInfoList, OnItemClickListener itemClickListener) {
        this.context = context;

        this.mediaInfoList = mediaInfoList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_audio_item, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CONTENT) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            MediaInfo fileItem = mediaInfoList.get(position);
            // An entry with an empty path, such as the placeholder the converted-audio screen
            // inserts, gives an empty name and a size of 0 kb, since File.length returns 0 for a
            // missing file.
            File file = new File(fileItem.getPath());
            audioViewHolder.bindView(file);
        }
    }

    @Override
    public int getItemCount() {
        return mediaInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning one type for every position means onBindViewHolder binds every row and
        // onCreateViewHolder always builds an AudioViewHolder.
        return TYPE_CONTENT;
    }

    class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {
        private ImageView imageViewPlay, imageViewOptions;
        private TextView textViewDateCreated, textViewSize;


        AudioViewHolder(View itemView) {
            super(itemView);
            imageViewPlay = itemView.findViewById(R.id.imageViewPlay);
            imageViewOptions = itemView.findViewById(R.id.imageViewOptions);
            textViewDateCreated = itemView.findViewById(R.id.textViewDateCreated);
            textViewSize = itemView.findViewById(R.id.textViewSize);

            imageViewPlay.setOnClickListener(this);
            imageViewOptions.setOnClickListener(this);
        }

        public void bindView(File file) {
            textViewDateCreated.setText(file.getName());
            // Integer division truncates: a 2,560-byte file shows as 2 kb, and anything under
            // 1,024 bytes shows as 0 kb.
            textViewSize.setText("Size : " + file.length() / 1024 + " kb");

        }

        @Override
        public void onClick(View view) {
            // Both buttons share this handler; the clicked view's id picks the action.
            switch (view.getId()) {
                case R.id.imageViewPlay:
                    playAudio();
                    break;
                case R.id.imageViewOptions:
                    showPopup();
                    break;
            }
        }

        private void playAudio() {
            // getAdapterPosition reads the row's current position, so the entry still matches the
            // list after earlier rows were removed.
            Common.playAudio(itemView.getContext(), mediaInfoList.get(getAdapterPosition()));
        }


        private void showPopup() {
            // The menu is anchored to the options icon, and this holder receives its item clicks.
            PopupMenu popup = new PopupMenu(itemView.getContext(), imageViewOptions);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.audio_actions, popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_share:
                    String filepath = mediaInfoList.get(getAdapterPosition()).getPath();
                    String title = "Share Audio";
                    Common.shareAudioFile(itemView.getContext(), filepath, title);
                    break;

                case R.id.action_delete:
                    // The file is deleted on disk first; the list entry is removed only when
                    // Common.deleteFile reports success, so a failed delete keeps the row and
                    // shows a toast.
                    boolean flag = Common.deleteFile(mediaInfoList.get(getAdapterPosition()).getPath());
                    if (flag) {
                        mediaInfoList.remove(getAdapterPosition());
                        // This rebinds every row rather than animating only the removed one.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(itemView.getContext(), "Failed to delete file", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // The return value reports the event as not consumed in every case.
            return false;
        }
    }


}
