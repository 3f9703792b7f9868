/*
 * Hosts three root fragments for the camera, album and personal pages behind a bottom tab bar,
 * plus a heading bar whose three actions are forwarded over RxBus. The activity registers with
 * RxBus in initData and unregisters in onDestroy. Events under code 10008 both leave it, from the
 * heading actions, and arrive at rxBusEvent, where 0 and 1 switch between showing the heading and
 * showing the bottom bar.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.fragment.album.AlbumRootFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.CamRootFragment;
import cn.com.jalnenor.azdome.ui.fragment.personal.PersonalRootFragment;
import cn.com.jalnenor.azdome.ui.widgets.view.BottomBar;
import cn.com.jalnenor.azdome.ui.widgets.view.BottomBarTab;
import cn.com.library.AppManager;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.ViewAnimator;

import me.yokeyword.fragmentation.SupportFragment;

public class MainActivity extends BaseCompatActivity implements View.OnClickListener {
    public Activity hostActivity = this;
    @BindView(R.id.lien_bf)
    LinearLayout lien_bf;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;
    @BindView(R.id.lien_share)
    LinearLayout lien_share;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.bottomBar)
    BottomBar bottomBar;
    @BindView(R.id.main_heading)
    LinearLayout line_heading;
    @BindView(R.id.dl_root)
    FrameLayout dl_root;
    /**
     * Indexed like the bottom bar tabs (0 camera, 1 album, 2 personal), so a tab position selects
     * its fragment directly.
     */
    private SupportFragment[] fragments = new SupportFragment[3];
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it is 0 until the
     * first such press.
     */
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        super.initData();
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unregister(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        // After the activity is recreated, the fragment manager still holds the earlier fragments,
        // so they are looked up instead of loading a second set into the container.
        SupportFragment camFragment = this.findFragment(CamRootFragment.class);
        if (camFragment == null) {
            this.fragments[0] = CamRootFragment.newInstance();
            this.fragments[1] = AlbumRootFragment.newInstance();
            this.fragments[2] = PersonalRootFragment.newInstance();
            // All three fragments are added to fl_container at once with index 0 shown, so later
            // tab switches only show and hide them.
            this.loadMultipleRootFragment(R.id.fl_container, 0, this.fragments[0], this.fragments[1], this.fragments[2]);
        } else {
            this.fragments[0] = camFragment;
            this.fragments[1] = this.findFragment(AlbumRootFragment.class);
            this.fragments[2] = this.findFragment(PersonalRootFragment.class);
        }
        this.bottomBar.addItem(new BottomBarTab(this, R.mipmap.ic_discover_white_24dp, this.getString(R.string.cam))).addItem(new BottomBarTab(this, R.mipmap.ic_message_white_24dp, this.getString(R.string.album))).addItem(new BottomBarTab(this, R.mipmap.ic_account_circle_white_24dp, this.getString(R.string.personal)));
        this.bottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabSelected(int position, int prePosition) {
                // Shows the newly selected fragment and hides the one at prePosition; no fragment
                // is recreated.
                MainActivity.this.showHideFragment(MainActivity.this.fragments[position], MainActivity.this.fragments[prePosition]);
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        this.lien_share.setOnClickListener(this);
        this.lien_del.setOnClickListener(this);
        this.lien_bf.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lien_bf:
                // The heading actions post values under code 10008: 5 for this view, 3 for share
                // and 4 for delete.
                RxBus.getInstance().post(10008, 5);
                return;
            case R.id.lien_del:
                // Delete is posted only after the user confirms in the dialog; cancel posts
                // nothing.
                com.kongzue.dialog.v3.MessageDialog.show(this, this.getResources().getString(R.string.album_note), this.getResources().getString(R.string.album_del_confirm), this.getResources().getString(R.string.album_del), this.getResources().getString(R.string.album_cancel)).setOnOkButtonClickListener((dialog, clicked) -> {
                    RxBus.getInstance().post(10008, 4);
                    return false;
                });
                return;
            case R.id.lien_share:
                RxBus.getInstance().post(10008, 3);
                return;
            default:
        }
    }

    // Pops a fragment if possible, otherwise exits after a second back press within two seconds
    @Override
    public void onBackPressedSupport() {
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            this.pop();
        } else if (System.currentTimeMillis() - this.lastBackPressTime < 2000L) {
            this.setTransitionAnimEnabled(false);
            AppManager.exitApp();
        } else {
            this.lastBackPressTime = System.currentTimeMillis();
            ToastUtil.show(R.string.press_again);
        }
    }

    @RxSubscribe(code = 10008)
    public void rxBusEvent(Integer event) {
        // 0 hides the heading and shows the bottom bar, and 1 does the reverse, each animating the
        // heading over 300 ms. The values 3, 4 and 5, which onClick posts under the same code,
        // change nothing here.
        switch (event) {
            case 0:
                ViewAnimator.getInstance().hide(this.line_heading, 300L);
                this.bottomBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                ViewAnimator.getInstance().show(this.line_heading, 300L);
                this.bottomBar.setVisibility(View.GONE);
                break;
        }
    }
}
