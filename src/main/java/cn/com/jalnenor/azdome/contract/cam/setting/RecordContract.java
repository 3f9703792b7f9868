/*
 * Declares the read-only recording settings page. The model yields an array of strings, the view
 * shows one through showRecordSettings, and the presenter base adds requestSettings.
 * getRecordSettings returns the same array as getAlbumTitles, so a model only has to implement
 * that one method.
 */
package cn.com.jalnenor.azdome.contract.cam.setting;

import cn.com.library.base.BasePresenter;

/**
 * Recording settings page (read only).
 */
public interface RecordContract {

    interface RecordModel {
        String[] getAlbumTitles();

        default String[] getRecordSettings() { return getAlbumTitles(); }
    }

    interface RecordView {
        void showRecordSettings(String[] settings);
    }

    abstract class RecordPresenterBase extends BasePresenter<RecordModel, RecordView> {
        public abstract void requestSettings();
    }
}
