/*
 * Adds only a newInstance factory on top of the photo tab's behaviour.
 */
package cn.com.jalnenor.azdome.presenter.album.local;

/**
 * The photo tab's presenter under the name the tabs fragment uses.
 */
public class LocalCameraPresenter extends CameraAlbumPresenterFactory {

    public static LocalCameraPresenter newInstance() {
        return new LocalCameraPresenter();
    }
}
