/*
 * Shows one camera setting's options as a single-choice list and sends the chosen option to the
 * camera over HTTP. The caller passes the option list and the setting's command code. That code
 * picks the title, is the key for the saved choice in ConfigStore, and goes out with each request.
 * initData builds the rows and their adapter, and initView then hooks the adapter's clicks to
 * sendSetting. Only a successful reply stores the new choice locally.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.SettingListAdapter;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级菜单
 */
public class NovaSettinglistActivity extends BaseCompatActivity {

    @BindView(R.id.rv)
    RecyclerView rv_recycler;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.hi_setting_text)
    TextView hi_setting_text;

    private SettingListAdapter adapter;
    /**
     * Options handed in by the caller under the "NovaSetting" extra; initData loops over it
     * without a null check, so that extra must be present.
     */
    private List<NovaCamSettingItemBean> settingItems;
    /**
     * One row model per option, built in the same order as settingItems, so a row's position
     * equals its option's position.
     */
    private List<NovaCamRecyItemBean> recyItems = new ArrayList<>();
    /**
     * Command code from the "NovaSetting_cmd" extra, or 0 if it is absent. It picks the title, is
     * the preference key as a string, and is the command sent to the camera.
     */
    private int settingCmd;
    private ConfigStore prefs;
    /**
     * Row position that initData marks as checked, parsed from the stored choice.
     */
    private int selectedValue = 0;
    /**
     * Copy of the stored choice; sendSetting sets it from selectedValue after a successful reply.
     */
    private int savedValue = 0;


    @Override
    protected void initData() {
        super.initData();

        prefs = new ConfigStore(this, true);

        if (getIntent() != null) {
            settingItems = (List<NovaCamSettingItemBean>) getIntent().getSerializableExtra("NovaSetting");
            settingCmd = getIntent().getIntExtra("NovaSetting_cmd", 0);
        }


        // The title is chosen by command code; an unknown code shows the number itself as the
        // title, for example 0 when the extra was missing.
        switch (settingCmd) {
            case 1002:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_photo_quality));
                break;
            case 2002:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_resolution));
                break;
            case 2003:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_loop_video));
                break;
            case 2004:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_HDR));
                break;
            case 2005:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_exposure));
                break;
            case 2006:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.cam_settings_detection));
                break;
            case 2007:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.cam_settings_record));
                break;
            case 2011:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_gson));
                break;
            case 3028:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_picture_effect));
                break;
            case 3007:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_shutdown_time));
                break;
            case 2008:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_stamp));
                break;
            case 3008:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_recorder_language));
                break;
            case 3101:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.dash_setting_parking_monitoring));
                break;
            case 2012:
                hi_setting_text.setText(DashCamApplication.getAppContext().getResources().getString(R.string.cam_settings_automatic));
                break;
            case 3009:
                hi_setting_text.setText(R.string.settings_tv_system);
                break;
            default:
                hi_setting_text.setText(String.valueOf(settingCmd));
                break;
        }

        //读取已保存的设置值
        selectedValue = Integer.parseInt(prefs.getString(String.valueOf(settingCmd), "1"));
        savedValue = Integer.parseInt(prefs.getString(String.valueOf(settingCmd), "1"));

        Log.d("ltnq", String.valueOf(settingCmd));

        // The stored string is parsed as an int, and a non-numeric one makes Integer.parseInt
        // throw. If nothing is stored, "1" is used, so the second row starts checked. For 2002,
        // stored values 13 and 14 map to rows 0 and 1. For example, a saved "14" gives
        // selectedValue 1, and three options come out unchecked, checked, unchecked. The remap
        // sits inside the loop but changes the value at most once.
        for (int i = 0; i < settingItems.size(); i++) {
            if (settingCmd == 2002) {
                if (selectedValue == 13) {
                    selectedValue = 0;
                } else if (selectedValue == 14) {
                    selectedValue = 1;
                }
            }
            recyItems.add(new NovaCamRecyItemBean(settingItems.get(i).getIndex(), settingItems.get(i).getId(), selectedValue == i));
        }
        rv_recycler.setLayoutManager(new LinearLayoutManager(NovaSettinglistActivity.this, LinearLayoutManager.VERTICAL, false));
        adapter = new SettingListAdapter(recyItems);
        rv_recycler.setAdapter(adapter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // adapter is created in initData, so this needs initData to have run first or the call
        // fails on null.
        adapter.setOnItemClickListener((list, view, position) -> {

            // For 2002 the camera gets the item's index parsed as an int, so getIndex must be
            // numeric. Every other command sends the row position. In both cases the index string
            // is what gets saved.
            if (settingCmd == 2002) {
                sendSetting(((NovaCamRecyItemBean) list.get(position)).getIndex(),
                        Integer.parseInt(((NovaCamRecyItemBean) list.get(position)).getIndex()));
            } else {
                sendSetting(((NovaCamRecyItemBean) list.get(position)).getIndex(), position);
            }
        });


        ijk_back.setOnClickListener(v -> finish());
    }

    /**
     * Builds a CameraApi client for the camera's fixed address and sends settingCmd with the given
     * value on RxSchedulers' schedulers. Only on success is id written under settingCmd's key, so
     * a failed send keeps the old stored choice and shows an error toast instead.
     */
    @SuppressLint("CheckResult")
    private void sendSetting(String id, int value) {
        RetrofitFactory.create("http://192.168.1.254", CameraApi.class)
                .sendCommand(1, settingCmd, value)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(bean -> {
                    savedValue = selectedValue;
                    prefs.putString(String.valueOf(settingCmd), id);
                    ToastUtil.show(R.string.dash_setting_toast);
                }, e -> ToastUtil.show(R.string.dash_setting_error));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //初始化沉浸式
        mImmersionBar = ImmersionBar.with(this);
        // A dark theme gets light status bar text, and a light theme gets dark text.
        if (AppConstants.isDarkTheme) {
            mImmersionBar.statusBarDarkFont(false);
        } else {
            mImmersionBar.statusBarDarkFont(true);
        }
        mImmersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.ic_toolbar_)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

}
