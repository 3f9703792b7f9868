/*
 * Emergency tab presenter. It scans the local Ro folder as videos through
 * LocalFilePresenters.load, and reloading is simply a new scan.
 */
package cn.com.jalnenor.azdome.presenter.album.local;

import cn.com.jalnenor.azdome.contract.album.local.EmerAlbumContract;
import cn.com.jalnenor.azdome.model.album.list.EmerAlbumModel;

/**
 * Local album emergency tab (LocalFolders.ROOT + Ro/).
 */
public class EmerAlbumPresenterFactory extends EmerAlbumContract.EmerAlbumPresenter {

    /**
     * Each call returns a new presenter.
     */
    public static EmerAlbumPresenterFactory create() {
        return new EmerAlbumPresenterFactory();
    }

    @Override
    public Object createModel() {
        return EmerAlbumModel.create();
    }

    @Override
    public void loadFiles() {
        // video true selects the video extensions and reads a duration for each file.
        LocalFilePresenters.load(LocalFolders.ROOT + "Ro/", true, mRxManager, files -> mView.showFiles(files));
    }

    @Override
    public void reloadFiles() {
        // Reloading rescans the folder; nothing is cached between scans.
        loadFiles();
    }
}
