/*
 * Emergency album model with nothing beyond BaseModel; create() returns a new instance on each
 * call.
 */
package cn.com.jalnenor.azdome.model.album.list;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.contract.album.local.EmerAlbumContract;
import cn.com.library.base.BaseModel;

public class EmerAlbumModel extends BaseModel implements EmerAlbumContract.Model{
    @NonNull   //承载model的工厂实例方法
    public static EmerAlbumModel create(){
        return new EmerAlbumModel();
    }
}
