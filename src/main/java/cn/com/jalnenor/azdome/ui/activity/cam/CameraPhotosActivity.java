/*
 * Builds a tabbed pager from createPages with a header from titleRes, and runs select mode with
 * those pages over RxBus. setSelectMode updates the header and posts the new mode on selectCode,
 * and rxBusEvent reacts to the pages' replies on 10004. onBackPressedSupport first leaves select
 * mode and only on a later press exits through exitToLive. Subclasses override createPages and
 * exitToLive, chaining their camera calls with then and ending in openLive. The RxBus registration
 * made at the end of initView is undone in onDestroy.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs.DashVideoFragment;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.library.adapter.FragmentAdapter;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.ConfigStore;

import com.gyf.barlibrary.ImmersionBar;

import java.util.Arrays;
import java.util.List;

/**
 * Nova camera file browser: photo, video and emergency tabs. The select button posts RxBus 10007
 * (1 enter, 0 leave, 2 select all, done by the page on screen) to the tab fragments, which answer
 * with the selected count on 10004 (996 after a delete or download); the pager stays put while
 * selecting. Leaving switches the camera back to movie mode and
 * reopens the live view. The Hi, MStar and local album browsers reuse this screen.
 */
public class CameraPhotosActivity extends BaseCompatActivity {

    protected BanViewPager vpPhotos;
    private TextView tvTitle;
    private TextView tvSelect;
    private TextView tvAll;
    private TabLayout tabs;
    /**
     * True between setSelectMode(true) and setSelectMode(false); rxBusEvent and the back key read
     * it so the same mode is never posted twice in a row.
     */
    private boolean selectMode = false;
    /**
     * Set on the first back press outside select mode and never cleared, so repeated presses
     * cannot send the exit command or open the live screen twice.
     */
    private boolean leaving = false;
    /**
     * Shared with subclasses, which send their exit commands through it; onDestroy cancels it.
     */
    protected CamClient client = new CamClient();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_photos;
    }

    /** The tab fragments, in the order of R.array.album_title. */
    protected List<Fragment> createPages() {
        return Arrays.asList(DashCameraFragment.newInstance(), DashVideoFragment.newInstance(), DashEmerFragment.newInstance());
    }

    protected int titleRes() {
        return R.string.dash_album_picture;
    }

    /** RxBus code that carries select-mode commands to the tab fragments. */
    protected int selectCode() {
        return 10007;
    }

    @Override
    protected void initView() {
        vpPhotos = findViewById(R.id.vp_photos);
        tvTitle = findViewById(R.id.tv_photos_title);
        tvSelect = findViewById(R.id.tv_photos_select);
        tvAll = findViewById(R.id.tv_photos_all);
        tabs = findViewById(R.id.tl_photos);
        tvTitle.setText(titleRes());
        List<Fragment> pages = createPages();
        String[] titles = getResources().getStringArray(R.array.album_title);
        // R.array.album_title must have at least as many entries as createPages returns, or
        // titles[i] throws; a subclass with two pages uses only the first two titles.
        for (int i = 0; i < pages.size(); i++) {
            tabs.addTab(tabs.newTab().setText(titles[i]));
        }
        vpPhotos.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages));
        // A limit equal to the page count keeps every tab's fragment alive while another tab is on
        // screen.
        vpPhotos.setOffscreenPageLimit(pages.size());
        // Tabs are added by hand rather than taken from the adapter, so these two listeners keep
        // tab and pager in step in both directions.
        vpPhotos.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpPhotos));
        findViewById(R.id.ijk_back).setOnClickListener(v -> onBackPressedSupport());
        tvSelect.setOnClickListener(v -> setSelectMode(!selectMode));
        // Visible only in select mode; this posts 2 and leaves the actual selecting to the pages.
        tvAll.setOnClickListener(v -> RxBus.getDefault().post(selectCode(), 2));
        // Registered last, after the views exist, because rxBusEvent writes to tvTitle.
        RxBus.getDefault().register(this);
    }

    private void setSelectMode(boolean select) {
        selectMode = select;
        tvSelect.setText(select ? R.string.album_cancel : R.string.album_select);
        tvAll.setVisibility(select ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the tab row's space, so the pager does not shift while
        // selecting.
        tabs.setVisibility(select ? View.INVISIBLE : View.VISIBLE);
        vpPhotos.setNoScroll(select);
        // Entering shows zero selected; the pages then report real counts on 10004.
        tvTitle.setText(select ? getString(R.string.photos_selected, 0) : getString(titleRes()));
        RxBus.getDefault().post(selectCode(), select ? 1 : 0);
    }

    /**
     * Selected count from the tab fragments; 996 (done) and 9999 leave select mode, 8888 enters it.
     */
    @RxSubscribe(code = 10004)
    public void rxBusEvent(Integer code) {
        if (code == 996 || code == 9999) {
            if (selectMode) {
                setSelectMode(false);
            }
        } else if (code == 8888) {
            // The guards stop a repeated 996, 9999 or 8888 from running setSelectMode and posting
            // the mode again.
            if (!selectMode) {
                setSelectMode(true);
            }
        } else if (selectMode) {
            tvTitle.setText(getString(R.string.photos_selected, code));
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (selectMode) {
            setSelectMode(false);
        } else if (!leaving) {
            leaving = true;
            exitToLive();
        }
    }

    /** Movie mode again (3001 par 1), then back to the live view. */
    protected void exitToLive() {
        // Falls back to a fixed address when no live link has been stored.
        String url = AppConstants.liveViewLink != null ? AppConstants.liveViewLink : "http://192.168.1.254:8192";
        client.sendNovaCommand(1, 3001, 1, then(() -> openLive(NovaVideoActivity.class, LiveNovaActivity.class, url)));
    }

    /** A callback that runs next whatever the camera answers. */
    protected <T> ResultCallback<T> then(Runnable next) {
        // Both outcomes continue, so a failed or unreachable camera never keeps the user on this
        // screen.
        return new ResultCallback<T>() {
            @Override
            protected void onSuccess(T result) {
                next.run();
            }

            @Override
            protected void onError(Throwable e) {
                next.run();
            }
        };
    }

    /** Opens the live screen of the build (pref "Domestic" 1/2: the domestic one) and closes this one. */
    protected void openLive(Class<?> live, Class<?> domesticLive, String url) {
        // Example: a stored 2 opens domesticLive; 0, the default when the pref is missing, opens
        // live.
        int domestic = new ConfigStore(this, true).getInt("Domestic", 0);
        startActivity(domestic == 1 || domestic == 2 ? domesticLive : live, new Intent().putExtra("arg_key_file_browse_url", url));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        client.cancel();
        RxBus.getDefault().unregister(this);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }
}
