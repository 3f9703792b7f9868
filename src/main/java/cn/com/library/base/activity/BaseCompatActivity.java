/*
 * Gives every activity one setup path: the context from LanguageUtils.wrap, the layout and view
 * binding, registration with AppManager, then the init hooks and the status-bar hooks in a fixed
 * order. onDestroy undoes the registration and releases the ImmersionBar, and finish adds a slide
 * transition.
 */
package cn.com.library.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;
import cn.com.library.AppManager;
import cn.com.library.utils.LanguageUtils;

import com.gyf.barlibrary.ImmersionBar;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base activity: sets the layout from getLayoutId(), binds views with ButterKnife, then runs the
 * setup hooks in a fixed order (see onCreate). Subclasses override the hooks they need; several
 * hooks have more than one name and all of them run.
 */
public abstract class BaseCompatActivity extends SupportActivity {
    protected Activity mContext;
    protected ImmersionBar mImmersionBar;
    protected ImmersionBar immersionBar;
    private boolean transitionAnimEnabled = true;
    private long lastClickTime;

    protected abstract int getLayoutId();

    /** Every screen shows the language chosen on the personal tab (kept across starts). */
    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so the wrapped context is in place before the
        // layout is inflated.
        super.attachBaseContext(LanguageUtils.wrap(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Never unbound: subclasses use their views after super.onDestroy().
        ButterKnife.bind(this);
        mContext = this;
        // Paired with AppManager.removeActivity in onDestroy, so each registration is undone once.
        AppManager.addActivity(this);
        // initView() before initData(Bundle), initData() before initView(Bundle).
        initView();
        initData();
        initData(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        init2(savedInstanceState);
        // The status-bar hooks run last, after the content and data hooks, so they style a fully
        // built screen; initImmersionBar is the only one with a default body.
        initImmersionBar();
        initStatusBar();
        setupImmersionBar();
        applyStatusBarStyle();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void init2(Bundle savedInstanceState) {
    }

    /**
     * Default style: transparent status bar over the content.
     */
    protected void initImmersionBar() {
        // Both fields point at the same ImmersionBar; onDestroy relies on that to destroy it only
        // once.
        mImmersionBar = immersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    protected void initStatusBar() {
    }

    protected void setupImmersionBar() {
    }

    protected void applyStatusBarStyle() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Destroys the second field only when a subclass has pointed it at a different bar, so a
        // shared instance is never destroyed twice.
        if (immersionBar != null && immersionBar != mImmersionBar) {
            immersionBar.destroy();
        }
        AppManager.removeActivity(this);
    }

    /**
     * Whether finish() plays the slide-out transition (on by default).
     */
    protected void setTransitionAnimEnabled(boolean enabled) {
        transitionAnimEnabled = enabled;
    }

    @Override
    public void finish() {
        super.finish();
        if (transitionAnimEnabled) {
            // Called straight after super.finish(), which is when Android applies an overridden
            // exit transition.
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    /**
     * True if the previous accepted click was less than ms ago; otherwise records this click.
     */
    protected boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        // Worked case with ms=1000: clicks at 0, 600 and 1100 ms give false, true, false. A
        // rejected click leaves lastClickTime unchanged, so the window counts from the last
        // accepted click.
        if (now - lastClickTime < ms) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    protected boolean isFastClick() {
        return isFastClick(1000L);
    }

    protected boolean isFastDoubleClick() {
        return isFastClick();
    }

    protected void initToolbar(Toolbar toolbar, String title) {
        // A null title becomes an empty one, and the navigation icon routes to
        // onBackPressedSupport, the Fragmentation back handling.
        toolbar.setTitle(title == null ? "" : title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressedSupport());
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    protected void startActivity(Class<?> cls, Intent intent) {
        // Mutates the caller's Intent by setting its target class; any extras already on it are
        // kept.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    protected void openActivity(Class<?> cls) {
        startActivity(cls);
    }

    protected void openActivityWithBundle(Class<?> cls, Bundle bundle) {
        // The bundle is copied into a fresh Intent's extras, which is then launched like
        // startActivity(cls, intent).
        startActivity(cls, new Intent().putExtras(bundle));
    }

    protected void openActivityWithIntent(Class<?> cls, Intent intent) {
        startActivity(cls, intent);
    }

    protected void launchActivity(Class<?> cls) {
        startActivity(cls);
    }
}
