/*
 * Adds only a newInstance factory on top of the emergency tab's behaviour.
 */
package cn.com.jalnenor.azdome.presenter.album.local;

/**
 * The emergency tab's presenter under the name the tabs fragment uses.
 */
public class LocalEmerPresenter extends EmerAlbumPresenterFactory {

    public static LocalEmerPresenter newInstance() {
        return new LocalEmerPresenter();
    }
}
