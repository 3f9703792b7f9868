/*
 * Fetches the camera's full file list through the model and sorts each entry by its path into
 * photo, movie and Ro/Emergency lists. Each list is sorted with one shared SortClass and stored on
 * the DashCamApplication before showFileList hands the view its stored photo list. loadFiles sets
 * app and makes fresh lists; reloadFiles, its one retry after a timeout, adds to those same lists,
 * so loadFiles must run first. refreshFiles rebuilds only the photo list and passes it straight to
 * the view. downloadFiles and deleteFiles both walk the adapter's rows from last to first and act
 * only on selected ones. Deletes run on a worker thread that sends one command per row and waits
 * for each answer.
 */
package cn.com.jalnenor.azdome.presenter.dashcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.DashCamFileAdapter;
import cn.com.jalnenor.azdome.contract.cam.file.dashcam.DashCamContract;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamFileALLFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.DashCamFileBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.SortClass;
import cn.com.jalnenor.azdome.model.nova.NovaFileModel;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.library.util.FileUtils;
import cn.com.library.util.ToastUtil;
import cn.com.library.rxbus.RxBus;
import cn.com.library.widgets.LoadingDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DashCamFilePresenter extends DashCamContract.DashCamContractPresenter {
    //界面的文件list
    private List<DashCamFile> photoFiles;
    /**
     * Holds Movie paths outside a "\ro\" folder, labelled "Movie", and Video paths, labelled
     * "Video".
     */
    private List<DashCamFile> movieFiles;
    /**
     * Holds Movie paths inside a "\ro\" folder, labelled "Ro", and Emergency paths, labelled
     * "Emergency".
     */
    private List<DashCamFile> roFiles;
    /**
     * Set by loadFiles. The callbacks of both loadFiles and reloadFiles store the sorted lists on
     * it, so reloadFiles relies on loadFiles having run.
     */
    private DashCamApplication app;
    /**
     * Set when a selected item is met during a delete, and cleared as each delete starts. It picks
     * which UI calls are posted after the loop.
     */
    private boolean hasDeleted = false;
    /** Set when the camera rejects or fails a delete; the message after the loop then says so. */
    private boolean deleteFailed = false;
    /**
     * One comparator instance is reused for every sort in this presenter.
     */
    private SortClass sorter = new SortClass();

    @Override
    public Object createModel() {
        // Gives the NovaFileModel from newModel as this presenter's model.
        return newModel();
    }

    public static DashCamFilePresenter newInstance() {
        return new DashCamFilePresenter();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadFiles(Context context) {
        app = (DashCamApplication) context.getApplicationContext();
        // Each load starts from new list objects, so rows from an earlier load do not carry over.
        // The callback below fills these fields as they stand when the reply arrives.
        photoFiles = new ArrayList<>();
        movieFiles = new ArrayList<>();
        roFiles = new ArrayList<>();
        photoFiles.clear();
        movieFiles.clear();
        roFiles.clear();
        // Lowercased FPATH tests run in the order Photo, Movie, Video, Emergency, and the first
        // match wins. A path that matches none of them is dropped. For example,
        // "A:\CARDV\PHOTO\x.JPG" contains "photo" and becomes a "Photo" row.
        this.subscriptions.add(model.requestFileList(1, 3015).subscribe(reply -> {
                    for (CamFileALLFileBean fileBean : reply.getALLFile()) {
                        DashCamFileBean file = fileBean.getFile();
                        // Because Photo is tested first, a path containing both "photo" and
                        // "movie" is listed as a photo.
                        if (file.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                            DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(),
                                    Long.parseLong(file.getSIZE()), file.getTIME(), "Photo", false);
                            photoFiles.add(remoteFile);
                        } else if (file.getFPATH().toLowerCase().contains("Movie".toLowerCase())) {
                            // "Ro" is matched as a "\ro\" folder in a Movie path.
                            // "A:\...\Movie\RO\a.MP4" lowercases to contain both "movie" and
                            // "\ro\", so it goes to roFiles; ".../Movie/FRONT/a.MP4" does not.
                            if (!file.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                                DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(), Long.parseLong(file.getSIZE()),
                                        file.getTIME(), "Movie", false);
                                movieFiles.add(remoteFile);
                            } else {
                                DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(), Long.parseLong(file.getSIZE()),
                                        file.getTIME(), "Ro", false);
                                roFiles.add(remoteFile);
                            }
                        } else if (file.getFPATH().toLowerCase().contains("Video".toLowerCase())) {
                            // Video paths share movieFiles with Movie paths but keep their own
                            // "Video" label.
                            DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(),
                                    Long.parseLong(file.getSIZE()), file.getTIME(), "Video", false);
                            movieFiles.add(remoteFile);
                        } else if (file.getFPATH().toLowerCase().contains("Emergency".toLowerCase())) {
                            // Emergency paths share roFiles with the "\ro\" Movie paths.
                            DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(), Long.parseLong(file.getSIZE()),
                                    file.getTIME(), "Emergency", false);
                            roFiles.add(remoteFile);
                        }
                    }
                    //对文件进行排列
                    Collections.sort(photoFiles, sorter);
                    Collections.sort(movieFiles, sorter);
                    Collections.sort(roFiles, sorter);
                    // The three sorted lists are handed to the application as its remote, event
                    // and parking files.
                    app.setRemoteFiles(photoFiles);
                    app.setEventFiles(movieFiles);
                    app.setParkingFiles(roFiles);
                    // Shows the view whatever DashCamApplication.remoteFiles holds, not the
                    // photoFiles field directly.
                    showFileList();
                },
                throwable -> {
                    // A NullPointerException, such as one from a reply with no list, still shows
                    // the stored photo list instead of the error.
                    if (throwable instanceof NullPointerException) {
                        showFileList();
                    } else if (throwable instanceof SocketTimeoutException) {
                        // On a timeout another request is sent once; if reloadFiles times out
                        // too, it shows the error.
                        reloadFiles();
                    } else {
                        view.showError();
                    }
                }
        ));
    }

    /**
     * Sends the same request and classification as loadFiles, but makes no new lists. Rows are
     * added to the lists loadFiles created, and the stored app is reused.
     */
    protected void reloadFiles() {
        this.subscriptions.add(model.requestFileList(1, 3015).subscribe(reply -> {
                    for (CamFileALLFileBean fileBean : reply.getALLFile()) {
                        DashCamFileBean file = fileBean.getFile();
                        if (file.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                            DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(),
                                    Long.parseLong(file.getSIZE()), file.getTIME(), "Photo", false);
                            photoFiles.add(remoteFile);
                        } else if (file.getFPATH().toLowerCase().contains("Movie".toLowerCase())) {
                            if (!file.getFPATH().toLowerCase().contains("\\Ro\\".toLowerCase())) {
                                DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(), Long.parseLong(file.getSIZE()),
                                        file.getTIME(), "Movie", false);
                                movieFiles.add(remoteFile);
                            } else {
                                DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(), Long.parseLong(file.getSIZE()),
                                        file.getTIME(), "Ro", false);
                                roFiles.add(remoteFile);
                            }
                        } else if (file.getFPATH().toLowerCase().contains("Video".toLowerCase())) {
                            DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(),
                                    Long.parseLong(file.getSIZE()), file.getTIME(), "Video", false);
                            movieFiles.add(remoteFile);
                        } else if (file.getFPATH().toLowerCase().contains("Emergency".toLowerCase())) {
                            DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(), Long.parseLong(file.getSIZE()),
                                    file.getTIME(), "Emergency", false);
                            roFiles.add(remoteFile);
                        }
                    }
                    //对文件进行排列
                    Collections.sort(photoFiles, sorter);
                    Collections.sort(movieFiles, sorter);
                    Collections.sort(roFiles, sorter);
                    app.setRemoteFiles(photoFiles);
                    app.setEventFiles(movieFiles);
                    app.setParkingFiles(roFiles);
                    showFileList();
                },
                throwable -> {
                    if (throwable instanceof NullPointerException) {
                        showFileList();
                    } else if (throwable instanceof SocketTimeoutException) {
                        // The one retry from loadFiles timed out as well.
                        view.showError();
                    } else {
                        view.showError();
                    }
                }
        ));
    }

    @Override
    public void showFileList() {
        // Reads the static field on DashCamApplication, so it shows whatever list was last stored
        // there, with no request.
        view.onFilesLoaded(DashCamApplication.remoteFiles);
    }

    @Override
    public void refreshFiles(Context context) {
        // Only the photo list is replaced. movieFiles, roFiles and the application's stored lists
        // are left as they were.
        photoFiles = new ArrayList<>();
        photoFiles.clear();
        this.subscriptions.add(model.requestFileList(1, 3015).subscribe(reply -> {
                    for (CamFileALLFileBean fileBean : reply.getALLFile()) {
                        DashCamFileBean file = fileBean.getFile();
                        if (file.getFPATH().toLowerCase().contains("Photo".toLowerCase())) {
                            DashCamFile remoteFile = new DashCamFile(file.getName(), file.getFPATH(),
                                    Long.parseLong(file.getSIZE()), file.getTIME(), "Photo", false);
                            photoFiles.add(remoteFile);
                        }
                    }
                    Collections.sort(photoFiles, sorter);
                    // The refreshed photos go to onFilesRefreshed and are not stored on app.
                    view.onFilesRefreshed(photoFiles);
                },
                throwable -> {
                    // A NullPointerException falls back to the stored list. Any other error, a
                    // timeout included, shows the error with no retry.
                    if (throwable instanceof NullPointerException) {
                        showFileList();
                    } else {
                        view.showError();
                    }
                }
        ));
    }

    @Override
    public void downloadFiles(FragmentManager fm, DashCamFileAdapter adapter) {
        // Because the walk runs backwards, the files list is in reverse adapter order. For
        // example, selected rows [a, b, c] with none saved locally give [c, b, a].
        List<DataFile> files = new ArrayList<>();
        //这里实现倒叙遍历
        for (int i = adapter.getFiles().size(); i > 0; i--) {
            DashCamFile item = adapter.getFiles().get(i - 1);
            if (item.isSelected()) {
                // The existence check always looks in the local Photo folder. Selection flags are
                // not cleared by a download.
                if (FileUtils.exists(LocalFolders.ROOT + "Photo/" + item.getName())) {
                    // 如果文件已存在就不重复下载了
                    continue;
                }
                files.add(new DataFile(item.getName(), item.getSize()));
            }
        }
        // When nothing is left to fetch, no dialog opens and no toast is shown.
        if (files.size() < 1) {
            return;
        }
        Fragmentdialog_Downloading downloadingDialog = new Fragmentdialog_Downloading();
        // The dialog receives the list with the "Photo" type. On success it toasts success_saved;
        // on failure it does nothing.
        downloadingDialog.setDownloadData(files, "Photo");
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


    @SuppressLint("CheckResult")
    @Override
    public void deleteFiles(final DashCamFileAdapter adapter, final Activity activity) {
        // The loading dialog is shown on the calling thread before the worker starts. Both
        // branches after the loop dismiss it.
        LoadingDialog.show(activity, activity.getResources().getString(R.string.dash_cam_del), false);
        new Thread(() -> {
            hasDeleted = false;
            deleteFailed = false;
            //这里实现倒叙遍历
            for (int i = adapter.getFiles().size(); i > 0; i--) {
                DashCamFile item = adapter.getFiles().get(i - 1);
                if (item.isSelected()) {
                    hasDeleted = true;
                    // A date row has no path, and Log refuses a null message.
                    Log.d("ltnq 删除地址", String.valueOf(item.getFilePath()));
                    // The item is removed from the adapter only in the success callback, once the
                    // camera answers with Status 0 (a date row goes with any answer). A rejection
                    // or failure leaves it listed and is reported after the loop.
                    CountDownLatch answered = new CountDownLatch(1);
                    // doFinally releases the latch after either the success or the error callback,
                    // so the await below ends on both outcomes.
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
                    // The row is unselected whatever the camera answers. A row kept after a
                    // rejection stays listed but no longer marked.
                    adapter.getFiles().get(i - 1).setSelected(false);
                    try {
                        // Spaces out the delete commands sent to the camera, 200 ms per selected
                        // item, and waits for the camera's answer.
                        Thread.sleep(200L);
                        answered.await();
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace. The loop then moves to the next row
                        // without waiting for this answer.
                        e.printStackTrace();
                    }
                }
            }
            // Posted once the camera has answered every delete command.
            if (hasDeleted) {
                // The outcome covers the whole run. For example, with three rows selected and one
                // rejected, two rows disappear but dash_del_error is shown.
                activity.runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    view.hideProgress();
                    RxBus.getDefault().post(10004, 996);
                    view.showMessage(activity.getResources().getString(deleteFailed ? R.string.dash_del_error : R.string.dash_del_success));
                });
            } else {
                // With nothing selected, only the loading dialog is dismissed, and no message or
                // bus event follows.
                activity.runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                });
            }
        }).start();
    }

    public DashCamContract.Model newModel() {
        // Supplies the Nova file model used for both the list request and the delete commands.
        return NovaFileModel.newInstance();
    }

    @Override
    public void deleteFileOnCamera(String filePath) {
    }

    @Override
    public void onDestroy() {
    }
}
