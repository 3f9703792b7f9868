/*
 * Presenter for the recording settings screen: requestSettings copies the model's record settings
 * to the view, and does nothing until both the view and the model are set. createModel builds the
 * model through RecordModelImpl.create.
 */
package cn.com.jalnenor.azdome.presenter.setting;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.contract.cam.setting.RecordContract;
import cn.com.jalnenor.azdome.model.cam.album.RecordModelImpl;

public class RecordPresenter extends RecordContract.RecordPresenterBase {
    public RecordContract.RecordModel createModel() {
        return RecordModelImpl.create();
    }

    @NonNull
    public static RecordPresenter newInstance() {
        return new RecordPresenter();
    }

    @Override
    public void requestSettings() {
        if (mView == null || mModel == null) {
            return;
        }
        mView.showRecordSettings(mModel.getRecordSettings());
    }

    /**
     * Returns the result of createModel, so each call goes through RecordModelImpl.create.
     */
    @Override
    public Object getModel() {
        return createModel();
    }

    @Override
    public void onDestroy() {

    }
}
