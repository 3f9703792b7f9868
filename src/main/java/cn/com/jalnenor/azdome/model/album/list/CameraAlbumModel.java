/*
 * Camera album model with nothing beyond BaseModel; create() returns a new instance on every call.
 */
package cn.com.jalnenor.azdome.model.album.list;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.contract.album.local.CameraAlbumContract;
import cn.com.library.base.BaseModel;

public class CameraAlbumModel extends BaseModel implements CameraAlbumContract.Model{
    @NonNull   //承载model的工厂实例方法
    public static CameraAlbumModel create(){
        return new CameraAlbumModel();
    }
}
