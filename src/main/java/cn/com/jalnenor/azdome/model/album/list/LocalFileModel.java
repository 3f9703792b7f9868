/*
 * Local file model with nothing beyond BaseModel; create() returns a new instance on every call.
 */
package cn.com.jalnenor.azdome.model.album.list;

import android.support.annotation.NonNull;

import cn.com.jalnenor.azdome.contract.album.local.LocalFileContract;
import cn.com.library.base.BaseModel;

public class LocalFileModel extends BaseModel implements LocalFileContract.Model {
    @NonNull
    public static LocalFileModel create(){
        return new LocalFileModel();
    }
}
