/*
 * Lists the photos stored on a networked camera, lets the user select some, and downloads or
 * deletes them. Each load first asks the model for a folder's file count. It then requests the
 * entries from index 0 on an IO thread from the camera's CGI endpoint, turns each returned path
 * into a HiCameraDevice on the main thread, and appends it to the static deviceList. The device
 * model in AppConstants chooses the folders: one photo folder for single-lens models, one photo
 * folder for the two listed prefixes, or a front pass followed by a back pass in loadBackList.
 * selectMode decides which view method receives the finished list.
 */
package cn.com.jalnenor.azdome.presenter.setting.file;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.album.FileListAdapter;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.contract.setting.file.hi.HiFileListContract;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.model.hisnet.HiNetCmdModel;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.jalnenor.azdome.util.CamResponseParser;
import cn.com.jalnenor.azdome.util.ResponseParser;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.rxbus.RxBus;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HiFileListPresenter extends HiFileListContract.HiFileListPresenterBase {
    /**
     * Static, so every presenter instance shares it; loadFileList clears it, the front and back
     * passes append to it, and this same list object is handed to the view.
     */
    public static List<HiCameraDevice> deviceList = new ArrayList<>();
    /**
     * Holds the raw count value from the latest count reply; each doOnNext writes it just before
     * its flatMap reads it, and parseInt turns a missing or non-numeric value into an error that
     * reaches the error consumer.
     */
    private static String pageCount;
    /**
     * Decides between showSelectList and showFileList whenever a list is delivered; only
     * setSelectMode changes it.
     */
    private boolean selectMode = false;

    public HiFileListContract.Model createModel() {
        return HiNetCmdModel.newInstance();
    }

    /**
     * Returns the result of createModel, so each call goes through HiNetCmdModel.newInstance.
     */
    @Override
    public Object getModel() {
        return createModel();
    }

    public static HiFileListPresenter newInstance() {
        return new HiFileListPresenter();
    }

    /**
     * 加载第一路照片列表
     */
    @Override
    public void loadFileList() {
        // Cleared before any request, so a new load does not keep the previous entries.
        deviceList.clear();
        // Single-lens models read only the photo folder, tag entries with lens 3, and let
        // loadBackList show them without a second request.
        if (CamResponseParser.isSingleLens(AppConstants.deviceModel)) {
            mRxManager.add(mModel.getFileCount("photo")
                    .doOnNext(s -> {
                        // Runs in doOnNext, before flatMap, on the same reply, so pageCount is set
                        // by the time the list request is built.
                        TreeMap<String, String> map = new TreeMap<>();
                        ResponseParser.parseMap(s, map);
                        pageCount = map.get("count");
                    })
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(s ->
                            RetrofitFactory.createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).getFileList("photo", 0, Integer.parseInt(pageCount)))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                // A null reply adds nothing but still goes on to loadBackList,
                                // which shows whatever deviceList holds.
                                if (s != null) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    // parseList fills arrayList with the camera's file paths; each
                                    // is expected to start with the folder prefix that is stripped
                                    // below.
                                    ResponseParser.parseList(s, arrayList);
                                    // Any exception from the string slicing in this loop is routed
                                    // by RxJava to the error consumer below, which reports a
                                    // failure instead of showing the list.
                                    for (String entry : arrayList) {
                                        HiCameraDevice cameraDevice = new HiCameraDevice();
                                        // Drops the folder prefix to get the bare file name; a
                                        // path shorter than the prefix makes substring throw.
                                        cameraDevice.setStrFileName(entry.substring("sd//photo/".length()));
                                        cameraDevice.setStrUrlPath("http://192.168.0.1/" + entry);
                                        // Builds the thumbnail URL by replacing the last four
                                        // characters with .THM, so sd//photo/X.JPG becomes
                                        // sd//photo/X.THM.
                                        cameraDevice.setStrUrlImg("http://192.168.0.1/" + entry.substring(0, entry.length() - ".THM".length()) + ".THM");
                                        cameraDevice.setStrNamePath(entry);
                                        // Takes the first ten characters of the file name as the
                                        // time group key, so names shorter than ten characters
                                        // throw here.
                                        cameraDevice.setStrNameTime(cameraDevice.getStrFileName().substring(0, 10));
                                        cameraDevice.setLens(3);
                                        cameraDevice.setLock(false);
                                        // Characters 11 to 16 are read as six time digits;
                                        // inserting at 4 before inserting at 2 keeps index 2
                                        // valid, so 123456 becomes 1234:56 and then 12:34:56.
                                        StringBuilder stringBuilder = new StringBuilder(cameraDevice.getStrFileName().substring(11, 17));
                                        stringBuilder.insert(4, ":");
                                        stringBuilder.insert(2, ":");
                                        cameraDevice.setStrLiveTime(stringBuilder.toString());
                                        deviceList.add(cameraDevice);
                                    }
                                }
                                // Hands over to loadBackList, which for single-lens models shows
                                // the list at once.
                                loadBackList();
                            },
                            throwable -> {
                                ToastUtil.show(R.string.dash_setting_error);
                                LogUtil.e("ltnq error", throwable.toString());
                                mView.onLoadFailed();
                            })
            );
        } else if (AppConstants.deviceModel.startsWith("Z380") || AppConstants.deviceModel.startsWith("G55H")) {//Z380,G55H
            mRxManager.add(mModel.getFileCount("photo")
                    .doOnNext(s -> {
                        TreeMap<String, String> map = new TreeMap<>();
                        ResponseParser.parseMap(s, map);
                        pageCount = map.get("count");
                    })
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(s ->
                            RetrofitFactory.createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).getFileList("photo", 0, Integer.parseInt(pageCount) - 1))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                // Unlike the other branches, nothing happens on a null reply: the
                                // view gets neither a list nor a failure call.
                                if (s != null) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    ResponseParser.parseList(s, arrayList);
                                    for (String entry : arrayList) {
                                        HiCameraDevice cameraDevice = new HiCameraDevice();
                                        cameraDevice.setStrFileName(entry.substring("sd//photo/".length()));
                                        cameraDevice.setStrUrlPath("http://192.168.0.1/" + entry);
                                        cameraDevice.setStrUrlImg("http://192.168.0.1/" + entry.substring(0, entry.length() - ".THM".length()) + ".THM");
                                        cameraDevice.setStrNamePath(entry);
                                        cameraDevice.setStrNameTime(cameraDevice.getStrFileName().substring(0, 10));
                                        cameraDevice.setLens(0);
                                        cameraDevice.setLock(false);
                                        StringBuilder stringBuilder = new StringBuilder(cameraDevice.getStrFileName().substring(11, 17));
                                        stringBuilder.insert(4, ":");
                                        stringBuilder.insert(2, ":");
                                        cameraDevice.setStrLiveTime(stringBuilder.toString());
                                        deviceList.add(cameraDevice);
                                    }
                                    // The list is shown here because this branch never calls
                                    // loadBackList.
                                    if (selectMode) {
                                        mView.showSelectList(deviceList);
                                    } else {
                                        mView.showFileList(deviceList);
                                    }
                                }
                            },
                            throwable -> {
                                ToastUtil.show(R.string.dash_setting_error);
                                LogUtil.e("ltnq error", throwable.toString());
                                mView.onLoadFailed();
                            })
            );
        } else {
            // Other models list front_photo first with lens 0; loadBackList then appends
            // back_photo with lens 1 before anything is shown.
            mRxManager.add(mModel.getFileCount("front_photo")
                    .doOnNext(s -> {
                        TreeMap<String, String> map = new TreeMap<>();
                        ResponseParser.parseMap(s, map);
                        pageCount = map.get("count");
                    })
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(s ->
                            RetrofitFactory.createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).getFileList("front_photo", 0, Integer.parseInt(pageCount) - 1))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                if (s != null) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    ResponseParser.parseList(s, arrayList);
                                    for (String entry : arrayList) {
                                        HiCameraDevice cameraDevice = new HiCameraDevice();
                                        // The prefix here is sd//front_photo/, matching the folder
                                        // queried above.
                                        cameraDevice.setStrFileName(entry.substring("sd//front_photo/".length()));
                                        cameraDevice.setStrUrlPath("http://192.168.0.1/" + entry);
                                        cameraDevice.setStrUrlImg("http://192.168.0.1/" + entry.substring(0, entry.length() - ".THM".length()) + ".THM");
                                        cameraDevice.setStrNamePath(entry);
                                        cameraDevice.setStrNameTime(cameraDevice.getStrFileName().substring(0, 10));
                                        cameraDevice.setLens(0);
                                        cameraDevice.setLock(false);
                                        StringBuilder stringBuilder = new StringBuilder(cameraDevice.getStrFileName().substring(11, 17));
                                        stringBuilder.insert(4, ":");
                                        stringBuilder.insert(2, ":");
                                        cameraDevice.setStrLiveTime(stringBuilder.toString());
                                        deviceList.add(cameraDevice);
                                    }
                                    // Called only for a non-null reply, so a null front reply
                                    // leaves the view with no list and no failure call.
                                    loadBackList();
                                }
                            },
                            throwable -> {
                                ToastUtil.show(R.string.dash_setting_error);
                                LogUtil.e("ltnq error", throwable.toString());
                                mView.onLoadFailed();
                            })
            );
        }
    }


    /**
     * 加载后路照片列表并显示
     */
    @Override
    public void loadBackList() {
        // Single-lens models have no back folder, so the entries collected by loadFileList are
        // shown as they are.
        if (CamResponseParser.isSingleLens(AppConstants.deviceModel)) {
            if (selectMode) {
                mView.showSelectList(deviceList);
            } else {
                mView.showFileList(deviceList);
            }
        } else {
            // Overwrites the shared pageCount with the back folder's count.
            mRxManager.add(mModel.getFileCount("back_photo")
                    .doOnNext(s -> {
                        TreeMap<String, String> map = new TreeMap<>();
                        ResponseParser.parseMap(s, map);
                        pageCount = map.get("count");
                    })
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(s ->
                            RetrofitFactory.createStringApi("http://192.168.0.1/cgi-bin/hisnet/", CameraApi.class).getFileList("back_photo", 0, Integer.parseInt(pageCount) - 1))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                                // A null reply skips the appending but still shows the list below,
                                // which then holds only the front entries.
                                if (s != null) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    ResponseParser.parseList(s, arrayList);
                                    for (String entry : arrayList) {
                                        HiCameraDevice cameraDevice = new HiCameraDevice();
                                        cameraDevice.setStrFileName(entry.substring("sd//back_photo/".length()));
                                        cameraDevice.setStrUrlPath("http://192.168.0.1/" + entry);
                                        cameraDevice.setStrUrlImg("http://192.168.0.1/" + entry.substring(0, entry.length() - ".THM".length()) + ".THM");
                                        cameraDevice.setStrNamePath(entry);
                                        cameraDevice.setStrNameTime(cameraDevice.getStrFileName().substring(0, 10));
                                        // Back entries are tagged lens 1 and appended after the
                                        // front entries, so the view gets the front items first.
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
                                    mView.showSelectList(deviceList);
                                } else {
                                    mView.showFileList(deviceList);
                                }

                            },
                            throwable -> {
                                ToastUtil.show(R.string.dash_setting_error);
                                LogUtil.e("ltnq error", throwable.toString());
                                mView.onLoadFailed();
                            })
            );
        }
    }


    @Override
    public void setSelectMode(boolean active) {
        // Stores the mode before reloading, since the reload reads it when it delivers the list;
        // the whole list is fetched again rather than re-shown.
        selectMode = active;
        loadFileList();
    }

    @Override
    public void downloadSelected(FragmentManager fm, FileListAdapter fileListAdapter) {
        List<DataFile> fileDown = new ArrayList<>();
        // Walks the adapter data from last to first and turns each collected row into a name and
        // URL pair for the download dialog.
        for (int i = fileListAdapter.getData().size(); i > 0; i--) {
            HiCameraDevice bean = fileListAdapter.getData().get(i - 1);
            // Skips unselected entries, date header rows and any name already present in the local photo folder.
            if (bean.getSelect() && !bean.isTime() && !FileUtils.isFileExist(LocalFolders.ROOT + "Photo/" + bean.getStrFileName())) {
                fileDown.add(new DataFile(bean.getStrFileName(), bean.getStrUrlPath()));
            }
        }
        // The dialog opens only when at least one file is left to fetch, so a selection made only
        // of photos already saved locally does nothing.
        if (fileDown.size() >= 1) {
            Fragmentdialog_Downloading dialogDown = new Fragmentdialog_Downloading();
            dialogDown.setData(fileDown, "Photo");
            dialogDown.setOnDownloadListener(new Fragmentdialog_Downloading.DownloadListener() {
                @Override
                public void onDownloadFailed() {

                }

                @Override
                public void onDownloadSuccess() {
                    // Posts event 10004 with value 996 on the shared RxBus once the dialog reports
                    // success, as deleteSelected also does.
                    RxBus.getDefault().post(10004, 996);
                    ToastUtil.show(R.string.success_saved);
                }
            });
            dialogDown.show(fm, "dialog");
        }
    }

    @Override
    public void deleteSelected(final FileListAdapter fileListAdapter, Activity activity) {
        // Iterates from the end so that lower indices stay valid if an item is removed while the
        // loop runs.
        for (int i = fileListAdapter.getData().size(); i > 0; i--) {
            final HiCameraDevice bean = fileListAdapter.getData().get(i - 1);
            if (bean.getSelect() && !bean.isTime() && fileListAdapter.getData().get(i - 1).getSelect()) {
                // Each selected row gets its own delete request, keyed by the full camera path in
                // strNamePath, and the requests run independently.
                mRxManager.add(mModel.deleteFile(bean.getStrNamePath())
                        .subscribe(s -> {
                            // Removes by object, not by index, because the reply can arrive after
                            // other removals have shifted positions.
                            fileListAdapter.getData().remove(bean);
                            fileListAdapter.notifyDataSetChanged();
                        }, throwable -> {
                            mView.showToast(activity.getResources().getString(R.string.dash_del_error));
                        }));
                // Clears the selection right after the request is started, without waiting for the
                // reply, so a row whose delete fails is left unselected.
                fileListAdapter.getData().get(i - 1).setSelect(false);
            }
        }
        // These three steps run as soon as all requests are started, so the success toast appears
        // before any deletion is confirmed, even if one later fails.
        RxBus.getDefault().post(10004, 996);
        mView.hideLoading();
        mView.showToast(activity.getResources().getString(R.string.dash_del_success));
    }

    @Override
    public void onQueryChanged(String newText) {

    }

    @Override
    public void onDestroy() {

    }
}
