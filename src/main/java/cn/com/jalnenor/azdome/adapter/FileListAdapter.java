/*
 * Shows a list of DashCamFileLocal entries as date header rows and file cells, and getItemViewType
 * picks the layout for each row. File cells load a thumbnail from the file path with Glide. They
 * show a video mark and an mm:ss length for .MP4, .MOV and .TS names, and show a check mark only
 * in select mode. Taps and long presses go to one FileItemListener with the adapter position and
 * the shared list, and setSelectMode rebinds every row so the marks update. All the getters return
 * the same list instance that was passed to the constructor.
 */
package cn.com.jalnenor.azdome.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.DashCamFileLocal;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Local album grid: date header rows and file cells (thumbnail, video mark with length, check mark
 * in select mode). A tap goes to onItemClick; a long press to every second-method variant.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<DashCamFileLocal> files;
    /**
     * When false, every row is drawn as a file cell, including entries flagged as headers.
     */
    private final boolean showHeaders;
    private FileItemListener listener;
    private boolean selectMode;

    public FileListAdapter(Activity activity, List<DashCamFileLocal> files, boolean showHeaders) {
        this.activity = activity;
        this.files = files;
        this.showHeaders = showHeaders;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a header and 1 is a file cell; onBindViewHolder calls this method again,
        // so both always agree.
        return showHeaders && files.get(position).isHeader() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Both layouts share one ViewHolder class; header rows inflate the title layout and file
        // cells the other one.
        View view = inflater.inflate(viewType == 0 ? R.layout.item_recycler_camera_title : R.layout.item_recycler_camera_title_, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DashCamFileLocal file = files.get(position);
        View item = holder.itemView;
        // Header rows get only the date text and no click handlers.
        if (getItemViewType(position) == 0) {
            ((TextView) item.findViewById(R.id.item_title_time)).setText(file.getDate());
            return;
        }
        ImageView thumbnail = item.findViewById(R.id.iv_item_image);
        Glide.with(activity)
                .load(file.getPath() == null ? null : new File(file.getPath()))
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(thumbnail);
        // Upper-casing with Locale.ROOT makes the extension test ignore case whatever the device
        // language, e.g. clip.mp4 counts as a video.
        String name = file.getFileName() == null ? "" : file.getFileName().toUpperCase(Locale.ROOT);
        boolean video = name.endsWith(".MP4") || name.endsWith(".MOV") || name.endsWith(".TS");
        item.findViewById(R.id.gallery_video).setVisibility(video ? View.VISIBLE : View.GONE);
        TextView length = item.findViewById(R.id.gallery_rep);
        length.setVisibility(video ? View.VISIBLE : View.GONE);
        // getVideoTime is shown as seconds: 125 gives 125/60 = 2 and 125%60 = 5, displayed as
        // 02:05. The text is set even when the view is hidden.
        length.setText(String.format(Locale.ROOT, "%02d:%02d", file.getVideoTime() / 60, file.getVideoTime() % 60));
        // These two views belong to the Hi camera grid, which inflates the same cell layout; this
        // adapter always hides them.
        item.findViewById(R.id.gallery_hi).setVisibility(View.GONE);
        item.findViewById(R.id.gallery_hi_live_time).setVisibility(View.GONE);
        ImageView check = item.findViewById(R.id.gallery_selected);
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The image is set even outside select mode, so the right state is already in place when
        // the marks appear.
        check.setImageResource(file.isSelected() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        item.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it stays right after inserts or removals
                // that did not rebind this row.
                listener.onItemClick(holder.getAdapterPosition(), files);
            }
        });
        item.setOnLongClickListener(v -> {
            if (listener != null) {
                // All four default methods get the same position in this order, so an
                // implementation that overrides more than one is called once for each.
                int pos = holder.getAdapterPosition();
                listener.onItemSelect(pos, files);
                listener.onItemCheck(pos, files);
                listener.onItemLongClick(pos, files);
                listener.onItemSelectToggle(pos, files);
            }
            // Returning true consumes the long press, so the click listener does not fire for the
            // same touch.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public void setOnItemListener(FileItemListener listener) {
        this.listener = listener;
    }

    public void setFileItemListener(FileItemListener listener) {
        setOnItemListener(listener);
    }

    public List<DashCamFileLocal> getData() {
        return files;
    }

    public List<DashCamFileLocal> getDataList() {
        return files;
    }

    public List<DashCamFileLocal> getFileList() {
        return files;
    }

    public List<DashCamFileLocal> getFiles() {
        return files;
    }

    public List<DashCamFileLocal> getItems() {
        return files;
    }

    /** Shows or hides the check marks on every cell. */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds every row, since the check mark visibility of every visible cell changes.
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        setSelectMode(editMode);
    }

    /**
     * The album tabs name their long-press method differently, so all four are defaults and a long
     * press calls each of them.
     */
    public interface FileItemListener {
        void onItemClick(int position, List<DashCamFileLocal> files);

        default void onItemSelect(int position, List<DashCamFileLocal> files) {
        }

        default void onItemCheck(int position, List<DashCamFileLocal> files) {
        }

        default void onItemLongClick(int position, List<DashCamFileLocal> files) {
        }

        default void onItemSelectToggle(int position, List<DashCamFileLocal> files) {
        }
    }
}
