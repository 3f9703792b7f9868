/*
 * Adds a presenter to BaseCompatActivity. It is attached before the layout is set and the views
 * are bound, so the presenter receives the activity before its views exist; detach follows the
 * base onDestroy teardown.
 */
package cn.com.library.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.com.library.base.BaseMvpPresenter;

/**
 * Base activity with a presenter: initPresenter() is called and the presenter attached to this
 * activity before any setup hook runs; it is detached in onDestroy.
 */
public abstract class BaseMVPCompatActivity<P> extends BaseCompatActivity {
    protected P mPresenter;
    private BaseMvpPresenter presenter;

    public abstract BaseMvpPresenter initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = initPresenter();
        // Unchecked cast: by erasure a wrong P fails only where mPresenter is used, not here. A
        // null initPresenter leaves both fields null.
        mPresenter = (P) presenter;
        if (presenter != null) {
            presenter.attach(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
