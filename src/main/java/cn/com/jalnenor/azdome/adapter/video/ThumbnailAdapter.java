/*
 * Builds a strip of video frames one bitmap at a time: addThumbnail appends a frame and notifies a
 * single insertion. Each cell is a center-cropped ImageView one tenth of
 * VideoExporter.THUMB_STRIP_WIDTH_DEFAULT wide and as tall as the strip. getCount and getItemCount
 * report the same size.
 */
package cn.com.jalnenor.azdome.adapter.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jalnenor.azdome.util.video.VideoExporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of video frames for the trim screen; ten frames fill the strip width.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Owned by the adapter; bitmaps are only appended here, never removed.
     */
    private final List<Bitmap> thumbnails = new ArrayList<>();

    public ThumbnailAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Integer division, so a width of 1005 would give 100-pixel cells and ten of them would
        // fall 5 pixels short of the full width.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(VideoExporter.THUMB_STRIP_WIDTH_DEFAULT / 10, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(imageView) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(thumbnails.get(position));
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public int getCount() {
        return thumbnails.size();
    }

    public void addThumbnail(Bitmap bitmap) {
        thumbnails.add(bitmap);
        // Index of the new last element, so only that cell is laid out and bound.
        notifyItemInserted(thumbnails.size() - 1);
    }
}
