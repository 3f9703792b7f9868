/*
 * Supplies the album tab titles by reading the album_title string array through
 * DashCamApplication's context, so it must be called after onCreate.
 */
package cn.com.jalnenor.azdome.model.album;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.contract.album.AlbumContract;
import cn.com.jalnenor.azdome.global.DashCamApplication;

public class AlbumTitleProvider implements AlbumContract.Model{
    @NonNull
    public static AlbumTitleProvider create(){
        return new AlbumTitleProvider();
    }

    @Override
    public String[] getAlbumTitles() {
        return DashCamApplication.getAppContext().getResources().getStringArray(R.array.album_title);
    }
}
