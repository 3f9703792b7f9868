/*
 * Holds the rules shared by the MStar photo, emergency and video presenters. typeOf sorts each
 * listing entry, and devices uses it to build the rows for one tab with their camera URL and local
 * target path. download and delete then work on the rows the user selected in the adapter, and
 * both post the same RxBus event when they finish their part. The type strings double as local
 * subfolder names, so the tab type and the storage path must stay in step.
 */
package cn.com.jalnenor.azdome.presenter.cam.mstar.files;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.mstar.MstarPhotoAdapter;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.DataFile;
import cn.com.jalnenor.azdome.model.bean.cam.MStarSetting.MStarCamBean;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.Fragmentdialog_Downloading;
import cn.com.library.base.RxManager;
import cn.com.library.rxbus.RxBus;
import cn.com.library.util.FileUtils;
import cn.com.library.util.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Rules shared by the three MStar file tabs: one page of the card listing (action=dir) is split
 * into photos, emergency videos and normal videos; selected items are downloaded or deleted.
 */
public final class MstarFiles {
    /**
     * Each card path is appended to this prefix to form a file's download URL. The emergency tab
     * also uses it as the base of its delete API.
     */
    public static final String HOST = "http://192.72.1.1";
    /**
     * Shared by every tab, so page n of any tab always starts at n * 30.
     */
    public static final int PAGE_SIZE = 30;
    /**
     * Each type is both a tab key and a subfolder name under LocalFolders.ROOT, e.g. PHOTO gives
     * ROOT + "Photo/".
     */
    public static final String PHOTO = "Photo";
    public static final String MOVIE = "Movie";
    public static final String RO = "Ro";

    private MstarFiles() {
    }

    /** Photo for jpg/jpeg, Ro for a video under an event/emergency/lock folder, Movie for other videos. */
    public static String typeOf(String name, String format) {
        // A null format is treated as not a photo, so the entry is then sorted by its path alone.
        String lowerFormat = format == null ? "" : format.toLowerCase(Locale.ROOT);
        if (lowerFormat.equals("jpg") || lowerFormat.equals("jpeg")) {
            return PHOTO;
        }
        // name must not be null here, or the call throws. The format check runs first, so a jpg
        // under an event folder still counts as a Photo.
        String path = name.toLowerCase(Locale.ROOT);
        // Example: "/DCIM/Event/A.MOV" with format "mov" becomes "/dcim/event/a.mov", which
        // contains "event", so the result is Ro.
        if (path.contains("event") || path.contains("emer") || path.contains("lock") || path.contains("/ro/")) {
            return RO;
        }
        return MOVIE;
    }

    /** The entries of one listing page that belong to the tab of the given type. */
    public static List<MstarCameraDevice> devices(MStarCamBean bean, String type) {
        List<MstarCameraDevice> devices = new ArrayList<>();
        // A missing bean or file list gives an empty list, never null.
        if (bean == null || bean.getFile() == null) {
            return devices;
        }
        for (MStarCamBean.FileBean file : bean.getFile()) {
            if (type.equals(typeOf(file.getName(), file.getFormat()))) {
                // Keeps the text after the last slash. A name with no slash gives lastIndexOf -1,
                // so the whole name is kept.
                String fileName = file.getName().substring(file.getName().lastIndexOf('/') + 1);
                // Built from the bare file name, HOST plus the card path, the card path itself,
                // the local target path under the type folder, and the listing time.
                devices.add(new MstarCameraDevice(fileName, HOST + file.getName(), file.getName(),
                        LocalFolders.ROOT + type + "/" + fileName, file.getTime()));
            }
        }
        return devices;
    }

    /** Downloads the selected items not already in the local folder of type. */
    public static void download(FragmentManager fm, MstarPhotoAdapter adapter, String type) {
        List<DataFile> files = new ArrayList<>();
        for (MstarCameraDevice device : adapter.getDevices()) {
            // The local path here follows the same ROOT + type + "/" + name rule as devices, so a
            // file saved earlier is skipped.
            if (device.getSelect() && !FileUtils.isFileExist(LocalFolders.ROOT + type + "/" + device.getStrFileName())) {
                files.add(new DataFile(device.getStrFileName(), device.getStrUrlPath()));
            }
        }
        // With nothing new to fetch, no dialog is shown at all.
        if (files.isEmpty()) {
            return;
        }
        Fragmentdialog_Downloading dialog = new Fragmentdialog_Downloading();
        dialog.setData(files, type);
        dialog.setOnDownloadListener(new Fragmentdialog_Downloading.DownloadListener() {
            @Override
            public void onDownloadFailed() {
            }

            @Override
            public void onDownloadSuccess() {
                // The same event and value that delete posts.
                RxBus.getDefault().post(10004, 996);
                ToastUtil.show(R.string.success_saved);
            }
        });
        dialog.show(fm, "dialog");
    }

    /** Sends a delete for each selected item; an item leaves the adapter when the camera answers OK. */
    public static void delete(MstarPhotoAdapter adapter, Activity activity, RxManager rxManager, Function<String, Observable<String>> deleteRequest) throws Exception {
        // Iterates over a copy of the list, so reply handlers that remove items from the adapter
        // list cannot disturb this loop.
        for (Iterator<MstarCameraDevice> it = new ArrayList<>(adapter.getDevices()).iterator(); it.hasNext(); ) {
            MstarCameraDevice device = it.next();
            if (!device.getSelect()) {
                continue;
            }
            // The selection is cleared before the request goes out, so an item the camera refuses
            // stays listed but unselected.
            device.setSelect(false);
            rxManager.add(deleteRequest.apply(device.getStrNamePath()).subscribe(reply -> {
                // Any reply without "OK" leaves the item in the adapter. A failed request shows a
                // toast instead.
                if (reply.contains("OK")) {
                    adapter.getDevices().remove(device);
                    adapter.notifyDataSetChanged();
                }
            }, e -> ToastUtil.show(activity.getString(R.string.dash_del_error))));
        }
        // Posted as soon as every request is issued, without waiting for the camera's replies.
        RxBus.getDefault().post(10004, 996);
    }
}
