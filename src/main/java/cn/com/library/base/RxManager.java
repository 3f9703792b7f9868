/*
 * Collects disposables in one CompositeDisposable so that clear() cancels them all together.
 */
package cn.com.library.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds a presenter's subscriptions so they can all be disposed when its view goes away.
 */
public class RxManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        // clear, unlike dispose, leaves the container open, so later adds are still tracked.
        disposables.clear();
    }
}
