/*
 * A ViewModel holding one LiveData flag for the live screen.
 */
package cn.com.jalnenor.azdome.model.bean.hi;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * Live screen state: whether audio recording is on.
 */
public class HiViewModel extends ViewModel {

    /**
     * It is final, so observers always attach to this same instance. It holds no value, so
     * getValue returns null, until something sets it.
     */
    private final MutableLiveData<Boolean> current = new MutableLiveData<>();

    public MutableLiveData<Boolean> getCurrent() {
        return current;
    }
}
