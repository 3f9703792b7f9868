/*
 * ioToMain and ioMain simply return applySchedulers, so all three behave the same.
 */
package cn.com.library.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** compose() transformers: work on the io scheduler, results on the Android main thread. */
public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn affects the whole upstream chain, while observeOn moves only the operators
        // placed after compose to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> ObservableTransformer<T, T> ioMain() {
        return applySchedulers();
    }
}
