/*
 * Holds a presenter's view, model, api and subscription container. attach fills them in from the
 * base activity or fragment, and detach disposes the subscriptions before the onDestroy hook runs.
 */
package cn.com.library.base;

/**
 * Root of the presenters. M is the model type, V the view type. Each field has a second name
 * (mView/view, mModel/model; mRxManager/subscriptions/disposables are one RxManager).
 */
public abstract class BasePresenter<M, V> {
    protected V mView;
    protected V view;
    protected M mModel;
    protected M model;
    protected Object api;
    protected RxManager mRxManager = new RxManager();
    /**
     * Both are aliases fixed at construction; reassigning one does not move the others, and detach
     * clears only mRxManager.
     */
    protected RxManager subscriptions = mRxManager;
    protected RxManager disposables = mRxManager;

    /**
     * Called by the base activity/fragment before its initData: sets the view and builds the
     * model and the api.
     */
    @SuppressWarnings("unchecked")
    public void attach(V view) {
        mView = this.view = view;
        // getModel defers to createModel, which returns null by default, so mModel stays null
        // unless a subclass overrides one of them.
        mModel = model = (M) getModel();
        api = getApi();
    }

    /**
     * Disposes every subscription, then calls onDestroy.
     */
    public void detach() {
        mRxManager.clear();
        onDestroy();
    }

    public Object getModel() {
        return createModel();
    }

    public Object createModel() {
        return null;
    }

    public Object getApi() {
        return null;
    }

    public void onDestroy() {
    }
}
