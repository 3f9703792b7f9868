/*
 * Presenter for the MStar normal-video tab that keeps only MOVIE entries from each listing page.
 * It uses the start/complete callbacks of its own contract, not the finished callback of the other
 * two tabs. Download and delete go through MstarFiles.
 */
package cn.com.jalnenor.azdome.presenter.setting.mstar.file;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import cn.com.jalnenor.azdome.adapter.mstar.MstarPhotoAdapter;
import cn.com.jalnenor.azdome.contract.setting.mstar.file.CameraContract;
import cn.com.jalnenor.azdome.model.mstar.MStarSettingModelC;
import cn.com.jalnenor.azdome.presenter.cam.mstar.files.MstarFiles;

/**
 * MStar video tab: pages the card listing and keeps the normal videos.
 */
public class CameraPresenterFactory extends CameraContract.Presenter {

    public static CameraPresenterFactory newInstance(Activity activity) {
        return new CameraPresenterFactory();
    }

    @Override
    public Object createModel() {
        return MStarSettingModelC.newInstance();
    }

    @Override
    public void getFileList() {
        // Called before the request, so the view can show loading while the first page is fetched.
        mView.onLoadStart();
        // On success the MOVIE entries go straight to showFiles. No separate finished callback
        // follows, and a failure only calls showError.
        mRxManager.add(mModel.requestMStarCam("DCIM", "all", "dir", 0, MstarFiles.PAGE_SIZE)
                .subscribe(bean -> mView.showFiles(MstarFiles.devices(bean, MstarFiles.MOVIE)), e -> mView.showError()));
    }

    @Override
    public void getMoreFileList(int page) {
        // Page 1 requests 30 entries starting at index 30, the same offset rule as the photo and
        // emergency tabs.
        mRxManager.add(mModel.requestMStarCam("DCIM", "all", "dir", page * MstarFiles.PAGE_SIZE, MstarFiles.PAGE_SIZE).subscribe(bean -> {
            // Only a listing with no file entries calls onLoadComplete. A page with no normal
            // videos passes an empty list to addFiles.
            if (bean.getFile() == null || bean.getFile().isEmpty()) {
                mView.onLoadComplete();
            } else {
                mView.addFiles(MstarFiles.devices(bean, MstarFiles.MOVIE));
            }
        }, e -> mView.showError()));
    }

    @Override
    public void downloadFiles(FragmentManager fm, MstarPhotoAdapter adapter) {
        // Files are saved under ROOT + "Movie/", and files already there are skipped.
        MstarFiles.download(fm, adapter, MstarFiles.MOVIE);
    }

    @Override
    public void deleteFiles(MstarPhotoAdapter adapter, Activity activity) {
        try {
            // If building any delete request throws, showError runs, and requests already sent are
            // not undone.
            MstarFiles.delete(adapter, activity, mRxManager, path -> mModel.requestMStarText("del", path));
        } catch (Exception e) {
            mView.showError();
        }
    }
}
