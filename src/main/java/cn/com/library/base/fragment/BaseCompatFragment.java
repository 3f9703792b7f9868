/*
 * Fragment counterpart of BaseCompatActivity. onAttach caches the host as both Activity and
 * Context, onCreateView inflates and binds the layout, onViewCreated runs the hooks, and
 * onDestroyView unbinds. Data hooks run before view hooks here, the opposite of the activity,
 * which calls initView() first. The launch helpers all build explicit Intents from mActivity, so
 * they work only while the fragment is attached.
 */
package cn.com.library.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment: inflates getLayoutId(), binds views with ButterKnife, then runs the setup hooks
 * in onViewCreated in a fixed order. Several hooks have more than one name and all of them run.
 */
public abstract class BaseCompatFragment extends SupportFragment {
    protected Activity mActivity;
    protected Activity activity;
    protected Context mContext;
    protected Context context;
    protected ImmersionBar mImmersionBar;
    protected ImmersionBar immersionBar;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The cast assumes the fragment is hosted by an Activity; both field pairs hold the same
        // objects.
        mActivity = activity = (Activity) ctx;
        mContext = context = ctx;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so that onDestroyView can release this view's bindings; a recreated
        // view binds afresh.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initData(savedInstanceState);
        initialize();
        initView(view, savedInstanceState);
        initViews(view, savedInstanceState);
        initUI(view, savedInstanceState);
        initView(view);
        // initImmersionBar has no default here, so no bar exists unless a subclass assigns
        // mImmersionBar or immersionBar; onDestroy releases whatever was assigned.
        initImmersionBar();
        initStatusBar();
        setupImmersionBar();
    }

    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initialize() {
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initViews(View view, Bundle savedInstanceState) {
    }

    protected void initUI(View view, Bundle savedInstanceState) {
    }

    protected void initView(View view) {
    }

    protected void initImmersionBar() {
    }

    protected void initStatusBar() {
    }

    protected void setupImmersionBar() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound view fields, so the fragment holds no reference to the destroyed
        // view while it outlives that view.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Same double-destroy guard as the activity: the second field is destroyed only when it
        // holds a different bar.
        if (immersionBar != null && immersionBar != mImmersionBar) {
            immersionBar.destroy();
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    protected void startActivity(Class<?> cls, Bundle bundle) {
        // The bundle's entries are copied into a new Intent and passed to the Intent overload,
        // which sets the class.
        startActivity(cls, new Intent().putExtras(bundle));
    }

    protected void startActivity(Class<?> cls, Intent intent) {
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }

    protected void openActivity(Class<?> cls) {
        startActivity(cls);
    }

    protected void openActivityWithIntent(Class<?> cls, Intent intent) {
        startActivity(cls, intent);
    }

    protected void launchActivity(Class<?> cls) {
        startActivity(cls);
    }

    protected void launchActivityWithBundle(Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
    }

    protected void launchActivityWithIntent(Class<?> cls, Intent intent) {
        startActivity(cls, intent);
    }

    protected void startNewActivity(Class<?> cls) {
        startActivity(cls);
    }

    protected void startNewActivity(Class<?> cls, Intent intent) {
        startActivity(cls, intent);
    }
}
