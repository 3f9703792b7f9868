/*
 * Reuses the DashCamFileAdapter grid for emergency files; the only change is localFolder, which
 * points at the Ro subfolder of LocalFolders.ROOT for the already-downloaded lookup.
 */
package cn.com.jalnenor.azdome.adapter.cam;

import android.app.Activity;

import cn.com.jalnenor.azdome.adapter.DashCamFileAdapter;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;

import java.util.List;

/**
 * Emergency (Ro) files of a Nova camera: the dash cam file grid, with the "already downloaded"
 * mark looked up in the local Ro folder.
 */
public class RoFileAdapter extends DashCamFileAdapter {

    public RoFileAdapter(Activity activity, List<DashCamFile> files) {
        super(activity, files);
        // Assigned after super() returns, so code in the base constructor still sees the earlier
        // value.
        localFolder = LocalFolders.ROOT + "Ro/";
    }

    /**
     * Declares nothing; gives callers a listener type named for this adapter.
     */
    public interface OnRoItemClickListener extends OnDashCamItemClickListener {
    }
}
