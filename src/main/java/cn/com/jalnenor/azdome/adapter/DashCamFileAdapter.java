/*
 * Binds a mixed list of DashCamFile entries into a RecyclerView: entries flagged as titles become
 * date header rows, and the rest become file rows with a thumbnail, video badge, hi mark,
 * selection checkbox and rep mark. getItemViewType and onCreateViewHolder agree on type 0 for
 * titles and 1 for files, and onBindViewHolder then fills only the views that the matching holder
 * looked up. A file row's thumbnail comes from a cached file under FileUtils.THUMBNAIL_PATH when
 * one exists; otherwise a ThumbnailTask is started with the file's URL. A click hands the whole
 * list and the row's image views to the registered listener.
 */
package cn.com.jalnenor.azdome.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.ThumbnailTask;
import cn.com.library.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DashCamFileAdapter extends RecyclerView.Adapter<DashCamFileAdapter.DashCamViewHolder> {

    private Context context;
    /**
     * File rows call this on click, so it must be set before a file row can be tapped. The
     * position passed is getAdapterPosition read at click time, so it follows later inserts and
     * removals.
     */
    private OnDashCamItemClickListener itemClickListener;
    /**
     * Selection mode flag. When false, the checkbox and rep mark are hidden on every file row; it
     * changes only through setShowCheckBoxes, which rebinds all rows.
     */
    private boolean showCheckBoxes;
    /**
     * The caller's own list, not a copy. Adapter positions index into it directly, and the same
     * object is handed to the click listener.
     */
    private List<DashCamFile> files;
    /** Local folder checked for the "already downloaded" mark; subclasses list other folders. */
    protected String localFolder = LocalFolders.ROOT + "Photo/";

    public DashCamFileAdapter(Context context, List<DashCamFile> files) {
        if (this.files != null) {
            this.files.clear();
        }
        this.context = context;
        this.files = files;
    }

    @Override
    public DashCamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        DashCamViewHolder viewHolder = null;
        // viewType comes from getItemViewType: 0 for title entries and 1 for files. Any other
        // value would leave the holder null.
        switch (viewType) {
            case 0: // title row
                viewHolder = new DashCamTitleViewHolder(inflater.inflate(R.layout.item_recycler_camera_title, parent, false));
                break;
            case 1: // file row
                // The file layout supplies every id that DashCamPhotoViewHolder looks up. Title
                // holders only set titleText, so their other view fields stay null.
                viewHolder = new DashCamPhotoViewHolder(inflater.inflate(R.layout.item_recycler_camera_title_, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DashCamViewHolder holder, int position) {
        final DashCamFile dashCamFile = files.get(position);
        // Only file rows touch the image and mark views, because those fields are null on title
        // holders. The video badge uses INVISIBLE rather than GONE, so the row keeps its layout
        // when there is no badge.
        if (!files.get(position).isTitle()) {
            //Video Type
            holder.videoIcon.setVisibility(!dashCamFile.getFileName().contains(".MOV") && !dashCamFile.getFileName().contains(".MP4")
                    && !dashCamFile.getFileName().contains(".mp4") ? View.INVISIBLE : View.VISIBLE);
            // The cache key is the file name alone. For "X.JPG" Glide loads THUMBNAIL_PATH +
            // "/X.JPG" if that file exists; otherwise ThumbnailTask receives the remote URL and
            // "X.JPG".
            if (holder.thumbnail != null) {
                File file = new File(FileUtils.THUMBNAIL_PATH + "/" + dashCamFile.getFileName());
                if (!file.exists()) {
                    new ThumbnailTask(holder.thumbnail).execute(dashCamFile.getUrl(), dashCamFile.getFileName());
                } else {
                    // DiskCacheStrategy.ALL lets Glide keep its own copies of the cached file.
                    // thumbnail(0.2f) first shows a version at one fifth of the size while the
                    // full image loads.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.ic_placeholder)
                            .error(R.mipmap.ic_placeholder)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.HIGH);
                    Glide.with(context)
                            .load(FileUtils.THUMBNAIL_PATH + "/" + dashCamFile.getFileName())
                            .apply(options)
                            .thumbnail(0.2f)
                            .into(holder.thumbnail);
                }
            }

            // Names containing A or B before .JPG/.MP4 get the hi mark with different images. For
            // other names it is hidden, as a recycled row may still show it.
            if (dashCamFile.getFileName().contains("A.JPG") || dashCamFile.getFileName().contains("A.MP4")) {
                holder.hiIcon.setVisibility(View.VISIBLE);
                holder.hiIcon.setImageResource(R.mipmap.ic_hifile_f);
            } else if (dashCamFile.getFileName().contains("B.JPG") || dashCamFile.getFileName().contains("B.MP4")) {
                holder.hiIcon.setVisibility(View.VISIBLE);
                holder.hiIcon.setImageResource(R.mipmap.ic_hifile_r);
            } else {
                holder.hiIcon.setVisibility(View.GONE);
            }

            //Show checkboxes and rep mark
            if (!showCheckBoxes) {
                // Both marks are hidden explicitly, because a recycled row may have shown them in
                // selection mode.
                holder.selectedIcon.setVisibility(View.GONE);
                holder.repText.setVisibility(View.GONE);
            } else {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                // isSelected is read only at bind time, so after toggling it the caller must
                // notify the row for the icon to change.
                holder.selectedIcon.setImageResource(dashCamFile.isSelected() ?
                        R.mipmap.ic_checked : R.mipmap.ic_uncheck);
                //Check whether the file already exists locally
                holder.repText.setVisibility(FileUtils.isFileExist(localFolder + dashCamFile.getFileName()) ? View.VISIBLE : View.GONE);
            }
            //Item listener
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition(), files, holder.thumbnail, holder.videoIcon));
        } else {
            // Header rows show the title entry's getTime() text.
            holder.titleText.setText(files.get(position).getTime());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DashCamViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are not handled separately; both cases do a full bind
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same numbering that onCreateViewHolder switches on.
        if (files.get(position).isTitle()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * One shared holder type lets a single adapter bind both row kinds. Each subclass fills only
     * the fields its own layout has.
     */
    public class DashCamViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView thumbnail;
        ImageView videoIcon;
        ImageView selectedIcon;
        ImageView hiIcon;
        public TextView repText;

        DashCamViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class DashCamTitleViewHolder extends DashCamViewHolder {

        DashCamTitleViewHolder(@NonNull View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.item_title_time);
        }
    }

    public class DashCamPhotoViewHolder extends DashCamViewHolder {

        DashCamPhotoViewHolder(@NonNull View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.iv_item_image);
            videoIcon = itemView.findViewById(R.id.gallery_video);
            selectedIcon = itemView.findViewById(R.id.gallery_selected);
            repText = itemView.findViewById(R.id.gallery_rep);
            hiIcon = itemView.findViewById(R.id.gallery_hi);
        }
    }

    public interface OnDashCamItemClickListener {
        /**
         * Receives the click-time position, the adapter's whole list, and the row's thumbnail and
         * video views.
         */
        void onItemClick(int position, List<?> datas , ImageView image, ImageView video);
    }

    /**
     * Creates an empty list when none is held, so callers never get null. The returned list is the
     * adapter's own, so changing it needs a notify call.
     */
    public List<DashCamFile> getFiles() {
        if (this.files == null) {
            this.files = new ArrayList<>();
        }
        return this.files;
    }

    public void setOnItemClickListener(OnDashCamItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowCheckBoxes(Boolean show) {
        // Assigning the Boolean unboxes it, so passing null throws NullPointerException. The
        // notify call rebinds every row to show or hide the marks.
        showCheckBoxes = show;
        notifyDataSetChanged();
    }
}
