/*
 * Lists and downloads the camera's Ro and Emergency files through a NovaFileModelB. refreshFiles
 * fetches the full file list, keeps paths with a "\ro\" folder or containing "Emergency", sorts
 * them and passes them to the view. showRoFiles shows the parking list stored on
 * DashCamApplication without a request, and it is also the fallback when the fetch fails with a
 * NullPointerException. downloadFiles queues selected rows not yet in the local Ro folder into a
 * download dialog.
 */
package cn.com.jalnenor.azdome.presenter.dashcam;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.cam.RoFileAdapter;
import cn.com.jalnenor.azdome.contract.cam.file.dashcam.RoFileContract;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileALLFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.DashCamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.SortClass;
import cn.com.jalnenor.azdome.model.nova.NovaFileModelB;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoFilePresenter extends RoFileContract.RoFileContractPresenter {

    /**
     * Replaced by refreshFiles on each call and handed to the view after sorting.
     */
    private List<DashCamFile> roFiles;

    @Override
    public Object createModel() {

        // Hands back the NovaFileModelB from newModel.
        return newModel();
    }

    public RoFileContract.Model newModel() {
        return NovaFileModelB.newInstance();
    }

    @NonNull
    public static RoFilePresenter newInstance() {
        return new RoFilePresenter();
    }


    @Override
    public void showRoFiles() {
        // Reads the static parking list on DashCamApplication, so it shows whatever was last
        // stored there.
        view.onFilesLoaded(DashCamApplication.parkingFiles);
    }


    @Override
    public void refreshFiles(Context context) {
        // Each refresh starts from a new list, so rows from an earlier refresh do not remain.
        roFiles = new ArrayList<>();
        roFiles.clear();
        this.subscriptions.add(model.requestFileList(1, 3015).subscribe(reply -> {
                    for (CamFileALLFileBean fileBean : reply.getALLFile()) {
                        DashCamFileBean fileTmp = fileBean.getFile();
                        // Unlike DashCamFilePresenter, a "\ro\" folder is matched on any path,
                        // not only Movie paths, and is tested before "Emergency". An Emergency
                        // path with a "\ro\" folder is labelled "Ro".
                        if (fileTmp.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                            DashCamFile remoteFile = new DashCamFile(fileTmp.getName(), fileTmp.getFPATH(), Long.parseLong(fileTmp.getSIZE()),
                                    fileTmp.getTIME(), "Ro", false);

                            roFiles.add(remoteFile);
                        } else if (fileTmp.getFPATH().toLowerCase().contains("Emergency".toLowerCase())) {
                            DashCamFile remoteFile = new DashCamFile(fileTmp.getName(), fileTmp.getFPATH(), Long.parseLong(fileTmp.getSIZE()),
                                    fileTmp.getTIME(), "Emergency", false);
                            roFiles.add(remoteFile);
                        }
                    }
                    //对文件进行排列
                    Collections.sort(roFiles, new SortClass());
                    view.onFilesRefreshed(roFiles);
                },
                throwable -> {
                    // A NullPointerException falls back to the stored parking list. Other errors
                    // are logged under "ltnq" and reported through onLoadError.
                    if (throwable instanceof NullPointerException) {
                        showRoFiles();
                    } else {
                        LogUtil.log("ltnq", String.valueOf(throwable));
                        view.onLoadError();
                    }
                }
        ));
    }


    @Override
    public void onMessage(String message) {

    }

    @Override
    public void downloadFiles(FragmentManager fm, RoFileAdapter adapter) {
        // Selected rows are collected last to first, giving the dialog reverse adapter order. For
        // example, rows [a, b] both selected give [b, a].
        List<DataFile> files = new ArrayList<>();
        //这里实现倒叙遍历
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            DashCamFile item = adapter.getFiles().get(i - 1);
            if (item.isSelected()) {
                // The check uses the local Ro folder for every row, Emergency-labelled ones
                // included.
                if (FileUtils.exists(LocalFolders.ROOT + "Ro/" + item.getName())) {
                    // 如果文件已存在就不重复下载了
                    continue;
                }
                files.add(new DataFile(item.getName(), item.getSize()));
            }
        }
        // When every selected row is already saved, or none is selected, no dialog opens.
        if (files.size() < 1) {
            return;
        }
        Fragmentdialog_Downloading downloadingDialog = new Fragmentdialog_Downloading();
        // The dialog receives the rows with the "Ro" type. Success toasts success_saved, and
        // failure does nothing.
        downloadingDialog.setDownloadData(files, "Ro");
        downloadingDialog.setDownloadListener(new Fragmentdialog_Downloading.DownloadListener() {
            @Override
            public void onSuccess() {
                ToastUtil.show(R.string.success_saved);
            }

            @Override
            public void onFailure() {
            }
        });
        downloadingDialog.show(fm, "dialog");
    }


    @Override
    public void onDestroy() {
    }
}
