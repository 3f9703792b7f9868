/*
 * Extends the presenter fragment with a second group of setup hooks that run after every
 * BaseMVPCompatFragment step, and routes two later lifecycle callbacks to hooks of its own.
 */
package cn.com.library.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Base for the file-list fragments: after the BaseCompatFragment hooks it runs the listener
 * hooks and registerBus(); onPostCreate(Bundle) runs from onActivityCreated; onLazyLoad(Bundle)
 * and lazyLoad() run when the fragment is first shown.
 */
public abstract class BaseRecycleFragment<P> extends BaseMVPCompatFragment<P> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super runs first, so the presenter exists and all base view and data hooks have finished
        // before the widget and listener hooks start.
        super.onViewCreated(view, savedInstanceState);
        initWidget(view);
        setupViews(view);
        bindExtraView(view);
        initListener();
        initListener(view);
        initListeners();
        initListeners(view);
        initEvent();
        initEvents(view);
        // registerBus is the last hook, so bus handlers are set up only after every view and
        // listener hook has run.
        registerBus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes after onViewCreated, so onPostCreate sees the views and hooks
        // already set up.
        onPostCreate(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // onLazyInitView is the Fragmentation callback for first visibility; onLazyLoad(Bundle)
        // runs before lazyLoad().
        onLazyLoad(savedInstanceState);
        lazyLoad();
    }

    protected void initWidget(View view) {
    }

    protected void setupViews(View view) {
    }

    protected void bindExtraView(View view) {
    }

    protected void initListener() {
    }

    protected void initListener(View view) {
    }

    protected void initListeners() {
    }

    protected void initListeners(View view) {
    }

    protected void initEvent() {
    }

    protected void initEvents(View view) {
    }

    protected void registerBus() {
    }

    protected void onPostCreate(Bundle savedInstanceState) {
    }

    protected void onLazyLoad(Bundle savedInstanceState) {
    }

    protected void lazyLoad() {
    }

    /**
     * Hooks for the loading and error states; the base calls none of them.
     */
    protected void showLoading() {
    }

    protected void loadData() {
    }

    protected void onErrorViewClick(View view) {
    }
}
