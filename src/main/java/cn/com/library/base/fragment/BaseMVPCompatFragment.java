/*
 * Adds a presenter to BaseCompatFragment. It is chosen in onViewCreated ahead of the base hooks
 * and is kept across view recreation until onDestroy detaches it.
 */
package cn.com.library.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.com.library.base.BasePresenter;

/**
 * Base fragment with a presenter, made by createPresenter() or initPresenter() (a subclass
 * overrides one of them) and attached to this fragment before initData runs. mPresenter and
 * presenter are the same object. It is detached in onDestroy.
 */
public abstract class BaseMVPCompatFragment<P> extends BaseCompatFragment {
    protected P mPresenter;
    protected P presenter;
    private BasePresenter basePresenter;

    public BasePresenter createPresenter() {
        return null;
    }

    public BasePresenter initPresenter() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated runs again each time the view is recreated; the null check keeps one
        // presenter per fragment instance, attached once. If both factories return null, it
        // retries on each call.
        if (basePresenter == null) {
            basePresenter = createPresenter();
            if (basePresenter == null) {
                basePresenter = initPresenter();
            }
            // Unchecked cast; by erasure a mismatched P surfaces only where the field is used.
            mPresenter = presenter = (P) basePresenter;
            if (basePresenter != null) {
                basePresenter.attach(this);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.detach();
        }
    }
}
