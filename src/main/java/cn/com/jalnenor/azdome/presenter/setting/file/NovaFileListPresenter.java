/*
 * Lists files from a networked camera, lets the user select some, and downloads or deletes them.
 * The front folder, and the back folder unless the model is one of those listed, are taken from
 * AppConstants.folderNames and also written into AppConstants.FileFilter, so other readers of
 * those fields see the folders last listed. Each pass asks the model for the folder's count and
 * fetches entries 0 to count minus one on an IO thread. On the main thread it converts each path
 * into a HiCameraDevice appended to the static deviceList. selectMode decides whether the view
 * gets showSelectVideoList or showVideoList.
 */
package cn.com.jalnenor.azdome.presenter.setting.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.album.FileListAdapter;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.contract.camera.chip.hisnet.DashVideoContract;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.model.hisnet.HiNetCmdModelC;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.rxbus.RxBus;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NovaFileListPresenter extends DashVideoContract.DashVideoPresenterBase {
    /**
     * Static and private, shared by every instance of this class; loadFileList clears it and both
     * passes append to it.
     */
    private static List<HiCameraDevice> deviceList = new ArrayList<>();
    /**
     * Carries the count reply from doOnNext to the flatMap that builds the list request; each pass
     * overwrites it.
     */
    private static String pageCount;
    /**
     * Set only by loadFiles; it decides which view method receives the list.
     */
    private boolean selectMode = false;

    public DashVideoContract.Model createModel() {
        return HiNetCmdModelC.newInstance();
    }

    @Override
    public Object getModel() {
        return createModel();
    }

    @NonNull
    public static NovaFileListPresenter newInstance() {
        return new NovaFileListPresenter();
    }

    @Override
    public void loadFileList() {
        // Cleared before the front request so that a reload starts from an empty list.
        deviceList.clear();
        // Writes the chosen folder into the shared AppConstants field before it is used for the
        // count query, the list query and the prefix below.
        AppConstants.FileFilter.frontFolder = AppConstants.folderNames[1];
        mRxManager.add(mModel.queryFileCount(AppConstants.FileFilter.frontFolder)
                .doOnNext(s -> {
                    // Runs in doOnNext, before flatMap, for the same reply, so pageCount is ready
                    // when the list request is built.
                    TreeMap<String, String> map = new TreeMap<>();
                    ResponseParser.parseMap(s, map);
                    pageCount = map.get("count");
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(s -> RetrofitFactory
                        .createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class)
                        .getFileList(AppConstants.FileFilter.frontFolder, 0, Integer.parseInt(pageCount) - 1))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            // A null reply neither shows a list nor calls loadSecondaryList, and
                            // the view gets no failure call.
                            if (s != null) {
                                // The prefix is rebuilt from the folder name, so the substring
                                // below strips exactly sd//<folder>/ from each entry.
                                String path = "sd//" + AppConstants.FileFilter.frontFolder + "/";
                                ArrayList<String> arrayList = new ArrayList<>();
                                ResponseParser.parseList(s, arrayList);
                                for (String entry : arrayList) {
                                    HiCameraDevice cameraDevice = new HiCameraDevice();
                                    cameraDevice.setStrFileName(entry.substring(path.length()));
                                    cameraDevice.setStrUrlPath("http://192.168.0.1/" + entry);
                                    // Replaces the last four characters with .THM for the
                                    // thumbnail, so sd//F/X.MP4 becomes sd//F/X.THM.
                                    cameraDevice.setStrUrlImg("http://192.168.0.1/" + entry.substring(0, entry.length() - ".THM".length()) + ".THM");
                                    cameraDevice.setStrNamePath(entry);
                                    cameraDevice.setStrNameTime(cameraDevice.getStrFileName().substring(0, 10));
                                    cameraDevice.setLens(0);
                                    cameraDevice.setLock(false);
                                    // Reads characters 11 to 16 as the time; inserting at 4 before
                                    // inserting at 2 turns 123456 into 12:34:56, and names under
                                    // 17 characters throw, which RxJava passes to the error
                                    // consumer.
                                    StringBuilder stringBuilder = new StringBuilder(cameraDevice.getStrFileName().substring(11, 17));
                                    stringBuilder.insert(4, ":");
                                    stringBuilder.insert(2, ":");
                                    cameraDevice.setStrLiveTime(stringBuilder.toString());
                                    deviceList.add(cameraDevice);
                                }
                                // For the listed models only the front folder is shown; other
                                // models continue to loadSecondaryList, which appends the back
                                // folder and then shows both.
                                if (AppConstants.netCtrlModel.equals("GS63E-Xblitz")
                                        || AppConstants.deviceModel.startsWith("Z380")
                                        || AppConstants.deviceModel.startsWith("G55H")) {
                                    if (selectMode) {
                                        mView.showSelectVideoList(deviceList);
                                    } else {
                                        mView.showVideoList(deviceList);
                                    }
                                } else {
                                    loadSecondaryList();
                                }
                            }

                        },
                        throwable -> {
                            // Reached for any failure in the count request, the parsing, the list
                            // request or the entry slicing; the view gets onVideoLoadFailed.
                            ToastUtil.show(R.string.dash_setting_error);
                            LogUtil.e("ltnq", throwable.toString());
                            mView.onVideoLoadFailed();
                        })
        );
    }

    @Override
    public void loadSecondaryList() {
        // Uses folderNames[3] for the back folder and stores it in the shared AppConstants field,
        // as the front pass does.
        AppConstants.FileFilter.backFolder = AppConstants.folderNames[3];
        mRxManager.add(mModel.queryFileCount(AppConstants.FileFilter.backFolder)
                .doOnNext(s -> {
                    TreeMap<String, String> map = new TreeMap<>();
                    ResponseParser.parseMap(s, map);
                    pageCount = map.get("count");
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(s ->
                        RetrofitFactory.createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).getFileList(AppConstants.FileFilter.backFolder, 0, Integer.parseInt(pageCount) - 1))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            // A null reply skips the appending but still shows the list, which
                            // then holds only the front entries.
                            if (s != null) {
                                String path = "sd//" + AppConstants.FileFilter.backFolder + "/";
                                ArrayList<String> arrayList = new ArrayList<>();
                                ResponseParser.parseList(s, arrayList);
                                for (String entry : arrayList) {
                                    HiCameraDevice cameraDevice = new HiCameraDevice();
                                    cameraDevice.setStrFileName(entry.substring(path.length()));
                                    cameraDevice.setStrUrlPath("http://192.168.0.1/" + entry);
                                    cameraDevice.setStrUrlImg("http://192.168.0.1/" + entry.substring(0, entry.length() - ".THM".length()) + ".THM");
                                    cameraDevice.setStrNamePath(entry);
                                    cameraDevice.setStrNameTime(cameraDevice.getStrFileName().substring(0, 10));
                                    // Back entries get lens 1 and follow the front entries in
                                    // deviceList.
                                    cameraDevice.setLens(1);
                                    cameraDevice.setLock(false);
                                    StringBuilder stringBuilder = new StringBuilder(cameraDevice.getStrFileName().substring(11, 17));
                                    stringBuilder.insert(4, ":");
                                    stringBuilder.insert(2, ":");
                                    cameraDevice.setStrLiveTime(stringBuilder.toString());
                                    deviceList.add(cameraDevice);
                                }
                            }

                            if (selectMode) {
                                mView.showSelectVideoList(deviceList);
                            } else {
                                mView.showVideoList(deviceList);
                            }

                        },
                        throwable -> {
                            ToastUtil.show(R.string.dash_setting_error);
                            LogUtil.e("ltnq error", throwable.toString());
                            mView.onVideoLoadFailed();
                        })
        );
    }


    /**
     * Sends command 4003 with the given path to a separate camera host through a Gson API. The
     * reply is only logged, and the Disposable is not added to mRxManager, so the CheckResult lint
     * warning about the discarded result is suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void refreshLocalFile(String filePath) {
        RetrofitFactory.createGsonApi("http://192.168.1.254", CameraApi.class)
                .sendCmd(1, 4003, filePath)
                .compose(RxSchedulers.ioToMain())
                .subscribe(bean -> {
                            LogUtil.d("ltnq", String.valueOf(bean));
                        },
                        throwable -> {
                            LogUtil.e("ltnq error", String.valueOf(throwable));
                        });
    }

    @Override
    public void loadFiles(boolean active) {
        // Sets the mode before reloading so the new list goes to the matching view method.
        selectMode = active;
        loadFileList();
    }

    @Override
    public void downloadFiles(FragmentManager fm, FileListAdapter fileListAdapter) {
        List<DataFile> fileDown = new ArrayList<>();
        // Walks the adapter from last to first and keeps the selected, non-header rows whose name
        // is not already in the local Movie folder.
        for (int i = fileListAdapter.getData().size(); i > 0; i--) {
            HiCameraDevice bean = fileListAdapter.getData().get(i - 1);
            if (bean.getSelect() && !bean.isTime() && !FileUtils.isFileExist(LocalFolders.ROOT + "Movie/" + bean.getStrFileName())) {
                fileDown.add(new DataFile(bean.getStrFileName(), bean.getStrUrlPath()));
            }
        }
        // Opens the dialog only when at least one file still needs fetching; on success it posts
        // 10004 with 996 on RxBus and shows the saved toast.
        if (fileDown.size() >= 1) {
            Fragmentdialog_Downloading dialogDown = new Fragmentdialog_Downloading();
            dialogDown.setData(fileDown, "Movie");
            dialogDown.setOnDownloadListener(new Fragmentdialog_Downloading.DownloadListener() {
                @Override
                public void onDownloadFailed() {

                }

                @Override
                public void onDownloadSuccess() {
                    RxBus.getDefault().post(10004, 996);
                    ToastUtil.show(R.string.success_saved);
                }
            });
            dialogDown.show(fm, "dialog");
        }
    }

    @Override
    public void deleteFiles(final FileListAdapter fileListAdapter, Activity activity) {
        // Iterates from the end so that lower indices stay valid if a removal lands during the
        // loop.
        for (int i = fileListAdapter.getData().size(); i > 0; i--) {
            final HiCameraDevice bean = fileListAdapter.getData().get(i - 1);
            if (bean.getSelect() && !bean.isTime() && fileListAdapter.getData().get(i - 1).getSelect()) {
                // Sends one removeFile request per selected row, keyed by the camera path in
                // strNamePath.
                mRxManager.add(mModel.removeFile(bean.getStrNamePath())
                        .subscribe(s -> {
                                    // Removes by object, because the reply may arrive after other
                                    // rows have moved.
                                    fileListAdapter.getData().remove(bean);
                                    fileListAdapter.notifyDataSetChanged();
                                },
                                throwable -> mView.showToast(activity.getResources().getString(R.string.dash_del_error))));

                // Deselects the row immediately, without waiting for the reply.
                fileListAdapter.getData().get(i - 1).setSelect(false);
            }
        }
        // Runs once all requests are started, so neither the event nor the success toast waits for
        // the deletions to finish.
        RxBus.getDefault().post(10004, 996);
        mView.hideLoading();
        mView.showToast(activity.getResources().getString(R.string.dash_del_success));
    }

    @Override
    public void onDestroy() {

    }
}
