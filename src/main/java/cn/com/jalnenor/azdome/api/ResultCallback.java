/*
 * Base class for asynchronous results: subclasses must implement onSuccess, and onFailure is
 * empty, so an error is dropped unless a subclass overrides onError or onFailure.
 */
package cn.com.jalnenor.azdome.api;

/**
 * Result of one CamClient call, delivered on the main thread. Callers override onError or
 * onFailure; onError forwards to onFailure by default.
 */
public abstract class ResultCallback<T> {

    protected abstract void onSuccess(T result);

    protected void onError(Throwable e) {
        onFailure(e);
    }

    protected void onFailure(Throwable e) {
    }
}
