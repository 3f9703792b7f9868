/*
 * Lists, downloads and deletes the camera's movie files through a NovaFileModelC, for a view on
 * the dash DashCamContract. reloadFiles fetches the full list, keeps Movie paths outside a "\ro\"
 * folder and Video paths, sorts them and passes them to the view; showMovieList instead shows the
 * list stored on DashCamApplication. deleteFiles runs on a worker thread and removes adapter rows
 * as the camera accepts each delete. deleteFile sends a single delete through CamClient and only
 * logs the answer.
 */
package cn.com.jalnenor.azdome.presenter.dashcam;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.DashCamAdapter;
import cn.com.jalnenor.azdome.contract.cam.file.dash.DashCamContract;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileALLFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.DashCamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.SortClass;
import cn.com.jalnenor.azdome.model.nova.NovaFileModelC;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.rxbus.RxBus;
import cn.com.library.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class MovieFilePresenter extends DashCamContract.Presenter {

    //界面的文件list
    private List<DashCamFile> videoFiles;
    /**
     * Labels rows from Movie paths and is the type given to the download dialog.
     */
    private String fileType = "Movie";
    /**
     * Set when deleteFiles meets a selected row and reset at the start of each run. It picks which
     * UI calls follow the loop.
     */
    private boolean hasDeleted = false;
    /** Set when the camera rejects or fails a delete; the message after the loop then says so. */
    private boolean deleteFailed = false;

    @Override
    public Object createModel() {

        // Hands back the NovaFileModelC from newModel.
        return newModel();
    }

    public DashCamContract.Model newModel() {
        return NovaFileModelC.newInstance();
    }

    @NonNull
    public static MovieFilePresenter newInstance() {
        return new MovieFilePresenter();
    }


    @Override
    public void showMovieList() {
        // Shows the event list stored on DashCamApplication without sending any request.
        view.onFilesLoaded(DashCamApplication.eventFiles);
    }

    @Override
    public void reloadFiles(Context context) {
        // Each reload starts from a new list, so earlier results do not stay.
        videoFiles = new ArrayList<>();
        videoFiles.clear();
        this.subscriptions.add(model.requestFileList(1, 3015).subscribe(reply -> {
                    for (CamFileALLFileBean fileBean : reply.getALLFile()) {
                        DashCamFileBean fileTmp = fileBean.getFile();
                        // Movie is tested before Video, so a path containing both goes through the
                        // Movie branch. A "\ro\" Movie path such as "A:\Movie\RO\x.MP4" is dropped
                        // rather than labelled "Video". Photo and Emergency paths are skipped.
                        if (fileTmp.getFPATH().toLowerCase().contains("Movie".toLowerCase())) {
                            // Movie paths with a "\ro\" folder, in any case, are left out;
                            // RoFilePresenter lists them.
                            if (!fileTmp.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                                DashCamFile remoteFile = new DashCamFile(fileTmp.getName(), fileTmp.getFPATH(), Long.parseLong(fileTmp.getSIZE()),
                                        fileTmp.getTIME(), fileType, false);
                                videoFiles.add(remoteFile);
                            }
                        } else if (fileTmp.getFPATH().toLowerCase().contains("Video".toLowerCase())) {
                            // Video paths join the same list but carry the "Video" label instead
                            // of fileType.
                            DashCamFile remoteFile = new DashCamFile(fileTmp.getName(), fileTmp.getFPATH(), Long.parseLong(fileTmp.getSIZE()),
                                    fileTmp.getTIME(), "Video", false);
                            videoFiles.add(remoteFile);
                        }
                    }
                    //对文件进行排列
                    Collections.sort(videoFiles, new SortClass());
                    view.onFilesRefreshed(videoFiles);
                },
                throwable -> {
                    // A NullPointerException falls back to the stored event list. Other errors
                    // call onLoadFailed.
                    if (throwable instanceof NullPointerException) {
                        showMovieList();
                    } else if (videoFiles != null) {
                        view.onLoadFailed();
                    }
                }
        ));
    }

    //删除文件
    @Override
    public void deleteFile(String filePath) {
        // A new client is made per call. The command uses the same 1 and 4003 arguments as
        // deleteFiles, but the answer or error is only logged under "nq", and neither the adapter
        // nor the view changes.
        CamClient client = new CamClient();
        client.sendCmd(1, 4003, filePath, new ResultCallback<CamListCmdBean>() {
            @Override
            protected void onSuccess(CamListCmdBean reply) {
                LogUtil.log("nq", String.valueOf(reply));
            }

            @Override
            protected void onError(Throwable ex) {
                LogUtil.log("nq", String.valueOf(ex));
            }

        });
    }

    @Override
    public void downloadFiles(FragmentManager fm, DashCamAdapter adapter) {
        // Selected rows are collected last to first, so the dialog receives them in reverse
        // adapter order.
        List<DataFile> files = new ArrayList<>();
        //这里实现倒叙遍历
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            DashCamFile item = adapter.getFiles().get(i - 1);
            if (item.isSelected()) {
                // The check uses the local Movie folder for every row, Video-labelled ones
                // included.
                if (FileUtils.exists(LocalFolders.ROOT + "Movie/" + item.getName())) {
                    // 如果文件已存在就不重复下载了
                    continue;
                }
                files.add(new DataFile(item.getName(), item.getSize()));
            }
        }
        // When nothing is left to fetch, no dialog opens.
        if (files.size() < 1) {
            return;
        }
        Fragmentdialog_Downloading downloadingDialog = new Fragmentdialog_Downloading();
        // The dialog receives the rows with the "Movie" type. Success toasts success_saved, and
        // failure does nothing.
        downloadingDialog.setDownloadData(files, fileType);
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
    public void deleteFiles(DashCamAdapter adapter, Activity activity) {
        LoadingDialog.show(activity, activity.getResources().getString(R.string.dash_cam_del), false);
        // The loop runs off the UI thread so the 200 ms sleeps and the waits for the camera do not
        // block it. Each item is removed from the adapter only when the camera accepts the delete
        // (Status 0; a date row goes with any answer).
        new Thread(() -> {
            hasDeleted = false;
            deleteFailed = false;
            //这里实现倒叙遍历
            for (int i = adapter.getFiles().size(); i > 0; i--) {
                DashCamFile item = adapter.getFiles().get(i - 1);
                if (item.isSelected()) {
                    hasDeleted = true;
                    CountDownLatch answered = new CountDownLatch(1);
                    // The latch is released by doFinally after either callback, so the wait below
                    // ends whether the camera accepts, rejects or fails.
                    this.subscriptions.add(model.requestCmdList(1, 4003, item.getFilePath()).doFinally(answered::countDown).subscribe(reply -> {
                                        if (reply.getStatus() == 0 || item.isTitle()) {
                                            adapter.getFiles().remove(item);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            deleteFailed = true;
                                        }
                                    }
                                    , throwable -> {
                                        deleteFailed = true;
                                    }
                            )
                    );
                    // The row is unselected whatever the answer, so a rejected row stays listed
                    // but unmarked.
                    adapter.getFiles().get(i - 1).setSelected(false);
                    try {
                        // Waits 200 ms per selected row, then blocks until the camera has answered
                        // that row's command.
                        Thread.sleep(200L);
                        answered.await();
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace, and the loop continues without
                        // waiting for this row's answer.
                        e.printStackTrace();
                    }
                }
            }
            // Posted once the camera has answered every delete command.
            if (hasDeleted) {
                // Here the message is shown before hideProgress. Any single rejection or failure
                // switches it to dash_del_error, even if other rows were removed.
                activity.runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    RxBus.getDefault().post(10004, 996);
                    view.showMessage(activity.getResources().getString(deleteFailed ? R.string.dash_del_error : R.string.dash_del_success));
                    view.hideProgress();
                });
            } else {
                // With nothing selected, only the loading dialog is dismissed.
                activity.runOnUiThread(() -> LoadingDialog.dismiss());
            }
        }).start();
    }

    @Override
    public void onDestroy() {
    }

}
