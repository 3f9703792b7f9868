/*
 * Album page shell with a title bar, a tab strip and a pager of local media pages, which switches
 * between a normal mode and a selection mode. onLazyInitView asks the presenter to load tabs, and
 * showTabs turns a title array into tabs and pages chosen by index. Mode state lives in normalMode
 * and is changed by the select button and by RxBus code 10009 events from the pages. Each mode
 * change goes out to the pages as an RxBus code 10008 event with a small command value; a double
 * tap on the top bar also posts on that code.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.contract.album.AlbumContract;
import cn.com.jalnenor.azdome.presenter.album.AlbumPresenterFactory;
import cn.com.jalnenor.azdome.ui.fragment.album.child.tabs.LocalCameraFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.tabs.LocalEmerFragment;
import cn.com.jalnenor.azdome.ui.fragment.album.child.tabs.LocalVideoFragment;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.library.adapter.FragmentAdapter;
import cn.com.library.base.BasePresenter;
import cn.com.library.base.fragment.BaseMVPCompatFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import com.flyco.tablayout.CommonTabLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ Describe 摄像和本地页面
 */

public class AlbumFragment extends BaseMVPCompatFragment<AlbumContract.AlbumPresenter> implements View.OnClickListener, AlbumContract.AlbumView {
    @BindView(R.id.app_bar)
    LinearLayout appBar;
    @BindView(R.id.tl_tabs)
    CommonTabLayout tlTabs;
    @BindView(R.id.vp_fragment)
    BanViewPager vpFragment;
    @BindView(R.id.line_display)
    LinearLayout line_display;
    @BindView(R.id.re_select)
    RelativeLayout re_select;
    @BindView(R.id.txt_select)
    TextView txt_select;
    @BindView(R.id.text_digital)
    TextView text_digital;
    @BindView(R.id.img_back)
    RelativeLayout img_back;
    @BindView(R.id.base_text)
    TextView base_text;
    @BindView(R.id.line_top)
    LinearLayout line_top;


    /**
     * True while the pager can swipe and the tab strip is shown; false while selection mode hides
     * the tabs and locks paging. The select button and code 10009 events both read and write it,
     * which keeps them in step.
     */
    private boolean normalMode = true;

    /**
     * Tab entries and pages stay index-aligned: showTabs adds one of each per title, and the tab
     * strip and pager rely on the same position meaning the same page.
     */
    private ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Created fresh in onAttach, not at declaration, so a reattached fragment starts with an empty
     * page list before showTabs fills it.
     */
    private List<Fragment> tabFragments;

    public static AlbumFragment newInstance() {

        Bundle args = new Bundle();

        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        super.initData();
        // Registers the @RxSubscribe handler rxBusEvent; the matching unregister is in onDetach.
        RxBus.getDefault().register(this);
        // INVISIBLE rather than GONE, so the back control still takes up its space and the title
        // keeps its position.
        img_back.setVisibility(View.INVISIBLE);
        base_text.setText(getResources().getString(R.string.dash_album_picture));
        re_select.setOnClickListener(this);

        // 双击顶部栏
        line_top.setOnClickListener(v -> {
            // A second tap under 300 ms after the first counts as a double tap. For example, taps
            // at 1000 and 1250 ms give 250 < 300 and post value 7 on code 10008.
            previousClickTime = clickTime;
            clickTime = System.currentTimeMillis();
            if (clickTime - previousClickTime < 300) {
                // Zeroing both times makes a third quick tap start a new pair, instead of counting
                // as another double tap together with the second.
                clickTime = 0L;
                previousClickTime = 0L;
                RxBus.getDefault().post(10008, 7);
            }
        });
    }

    /**
     * Millisecond timestamps from System.currentTimeMillis, shared only by the top-bar tap
     * handler; 0 means there is no recent tap.
     */
    long previousClickTime = 0L;
    long clickTime = 0L;


    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_album_;
    }

    @Override
    public BasePresenter createPresenter() {
        return AlbumPresenterFactory.newInstance();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle states) {
        super.onLazyInitView(states);
        // Tabs are requested on the first lazy show, since initView is left empty.
        mPresenter.loadTabs();
    }


    @Override
    public void initView(final View view, @Nullable Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.re_select) {
            // Entering selection: the button reads cancel, the selection bar appears, the tabs and
            // title hide, and the pager stops swiping. Value 1 on code 10008 tells subscribed
            // pages to enter their select mode.
            if (normalMode) {
                txt_select.setText(getResources().getString(R.string.album_cancel));
                line_display.setVisibility(View.VISIBLE);
                tlTabs.setVisibility(View.INVISIBLE);
                base_text.setVisibility(View.GONE);
                vpFragment.setNoScroll(true);
                RxBus.getDefault().post(10008, 1);
                normalMode = !normalMode;
            } else {
                txt_select.setText(getResources().getString(R.string.album_select));
                line_display.setVisibility(View.GONE);
                tlTabs.setVisibility(View.VISIBLE);
                base_text.setVisibility(View.VISIBLE);
                vpFragment.setNoScroll(false);
                RxBus.getDefault().post(10008, 0);
                normalMode = true;
            }
        }

    }


    @Override
    public void showTabs(String[] titles) {
        Logger.d(Arrays.toString(titles));
        // The page follows the title position: 0 LocalCameraFragment, 1 LocalVideoFragment, 2
        // LocalEmerFragment, and any later index another LocalCameraFragment. An empty array adds
        // nothing, and a second call appends to the existing lists.
        for (int i = 0; i < titles.length; i++) {
            tabEntities.add(new AlbumTabEntity(titles[i]));
            switch (i) {
                case 0:
                    tabFragments.add(LocalCameraFragment.newInstance());
                    break;
                case 1:
                    tabFragments.add(LocalVideoFragment.newInstance());
                    break;
                case 2:
                    tabFragments.add(LocalEmerFragment.newInstance());
                    break;
                default:
                    tabFragments.add(LocalCameraFragment.newInstance());
                    break;
            }
        }
        tlTabs.setTabData(tabEntities);
        // The child fragment manager is used because the pages are nested inside this fragment.
        vpFragment.setAdapter(new FragmentAdapter(getChildFragmentManager(), tabFragments));
        // A limit of 2 keeps up to two pages alive on each side, so with three tabs every page
        // stays created while switching.
        vpFragment.setOffscreenPageLimit(2);
        vpFragment.setCurrentItem(0);
        vpFragment.setNoScroll(false);
        tlTabs.setVerticalScrollbarPosition(0);


        //点击监听
        tlTabs.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpFragment.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        //页面切换监听
        vpFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tlTabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        tabFragments = new ArrayList<>();
    }

    @SuppressLint("SetTextI18n")
    @RxSubscribe(code = 10009)
    public void rxBusEvent(Integer value) {
        if (value.toString().equals("9999")) {
            txt_select.setText(getResources().getString(R.string.album_select));
            line_display.setVisibility(View.GONE);
            tlTabs.setVisibility(View.VISIBLE);
            base_text.setVisibility(View.VISIBLE);
            vpFragment.setNoScroll(false);
            RxBus.getDefault().post(10008, 0);
            normalMode = true;
        } else if (value.toString().equals("8888")) {
            // The normalMode guard stops repeated 8888 events from posting value 1 again while
            // selection is already on.
            if (normalMode) {
                txt_select.setText(getResources().getString(R.string.album_cancel));
                line_display.setVisibility(View.VISIBLE);
                tlTabs.setVisibility(View.INVISIBLE);
                base_text.setVisibility(View.GONE);
                vpFragment.setNoScroll(true);
                RxBus.getDefault().post(10008, 1);
                normalMode = !normalMode;
            }
        } else {
            text_digital.setText(value.toString());
        }
    }


    /**
     * Tab entry that supplies only a title; both icon ids are 0.
     */
    public class AlbumTabEntity implements com.flyco.tablayout.listener.CustomTabEntity {
        public String tabTitle;

        AlbumTabEntity(String title) {
            this.tabTitle = title;
        }
        @Override
        public String getTabTitle() {
            return tabTitle;
        }

        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }
    }
}
