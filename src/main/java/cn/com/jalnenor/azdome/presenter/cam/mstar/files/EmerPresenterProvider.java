/*
 * Presenter for the MStar emergency tab that keeps only RO-type entries from each listing page.
 * Paging, download and delete go through MstarFiles exactly as in the photo and video tabs. The
 * delete request is built here directly and not by the model.
 */
package cn.com.jalnenor.azdome.presenter.cam.mstar.files;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import cn.com.jalnenor.azdome.adapter.mstar.MstarPhotoAdapter;
import cn.com.jalnenor.azdome.contract.cam.mstar.files.DashEmerContract;
import cn.com.jalnenor.azdome.model.mstar.MStarSettingModelB;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.jalnenor.azdome.api.CameraApi;

/**
 * MStar emergency tab: pages the card listing and keeps the emergency videos.
 */
public class EmerPresenterProvider extends DashEmerContract.DashEmerPresenter {

    public static EmerPresenterProvider newInstance(Activity activity) {
        return new EmerPresenterProvider();
    }

    @Override
    public Object createModel() {
        return MStarSettingModelB.newInstance();
    }

    @Override
    public void loadFileList() {
        mRxManager.add(mModel.requestMStarCam("DCIM", "all", "dir", 0, MstarFiles.PAGE_SIZE).subscribe(bean -> {
            // Entries are kept only if typeOf puts them in RO, which means a video whose card path
            // names an event, emer, lock or /ro/ folder.
            mView.showDevices(MstarFiles.devices(bean, MstarFiles.RO));
            mView.onRequestFinished();
        }, e -> mView.showError()));
    }

    @Override
    public void loadMoreFiles(int page) {
        // Paging uses the same offset rule as the other tabs: page 1 asks for 30 entries starting
        // at 30.
        mRxManager.add(mModel.requestMStarCam("DCIM", "all", "dir", page * MstarFiles.PAGE_SIZE, MstarFiles.PAGE_SIZE).subscribe(bean -> {
            // A listing with no file entries stops the load-more animation. A page with entries
            // but no emergency videos still goes to prependDevices as an empty list.
            if (bean.getFile() == null || bean.getFile().isEmpty()) {
                mView.finishLoadMoreAnimation();
            } else {
                mView.prependDevices(MstarFiles.devices(bean, MstarFiles.RO));
            }
            mView.onRequestFinished();
        }, e -> mView.showError()));
    }

    @Override
    public void downloadFiles(FragmentManager fm, MstarPhotoAdapter adapter) {
        // Downloaded files land under ROOT + "Ro/". The same folder is checked to skip files
        // already saved.
        MstarFiles.download(fm, adapter, MstarFiles.RO);
    }

    /** The emergency model has no text request, so the delete goes straight to the camera api. */
    @Override
    public void deleteFiles(MstarPhotoAdapter adapter, Activity activity) {
        try {
            // The lambda runs once for each selected item, so a new string API object is created
            // per delete. Its base URL is HOST plus /cgi-bin/, and the card path is sent as the
            // argument of "del".
            MstarFiles.delete(adapter, activity, mRxManager, path -> RetrofitFactory.getInstance()
                    .createStringApi(MstarFiles.HOST + "/cgi-bin/", CameraApi.class).mStarText("del", path).compose(RxSchedulers.applySchedulers()));
        } catch (Exception e) {
            mView.showError();
        }
    }
}
