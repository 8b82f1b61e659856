/*
 * Binds a list of status files to a RecyclerView grid. getItemViewType splits the items into
 * banner cells and image cells, onCreateViewHolder builds the matching holder, onBindViewHolder
 * loads thumbnails with Glide, and each image cell's click handler builds the intent for the next
 * screen. The adapter keeps the list it is given rather than a copy, so the list's order and
 * contents at click time decide which file a tap opens.
 */
package com.selmetix.statusdownloader.statussaver.mp3converter.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmetix.statusdownloader.statussaver.mp3converter.R;
import com.selmetix.statusdownloader.statussaver.mp3converter.activities.ConvertAudioActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.activities.ImagePreviewActivity;
import com.selmetix.statusdownloader.statussaver.mp3converter.ads.AdmobBanner;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaInfo;
import com.selmetix.statusdownloader.statussaver.mp3converter.model.MediaModel;

import java.io.File;
import java.util.List;

/**
 * An item whose path is empty is the ad slot and shows a banner; every other item shows its
 * file. Images open the preview, videos (.mp4) the mp3 converter.
 */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_AD = 1;
    private Context context;
    private List<MediaModel> list;
    /**
     * Screen tag; only the exact value "BUSINESS" marks a preview as coming from the Business
     * grid.
     */
    private String type;

    public StatusAdapter(Context context, List<MediaModel> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getPath().isEmpty() ? TYPE_AD : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            // The banner measures the screen through the activity, so it gets the adapter's context.
            return new RecyclerView.ViewHolder(new AdmobBanner(context)) {
            };
        }
        // Inflated from the parent's context, while Glide and the intents use the adapter's stored
        // context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_status, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StatusViewHolder) {
            StatusViewHolder statusHolder = (StatusViewHolder) holder;
            // Ad holders fail this check and are left as they were built. Image cells reload from
            // the path on every bind because holders are recycled between positions.
            Glide.with(context).load(list.get(position).getPath()).into(statusHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        StatusViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, not captured at bind, so a holder that is reused
            // for another item opens that item.
            String path = list.get(getAdapterPosition()).getPath();
            Intent intent;
            // Only a lowercase .mp4 suffix counts as video; any other path, for example "clip.MP4"
            // or "a.gif", goes to the image preview.
            if (path.endsWith(".mp4")) {
                intent = new Intent(context, ConvertAudioActivity.class);
                intent.putExtra("fileUri", path);
            } else {
                intent = new Intent(context, ImagePreviewActivity.class);
                // The details field is left empty, and the name is the last path segment:
                // "/x/Statuses/a.jpg" gives "a.jpg".
                intent.putExtra("EXTRA_MEDIA_INFO", new MediaInfo(new File(path).getName(), "", path));
                // True only when the adapter was built with type "BUSINESS"; the grid test shows
                // this flag as its "+" mark.
                intent.putExtra("KEY_STATUS_DOWNLOADER", type.equals("BUSINESS"));
            }
            context.startActivity(intent);
        }
    }
}
