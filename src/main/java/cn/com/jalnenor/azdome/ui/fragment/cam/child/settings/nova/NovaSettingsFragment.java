/*
 * Builds the Nova camera settings list from the groups cached in DashCamApplication.novaSettings.
 * A footer of fixed rows sends the phone's date and time, clears the SD card after a confirmation,
 * opens the Wi-Fi screen, and shows version and SD card text. initData fills the item list and
 * adapter, and initView wires the header, footer and row clicks. A row click opens
 * NovaSettinglistActivity with that group's options and command. The fragment also listens on
 * RxBus code 9002: a 3020 notice shows a dialog that moves to another screen and finishes the
 * current activity.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.CamSettingAdapter;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.constant.AppConstants.CamSettings;
import cn.com.jalnenor.azdome.parser.json.JsonParser;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSDBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetItem;
import cn.com.jalnenor.azdome.data.sd.SdCardInfo;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.NovaVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.nova.NovaWifiActivity;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.NovaSettinglistActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.widgets.ConfirmDialog;
import cn.com.jalnenor.azdome.util.CamUtils;
import cn.com.library.base.fragment.BaseCompatFragment;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.ToastUtil;
import cn.com.library.widgets.LoadingDialog;

import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NovaSettingsFragment extends BaseCompatFragment {
    @BindView(R.id.rv_setting)
    XRecyclerView rv_setting;
    /**
     * Built in initData and attached in initView, so initData must have run before initView.
     */
    private CamSettingAdapter settingAdapter;
    /**
     * Stays empty when novaSettings is null.
     */
    private List<NovaCamGetItem> items = new ArrayList<>();
    private CamClient camClient = new CamClient();
    private Handler cgiHandler;
    /**
     * Read by the 9002 handler: its "Domestic" int picks which screen to open.
     */
    private ConfigStore prefs;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_nova_setting;
    }

    @Override
    public void initData() {
        super.initData();
        RxBus.getInstance().register(this);
        // A background looper; the dialogs of RxBus 9002 events are built on the UI thread.
        HandlerThread cgiThread = new HandlerThread("Thread for Setting CGI");
        cgiThread.start();
        cgiHandler = new Handler(cgiThread.getLooper());
        prefs = new ConfigStore(getActivity(), true);

        // The setting rows are built only when the camera settings have already been loaded;
        // without them the list shows its header and footer rows alone.
        rv_setting.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (DashCamApplication.novaSettings != null) {
            for (int i = 0; i < DashCamApplication.novaSettings.size(); i++) {
                List<NovaCamSettingListBean> menu = DashCamApplication.novaSettings.get(i).getMenu();
                // One item is added per group, with the options of all its menu entries, so row
                // positions match the groups the click listener reads.
                List<NovaCamSettingItemBean> options = new ArrayList<>();
                for (int k = 0; k < menu.size(); k++) {
                    options.addAll(menu.get(k).getOption());
                }
                // Example: a group whose menu entries have 3 and 2 options yields one item with a
                // count of 5, holding those 5 options in entry order. A null name becomes the text
                // "null".
                items.add(new NovaCamGetItem(DashCamApplication.novaSettings.get(i).getCmd(), String.valueOf(DashCamApplication.novaSettings.get(i).getName()), options.size(), options));
            }
        }
        // The adapter is built even when novaSettings is null, and it then has no rows.
        settingAdapter = new CamSettingAdapter(items, DashCamApplication.novaSettings);
        // Pulling down does not refresh the list.
        rv_setting.setPullRefreshEnabled(false);
    }


    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {

        // The parent is passed only for layout parameters; with attachToRoot false, the header is
        // added later by addHeaderView.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_nova_header, (ViewGroup) activity.findViewById(android.R.id.content),
                false);

        // 底部初始化
        View footView = LayoutInflater.from(activity).inflate(R.layout.recyclerview_nova_foot, (ViewGroup) activity.findViewById(R.id.Linear_content),
                false);
        RelativeLayout setting_time = footView.findViewById(R.id.nova_setting_time);
        RelativeLayout format_sd = footView.findViewById(R.id.nova_delsd_all);
        RelativeLayout setting_wifi = footView.findViewById(R.id.nova_setting_wifi);
        RelativeLayout c_record = footView.findViewById(R.id.nova_about_recorder);
        TextView about_text = footView.findViewById(R.id.nova_get_about);
        TextView sd_card = footView.findViewById(R.id.nova_sd_get);
        // The footer texts are read once, from values cached elsewhere; only the SD text is
        // updated here, after a successful clear.
        about_text.setText(CamSettings.softVersion);
        // Without a card, both builds show live_no_tf. With a card, domestic builds show
        // LiveNovaActivity.sdRemainTime and the others SdCardInfo.sdSpace.
        if (AppConstants.isDomestic) {
            if (AppConstants.hasSdCard) {
                sd_card.setText(LiveNovaActivity.sdRemainTime);
            } else {
                sd_card.setText(getResources().getString(R.string.live_no_tf));
            }
        } else {
            if (AppConstants.hasSdCard) {
                sd_card.setText(SdCardInfo.sdSpace);
            } else {
                sd_card.setText(getResources().getString(R.string.live_no_tf));
            }
        }


        setting_time.setOnClickListener(v -> {
            // The date (3005) and the time (3006) go out as two independent commands. The result
            // of the first is ignored, and only the 3006 result shows a toast.
            camClient.sendTextCmd(1, 3005, CamUtils.getCurrentDate(), new ResultCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean data) {
                }

                @Override
                protected void onError(Throwable error) {
                }
            });

            camClient.sendTextCmd(1, 3006, CamUtils.getCurrentTime(), new ResultCallback<CamListCmdBean>() {
                @Override
                protected void onSuccess(CamListCmdBean data) {
                    ToastUtil.showTextRes(R.string.note_settings_done);
                }

                @Override
                protected void onError(Throwable error) {
                    ToastUtil.showErrorRes(R.string.dash_setting_error);
                }
            });
        });

        //删除录像
        format_sd.setOnClickListener(v -> {
            // Without a card, the confirm dialog is skipped and only the no-card toast shows.
            if (AppConstants.hasSdCard) {
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(getResources().getString(R.string.settings_format_tf_card))
                        .setMessage(getResources().getString(R.string.dash_confirm_clear))
                        .setNegativeButton(getResources().getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss())
                        .setPositiveButton(getResources().getString(R.string.dash_confirm), (dialog1, which) -> {
                            LoadingDialog.show(getActivity());
                            // Command 3010 with value 1 runs behind the loading dialog, which
                            // every outcome dismisses.
                            camClient.sendCmd(1, 3010, 1, new ResultCallback<CamListCmdBean>() {
                                @Override
                                protected void onSuccess(CamListCmdBean data) {
                                    // A status other than 0 is the camera's refusal.
                                    if (data.getStatus() != 0) {
                                        onError(null);
                                        return;
                                    }
                                    // All three cached file lists are emptied only after the
                                    // camera reports status 0.
                                    DashCamApplication.remoteFiles.clear();
                                    DashCamApplication.eventFiles.clear();
                                    DashCamApplication.parkingFiles.clear();
                                    LoadingDialog.dismiss();
                                    ToastUtil.showTextRes(R.string.note_settings_done);
                                    // Query 3017 then supplies the new SD text. Its value must
                                    // parse as a long, and a failed query leaves the old text.
                                    camClient.query(1, 3017, new ResultCallback<NovaCamSDBean>() {
                                        @Override
                                        protected void onSuccess(NovaCamSDBean data) {
                                            sd_card.setText(CamUtils.formatSize(Long.parseLong(data.getValue())));
                                        }

                                        @Override
                                        protected void onError(Throwable error) {
                                        }
                                    });

                                }

                                @Override
                                protected void onError(Throwable error) {
                                    LoadingDialog.dismiss();
                                    ToastUtil.showErrorRes(R.string.dash_setting_error);
                                }
                            });


                            // Closes the confirm dialog as soon as the command is issued; results
                            // arrive through the callbacks.
                            dialog1.dismiss();
                        }).create();
                dialog.show();
            } else {
                ToastUtil.showText(getResources().getString(R.string.live_no_tf));
            }


        });


        setting_wifi.setOnClickListener(v -> openActivity(NovaWifiActivity.class));

        rv_setting.addHeaderView(headerView);
        rv_setting.setFootView(footView, new com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack() {
            @Override
            public void onLoadingMore(View view) {

            }

            @Override
            public void onSetNoMore(View view, boolean noMore) {

            }
        });
        rv_setting.addItemDecoration(rv_setting.new DividerItemDecoration(ContextCompat.getDrawable(activity, R.drawable.divider_sample)));
        rv_setting.setAdapter(settingAdapter);

        // position indexes novaSettings groups. options ends up holding the choices of all the
        // group's menu entries, or stays empty if the group has none.
        settingAdapter.setOnItemClickListener(position -> {
            // Rebuilt from novaSettings at click time, in the same entry order that initData uses.
            List<NovaCamSettingItemBean> options = new ArrayList<>();
            List<NovaCamSettingListBean> menu = DashCamApplication.novaSettings.get(position).getMenu();
            for (NovaCamSettingListBean entry : menu) {
                options.addAll(entry.getOption());
            }
            Intent intent = new Intent(getActivity(), NovaSettinglistActivity.class);
            // The list is cast to Serializable to travel in the intent; the group's command goes
            // in its own extra.
            intent.putExtra("NovaSetting", (Serializable) options);
            intent.putExtra("NovaSetting_cmd", DashCamApplication.novaSettings.get(position).getCmd());
            startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);

        });
    }


    /** Back from NovaSettinglistActivity: the rows read the option it stored when they are bound. */
    @Override
    public void onResume() {
        super.onResume();
        settingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so this fragment stops receiving bus events once
        // destroyed; the CGI thread started there ends too.
        RxBus.getInstance().unregister(this);
        cgiHandler.getLooper().quitSafely();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Both builds use the toolbar colour; only the shade of the status-bar text differs, light
        // for domestic and dark otherwise.
        immersionBar = ImmersionBar.with(this);

        if (AppConstants.isDomestic) {
            immersionBar.statusBarDarkFont(false);
        } else {
            immersionBar.statusBarDarkFont(true);
        }

        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();

    }

    @RxSubscribe(code = 9002)
    public void rxBusEvent(String message) {
        // Every 9002 message is parsed, but only cmd "3020" with status 1 or 8 acts; any other cmd
        // or status is ignored.
        CamListCmdBean camListCmdBean = JsonParser.fromJson(message, CamListCmdBean.class);

        if ("3020".equals(camListCmdBean.getCmd())) {
            if (camListCmdBean.getStatus() == 1) {
                activity.runOnUiThread(() -> {
                    // Command 2001 with value 1 is sent before the dialog appears, and its result
                    // is ignored.
                    camClient.sendCmd(1, 2001, 1, new ResultCallback<CamListCmdBean>() {
                        @Override
                        protected void onSuccess(CamListCmdBean data) {
                        }

                        @Override
                        protected void onError(Throwable error) {
                        }
                    });

                    ConfirmDialog dialog = ConfirmDialog.create(activity);
                    dialog.initNotice(dialog, false, R.string.dialog_activity_title, R.string.dialog_activity_start, () -> {

                        Intent intent = new Intent();
                        // Whichever screen opens receives the live-view link under the
                        // file-browse-url key.
                        intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewLink);
                        // A Domestic value of 1 or 2 opens LiveNovaActivity. A value of 3, any
                        // other value, or a missing key (default 0) opens NovaVideoActivity. The
                        // hosting activity is finished afterwards.
                        switch (prefs.getInt("Domestic", 0)) {
                            case 1:
                            case 2:
                                openActivityWithIntent(LiveNovaActivity.class, intent);
                                break;
                            case 3:
                                openActivityWithIntent(NovaVideoActivity.class, intent);
                                break;
                            default:
                                openActivityWithIntent(NovaVideoActivity.class, intent);
                                break;
                        }
                        activity.finish();
                    });
                });

            } else if (camListCmdBean.getStatus() == 8) {
                activity.runOnUiThread(() -> {
                    ConfirmDialog dialog = ConfirmDialog.create(activity);
                    dialog.initNotice(dialog, false, R.string.album_note, R.string.note_rear_camera, () -> {
                        // The same pref decides again: 1 or 2 goes to DomesticMainActivity, and
                        // anything else, including the default 0, goes to MainActivity.
                        switch (prefs.getInt("Domestic", 0)) {
                            case 1:
                            case 2:
                                openActivity(DomesticMainActivity.class);
                                break;
                            case 3:
                                openActivity(MainActivity.class);
                                break;
                            default:
                                openActivity(MainActivity.class);
                                break;
                        }
                        activity.finish();
                    });
                });
            }
        }

    }
}
