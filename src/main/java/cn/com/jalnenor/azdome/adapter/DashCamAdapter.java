/*
 * Reuses the DashCamFileAdapter grid for recorded videos by pointing its localFolder at the Movie
 * subfolder of LocalFolders.ROOT. The other methods give the base adapter's listener, file list
 * and check-box calls the names its callers use.
 */
package cn.com.jalnenor.azdome.adapter;

import android.app.Activity;

import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;

import java.util.List;

/**
 * Video files of a Nova camera: the dash cam file grid, with the "already downloaded" mark looked
 * up in the local Movie folder.
 */
public class DashCamAdapter extends DashCamFileAdapter {

    public DashCamAdapter(Activity activity, List<DashCamFile> files) {
        super(activity, files);
        // Assigned after super() returns, so code in the base constructor still sees the earlier
        // value of localFolder.
        localFolder = LocalFolders.ROOT + "Movie/";
    }

    public void setListener(DashCamAdapterListener listener) {
        setOnItemClickListener(listener);
    }

    public List<DashCamFile> getData() {
        return getFiles();
    }

    public void setEditMode(boolean editMode) {
        setShowCheckBoxes(editMode);
    }

    /**
     * Declares nothing; gives callers a listener type named for this adapter that still fits
     * OnDashCamItemClickListener.
     */
    public interface DashCamAdapterListener extends OnDashCamItemClickListener {
    }
}
