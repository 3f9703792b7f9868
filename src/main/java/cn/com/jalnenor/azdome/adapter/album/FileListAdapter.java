/*
 * Shows the files on a Hi camera as date header rows, marked by isTime, and file cells. Each cell
 * has a thumbnail, a lens mark, a video mark and a live-time label. In edit mode it also shows a
 * check mark and an already-downloaded mark, found by checking the matching local file on disk.
 * The filter chooses photo or video treatment for every cell, and setEditMode rebinds all rows. A
 * tap passes the position, the shared list and the cell's thumbnail and check views to the
 * listener.
 */
package cn.com.jalnenor.azdome.adapter.album;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.library.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Grid of the files on a Hi camera: date header rows (isTime) and file cells with the thumbnail,
 * the lens mark, the video mark, and in edit mode the check mark and the "already downloaded"
 * mark. The filter "photo" lists photos; anything else lists videos.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final List<HiCameraDevice> devices;
    private final String filter;
    private OnItemClickListener listener;
    private boolean editMode;

    public FileListAdapter(Activity activity, List<HiCameraDevice> devices, String filter) {
        this.activity = activity;
        this.devices = devices;
        this.filter = filter;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are decided by isTime alone; onBindViewHolder repeats the same test.
        return devices.get(position).isTime() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType == 0 ? R.layout.item_recycler_camera_title : R.layout.item_recycler_camera_title_, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HiCameraDevice device = devices.get(position);
        View item = holder.itemView;
        if (device.isTime()) {
            ((TextView) item.findViewById(R.id.item_title_time)).setText(device.getStrNameTime());
            return;
        }
        // Any filter other than the PHOTO constant, null included, makes the cells treated as
        // videos.
        boolean photo = AppConstants.FileFilter.PHOTO.equals(filter);
        ImageView thumbnail = item.findViewById(R.id.iv_item_image);
        Glide.with(activity)
                .load(device.getStrUrlImg() != null ? device.getStrUrlImg() : device.getStrUrlPath())
                .apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_placeholder).error(R.mipmap.ic_placeholder))
                .into(thumbnail);
        ImageView video = item.findViewById(R.id.gallery_video);
        video.setVisibility(photo ? View.GONE : View.VISIBLE);
        ImageView lens = item.findViewById(R.id.gallery_hi);
        // Lens 0 or 1 shows the mark and any other value hides it; 1 picks ic_hifile_r and 0 picks
        // ic_hifile_f.
        lens.setVisibility(device.getLens() == 0 || device.getLens() == 1 ? View.VISIBLE : View.GONE);
        lens.setImageResource(device.getLens() == 1 ? R.mipmap.ic_hifile_r : R.mipmap.ic_hifile_f);
        TextView time = item.findViewById(R.id.gallery_hi_live_time);
        // Hidden when there is no live-time text.
        time.setVisibility(device.getStrLiveTime() == null ? View.GONE : View.VISIBLE);
        time.setText(device.getStrLiveTime());
        ImageView check = item.findViewById(R.id.gallery_selected);
        check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        check.setImageResource(device.getSelect() ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
        // Local path of the downloaded copy, e.g. a video named A.MP4 is looked for at
        // LocalFolders.ROOT + "Movie/A.MP4", and photos under "Photo/".
        String local = LocalFolders.ROOT + (photo ? "Photo/" : "Movie/") + device.getStrFileName();
        // The disk is checked on every bind; the mark shows only in edit mode and only when that
        // file exists.
        item.findViewById(R.id.gallery_rep).setVisibility(editMode && FileUtils.isFileExist(local) ? View.VISIBLE : View.GONE);
        item.setOnClickListener(v -> {
            if (listener != null) {
                // The cell's thumbnail and check views are passed too, so the listener can work on
                // them directly without waiting for a rebind.
                listener.onItemClick(holder.getAdapterPosition(), devices, thumbnail, check);
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<HiCameraDevice> getData() {
        return devices;
    }

    public List<HiCameraDevice> getDevices() {
        return devices;
    }

    /** Shows or hides the check and "already downloaded" marks on every cell. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row, since both the check mark and the download mark depend on editMode.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, List<?> data, ImageView image, ImageView check);
    }
}
