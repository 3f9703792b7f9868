/*
 * Shows a grid of MstarCameraDevice entries. Each row has a thumbnail loaded from the entry's
 * local path, its file time, and a video badge decided by the adapter's filter string; in
 * selection mode a checkbox and rep mark are added. The rep mark is set through
 * updateFileVisibility, which runs on ThreadUtils and picks the local folder from the hosting
 * MstarCameraPhotosActivity's fragment tag. That method acts on currentViewHolder, which
 * onBindViewHolder sets to the holder being bound before filling it. Clicks hand the position, the
 * whole device list and the row's image views to the registered listener.
 */
package cn.com.jalnenor.azdome.adapter.mstar;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.activity.cam.mstar.MstarCameraPhotosActivity;
import cn.com.library.util.FileUtils;
import cn.com.library.util.ThreadUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MstarPhotoAdapter extends RecyclerView.Adapter{

    /**
     * Must be a MstarCameraPhotosActivity, because updateFileVisibility casts it to read the
     * fragment tag.
     */
    private Activity activity;
    private List<MstarCameraDevice> devices;
    private OnPhotoClickListener itemClickListener;
    private View currentItemView;
    private boolean showCheckBoxes;
    /**
     * The holder most recently passed to onBindViewHolder. updateFileVisibility reads it when its
     * task runs.
     */
    private PhotoViewHolder currentViewHolder;
    /**
     * Matched against AppConstants.FileFilter values. A filter containing VIDEO or EMERGENCY
     * badges every row as a video, regardless of the file name.
     */
    private String filter;

    public MstarPhotoAdapter(Activity activity, List<MstarCameraDevice> devices, String filter) {
        this.activity = activity;
        this.devices = devices;
        this.filter = filter;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so the same layout serves every row.
        return new PhotoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recycler_camera_title_, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // Stored before anything else so that the updateFileVisibility call further down targets
        // this holder.
        setCurrentViewHolder(viewHolder);
        MstarCameraDevice mstarCameraDevice = devices.get(position);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .priority(Priority.HIGH);
        // The application context ties the request to the app's lifecycle rather than this
        // Activity's. The source is a file Uri built from getStrLocalPath.
        Glide.with(activity.getApplicationContext())
                .load(Uri.fromFile(new File(mstarCameraDevice.getStrLocalPath())))
                .apply(options)
                .thumbnail(0.1f)
                .into(viewHolder.thumbnail);

        //Video Type
        viewHolder.videoIcon.setVisibility((filter.contains(AppConstants.FileFilter.VIDEO) || filter.contains(AppConstants.FileFilter.EMERGENCY)) ? View.VISIBLE : View.INVISIBLE);
        //Add time
        viewHolder.timeText.setText(mstarCameraDevice.getStrFileTime());
        viewHolder.timeText.setVisibility(View.VISIBLE);
        //Show checkboxes icon
        if (!showCheckBoxes) {
            // Both marks are hidden explicitly, because a recycled row may have shown them in
            // selection mode.
            viewHolder.selectedIcon.setVisibility(View.GONE);
            viewHolder.repIcon.setVisibility(View.GONE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            // getSelect is read only at bind time, so after toggling it the caller must notify the
            // row.
            viewHolder.selectedIcon.setImageResource(mstarCameraDevice.getSelect() ?
                    R.mipmap.ic_checked : R.mipmap.ic_uncheck);
            //Update rep icon
            updateFileVisibility(mstarCameraDevice.getStrFileName(), false);
        }
        //Item listener
        viewHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(viewHolder.getAdapterPosition(), devices, viewHolder.thumbnail, viewHolder.videoIcon));
    }

    /**
     * Looks up the same ids as DashCamFileAdapter's file rows, plus the time text. It has no hi
     * mark.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView videoIcon;
        ImageView selectedIcon;
        TextView repIcon;
        TextView timeText;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            // Records the most recently created item view on the adapter.
            currentItemView = itemView;
            thumbnail = itemView.findViewById(R.id.iv_item_image);
            videoIcon = itemView.findViewById(R.id.gallery_video);
            selectedIcon = itemView.findViewById(R.id.gallery_selected);
            repIcon = itemView.findViewById(R.id.gallery_rep);
            timeText = itemView.findViewById(R.id.gallery_hi_live_time);
        }
    }

    public interface OnPhotoClickListener {
        void onItemClick(int position, List<?> datas , ImageView image, ImageView video);
    }

    /**
     * Creates an empty list when none is held, so callers never get null. The returned list is the
     * adapter's own.
     */
    public List<MstarCameraDevice> getDevices() {
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        }
        return this.devices;
    }

    public void setOnItemClickListener(OnPhotoClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowCheckBoxes(Boolean show) {
        // Assigning the Boolean unboxes it, so passing null throws NullPointerException. All rows
        // are then rebound.
        showCheckBoxes = show;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Builds the path as LocalFolders.ROOT + folder + fileName, where the folder depends on the
     * fragment tag: Photo/ for CameraFragment, Movie/ for VideoFragment, Ro/ for
     * EmergencyFragment. Passing true also rebinds every row after the check. onBindViewHolder
     * passes false so that a bind does not start another full rebind.
     */
    public void updateFileVisibility(String fileName, boolean isUIThread) {
        ThreadUtils.execute(()->{
            //Show the rep icon when the file already exists locally
            String fragment = ((MstarCameraPhotosActivity) activity).getFragmentTag();
            // A switch on a String throws NullPointerException if getFragmentTag returns null. Any
            // tag not listed here leaves the mark as it was.
            switch (fragment) {
                case "CameraFragment":
                    // For "X.JPG" under CameraFragment, the mark shows only if LocalFolders.ROOT +
                    // "Photo/X.JPG" exists.
                    getCurrentViewHolder().repIcon.setVisibility(FileUtils.isFileExist(LocalFolders.ROOT + "Photo/" + fileName) ? View.VISIBLE : View.GONE);
                    break;
                case "VideoFragment":
                    getCurrentViewHolder().repIcon.setVisibility(FileUtils.isFileExist(LocalFolders.ROOT + "Movie/" + fileName) ? View.VISIBLE : View.GONE);
                    break;
                case "EmergencyFragment":
                    getCurrentViewHolder().repIcon.setVisibility(FileUtils.isFileExist(LocalFolders.ROOT + "Ro/" + fileName) ? View.VISIBLE : View.GONE);
                    break;
            }
            if (isUIThread) {
                notifyDataSetChanged();
            }
        });
    }

    private PhotoViewHolder getCurrentViewHolder() {
        return currentViewHolder;
    }

    private void setCurrentViewHolder(PhotoViewHolder currentViewHolder) {
        this.currentViewHolder = currentViewHolder;
    }
}
