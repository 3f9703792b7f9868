/*
 * Presenter for the MStar photo tab that turns listing pages from the model into photo devices for
 * the view. It leaves download and delete to MstarFiles with the PHOTO type. Every request it
 * starts goes into mRxManager, so it shares that manager's lifetime.
 */
package cn.com.jalnenor.azdome.presenter.cam.mstar.files;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import cn.com.jalnenor.azdome.adapter.mstar.MstarPhotoAdapter;
import cn.com.jalnenor.azdome.contract.cam.mstar.files.DashCameraContract;
import cn.com.jalnenor.azdome.model.mstar.MStarSettingModel;

/**
 * MStar photo tab: pages the card listing and keeps the photos.
 */
public class CameraPresenterProvider extends DashCameraContract.DashCameraPresenter {

    public static CameraPresenterProvider newInstance(Activity activity) {
        return new CameraPresenterProvider();
    }

    @Override
    public Object createModel() {
        return MStarSettingModel.newInstance();
    }

    @Override
    public void loadFileList() {
        // The first page always starts at index 0 and asks for PAGE_SIZE entries. Entries of other
        // types are dropped, so the view can get fewer than 30 photos or none at all. On failure
        // only showError runs; onRequestFinished does not.
        mRxManager.add(mModel.requestMStarCam("DCIM", "all", "dir", 0, MstarFiles.PAGE_SIZE).subscribe(bean -> {
            mView.showDevices(MstarFiles.devices(bean, MstarFiles.PHOTO));
            mView.onRequestFinished();
        }, e -> mView.showError()));
    }

    @Override
    public void loadMoreFiles(int page) {
        // The offset is page times PAGE_SIZE. For example, page 2 asks for entries 60 to 89.
        mRxManager.add(mModel.requestMStarCam("DCIM", "all", "dir", page * MstarFiles.PAGE_SIZE, MstarFiles.PAGE_SIZE).subscribe(bean -> {
            // Only a page with no file entries at all ends paging. A page holding only videos
            // still counts as more data and passes an empty list to prependDevices.
            if (bean.getFile() == null || bean.getFile().isEmpty()) {
                mView.finishLoadMoreAnimation();
            } else {
                mView.prependDevices(MstarFiles.devices(bean, MstarFiles.PHOTO));
            }
            mView.onRequestFinished();
        }, e -> mView.showError()));
    }

    @Override
    public void downloadFiles(FragmentManager fm, MstarPhotoAdapter adapter) {
        MstarFiles.download(fm, adapter, MstarFiles.PHOTO);
    }

    @Override
    public void deleteFiles(MstarPhotoAdapter adapter, Activity activity) {
        try {
            // The model's text request is applied once for each selected item. If building one of
            // those requests throws, the error view is shown, and requests already sent stay in
            // flight.
            MstarFiles.delete(adapter, activity, mRxManager, path -> mModel.requestMStarText("del", path));
        } catch (Exception e) {
            mView.showError();
        }
    }
}
