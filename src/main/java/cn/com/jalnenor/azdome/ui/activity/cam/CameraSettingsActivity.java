/*
 * Lets the user change camera settings and then sends them on to a live or playback screen. On
 * creation, initView builds the shared loading dialog and, when AppConstants.isDomestic is set,
 * recolours the toolbar. initData then reads the static AppConstants.connectMode to add the
 * settings fragment for that camera family. In mode 1 the camera is told its settings page is open
 * by setting APP_SET_PAGE to 1, and exitToPlayback tries to set it back to 0 before leaving.
 * Static flags in AppConstants, the stored int under the key Domestic and the app channel decide
 * which screen opens next and which URL extra it gets.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CamClient;
import cn.com.jalnenor.azdome.api.ResultCallback;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveHiActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveMStarActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LiveNovaActivity;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.GS63EKPTSettingFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.GS63SKAPSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.GS63SUNSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.GS63SZXSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.GS63TSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.HiSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi.NewHiSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar.MstarSettingsFragment;
import cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova.NovaSettingsFragment;
import cn.com.jalnenor.azdome.ui.widgets.dialog.LoadingDialog;
import cn.com.jalnenor.azdome.util.CamResponseParser;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ConfigStore;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

/**
 * Settings screen for the connected camera. It hosts exactly one settings fragment in
 * R.id.settings_container, chosen by AppConstants.connectMode. Leaving the screen by the back
 * button or the back key always goes through exitToPlayback, which opens the next screen and
 * finishes this one.
 */
public class CameraSettingsActivity extends BaseCompatActivity{

    /**
     * Back area; its clicks are routed to onClick through the view binding.
     */
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back_camera_settings)
    ImageView ivBack;
    @BindView(R.id.tv_title_camera_settings)
    TextView tvTitle;

    /**
     * Read only in exitToPlayback, for the int under "Domestic". It is assigned in initView, so it
     * is null before that.
     */
    private ConfigStore prefs;
    /**
     * One dialog shared by the requests in initData and exitToPlayback. Cancelling it also cancels
     * the pending work on commander.
     */
    private LoadingDialog loadingDialog;
    /**
     * One client for every camera request this screen makes. The dialog's cancel callback calls
     * cancel() on this same instance.
     */
    private CamClient commander = new CamClient();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_settings;
    }


    @Override
    protected void initView(){
        super.initView();
        prefs = new ConfigStore(this, true);
        // loadingDialog stays null until this runs, and both the mode 1 path in initData and
        // exitToPlayback dereference it.
        initLoadingDialog();
        if (AppConstants.isDomestic){
            applyDomesticTheme();
        }


    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each listed mode adds one fragment. Any other value adds none and leaves the container
        // empty. Only mode 1 shows the loading dialog here, and the callbacks in
        // initSettingsFragment hide it.
        switch (AppConstants.connectMode){
            case 1:
                loadingDialog.showLoading(getResources().getString(R.string.main_loading));
                initSettingsFragment();
                break;
            case 2:
                addNovaSettingsFragment();
                break;
            case 3:
                addMstarSettingsFragment();
                break;
        }

    }

    /**
     * Mode 1 path: tells the camera its settings page is open and picks a fragment by
     * netCtrlModel. The fragment is added right after the request is issued, whatever its outcome,
     * so a failed request still leaves the fragment on screen and only shows a toast.
     */
    private void initSettingsFragment() {
        commander.setParameter("APP_SET_PAGE", "1", new ResultCallback<String>() {
            @Override
            protected void onSuccess(String result) {
                hideLoading();
            }

            @Override
            protected void onError(Throwable throwable) {
                // Both callbacks hide the dialog, so either outcome clears the loading that
                // initData showed. On failure the user stays on this screen.
                ToastUtil.show(R.string.dash_setting_error);
                hideLoading();
            }
        });
        // A recognised netCtrlModel picks a fragment by model name. Any other id always gets
        // NewHiSettingsFragment.
        if (CamResponseParser.isKnownModel(AppConstants.netCtrlModel)){
            // Reached only if isKnownModel accepts null. The null test must come before the
            // switch, because switching on a null String throws NullPointerException.
            if (AppConstants.netCtrlModel==null){
                //未指定机型
                getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new HiSettingsFragment()).commit();
            }else {
                // Several ids share a fragment through fall-through cases. For example,
                // "GS63S-V380" falls into the "GS63S-ZX" case and gets GS63SZXSettingsFragment.
                switch (AppConstants.netCtrlModel){
                    case "GS63S-ZX":
                    case "GS63S-V380":
                        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new GS63SZXSettingsFragment()).commit();
                        break;
                    case "GS63S-KAPKAM":
                        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new GS63SKAPSettingsFragment()).commit();
                        break;
                    case "GS63S-UNIDEN":
                        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new GS63SUNSettingsFragment()).commit();
                        break;
                    case "M06P-ZX":
                    case "GS63T-ZX":
                    case "GS63T-DA380B-ZX-BE":
                    case "GS63E-Xblitz":
                        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new GS63TSettingsFragment()).commit();
                        break;
                    case "GS63E-KAPTURE":
                        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new GS63EKPTSettingFragment()).commit();
                        break;
                    // A known id that is not listed above gets the same fragment as the four ids
                    // in the case just before.
                    default:
                        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new GS63TSettingsFragment()).commit();
                        break;
                }
            }
        }else {
            getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new NewHiSettingsFragment()).commit();
        }

    }

    /**
     * Mode 2 path. Unlike mode 1, it sends nothing to the camera and shows no loading.
     */
    private void addNovaSettingsFragment(){
        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new NovaSettingsFragment()).commit();
    }

    /**
     * Mode 3 path, which also adds its fragment with no camera request.
     */
    private void addMstarSettingsFragment(){
        getSupportFragmentManager().beginTransaction().add(R.id.settings_container,new MstarSettingsFragment()).commit();
    }

    /**
     * 赋予点击事件
     *
     * @param view view
     */
    @OnClick({R.id.ijk_back})
    public void onClick(View view) {
        // Only ijk_back is bound to this handler, so the switch has one case.
        switch (view.getId()) {
            case R.id.ijk_back:
                exitToPlayback();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the
        // activity and exitToPlayback alone decides when it closes. Any other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToPlayback();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the next screen with the "arg_key_file_browse_url" extra and then finishes this one.
     * The domestic and non-domestic branches carry the same steps. For a connectMode outside 1 to 3
     * nothing happens, so the back key does nothing and the screen stays.
     */
    private void exitToPlayback(){
        // An edit to one branch has to be copied into the other, or the domestic and non-domestic
        // exits will behave differently.
        if (AppConstants.isDomestic){
            switch (AppConstants.connectMode){
                case 1:
                    // The dialog is hidden as soon as "start" returns, before APP_SET_PAGE is
                    // sent, so the second request runs with no dialog on screen.
                    loadingDialog.showLoading(getResources().getString(R.string.cam_album_loading));
                    // Every outcome ends in navigation. If "start" fails, the APP_SET_PAGE reset
                    // is skipped; if the reset fails, the screen still leaves.
                    commander.sendAction("start", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            hideLoading();
                            // Sets back the value 1 that initSettingsFragment sent on entry.
                            commander.setParameter("APP_SET_PAGE", "0", new ResultCallback<String>() {
                                @Override
                                protected void onSuccess(String s) {
                                    Intent intent = new Intent();
                                    // browseUrl is read when the callback runs, not when the exit
                                    // started.
                                    intent.putExtra("arg_key_file_browse_url",AppConstants.BrowseConfig.browseUrl);
                                    // A stored value of 1 or 2 opens the live screen. A value of
                                    // 3, any other value, or a missing key (read as 0) opens
                                    // HiVideoActivity. For example, 0 falls to default and opens
                                    // HiVideoActivity.
                                    switch (prefs.getInt("Domestic",0)){
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class,intent);
                                            break;
                                        case 3:
                                            //回到回放
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                    }
                                    // finish comes after startActivity, so the next screen has
                                    // already been requested when this one closes.
                                    finish();
                                }

                                @Override
                                protected void onError(Throwable throwable) {
                                    // The error is only logged. The user gets no message before
                                    // the screen changes.
                                    LogUtil.log("nq", String.valueOf(throwable));
                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url",AppConstants.BrowseConfig.browseUrl);
                                    switch (prefs.getInt("Domestic",0)){
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class,intent);
                                            break;
                                        case 3:
                                            //回到回放
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                    }
                                    finish();
                                }
                            });
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            // On this path no APP_SET_PAGE reset is sent at all before leaving.
                            hideLoading();
                            LogUtil.log("nq", String.valueOf(throwable));
                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url",AppConstants.BrowseConfig.browseUrl);
                            switch (prefs.getInt("Domestic",0)){
                                case 1:
                                case 2:
                                    startActivity(LiveHiActivity.class,intent);
                                    break;
                                case 3:
                                    //回到回放
                                    startActivity(HiVideoActivity.class,intent);
                                    break;
                                default:
                                    startActivity(HiVideoActivity.class,intent);
                                    break;
                            }
                            finish();
                        }

                    });
                    break;
                case 2:
                    // Once connected, the screen navigates at once using AppConstants.liveViewLink.
                    // Otherwise it sends the command first and uses a fixed URL in both callbacks.
                    if (AppConstants.novaConnected){
                        Intent intent = new Intent();
                        intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewLink);
                        // Same mapping as in mode 1: 1 or 2 opens LiveNovaActivity, and anything
                        // else opens NovaVideoActivity.
                        switch (prefs.getInt("Domestic",0)){
                            case 1:
                            case 2:
                                startActivity(LiveNovaActivity.class,intent);
                                break;
                            case 3:
                                //回到回放
                                startActivity(NovaVideoActivity.class,intent);
                                break;
                            default:
                                startActivity(NovaVideoActivity.class,intent);
                                break;
                        }
                        finish();
                    }else {
                        // The dialog is shown only when the command must be sent; the connected
                        // path above leaves at once without it.
                        loadingDialog.showLoading(getResources().getString(R.string.cam_album_loading));
                        // The returned bean is not read. Only whether the call succeeds or fails
                        // matters, and both outcomes navigate with the same fixed URL.
                        commander.sendNovaCommand(1,3001,1, new ResultCallback<CamListCmdBean>() {
                            @Override
                            protected void onSuccess(CamListCmdBean bean) {
                                hideLoading();
                                // Setting the shared flag makes the next exit skip this command
                                // and pass liveViewLink instead.
                                AppConstants.novaConnected = true;
                                Intent intent = new Intent();
                                intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                switch (prefs.getInt("Domestic",0)){
                                    case 1:
                                    case 2:
                                        startActivity(LiveNovaActivity.class,intent);
                                        break;
                                    case 3:
                                        //回到回放
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;
                                    default:
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;

                                }
                                finish();
                            }

                            @Override
                            protected void onError(Throwable throwable) {
                                hideLoading();
                                // Clearing the flag makes the next exit send the command again.
                                // The screen still leaves now with the fixed URL.
                                AppConstants.novaConnected = false;
                                Intent intent = new Intent();
                                intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                switch (prefs.getInt("Domestic",0)){
                                    case 1:
                                    case 2:
                                        startActivity(LiveNovaActivity.class,intent);
                                        break;
                                    case 3:
                                        //回到回放
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;
                                    default:
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;
                                }
                                finish();
                            }
                        });
                    }
                    break;
                case 3:
                    // Mode 3 sends no request and shows no dialog. The extra is a fixed RTSP
                    // address, not a value from AppConstants.
                    Intent intent = new Intent();
                    intent.putExtra("arg_key_file_browse_url","rtsp://203.0.113.1/liveRTSP/v1");
                    // The target here depends on the app channel, not on the stored Domestic int.
                    // The two named channels open LiveMStarActivity, and any other channel opens
                    // MstarVideoActivity.
                    switch (DashCamApplication.getChannel(this)){
                        case "Domestic":
                            startActivity(LiveMStarActivity.class,intent);
                            break;
                        case "KaCam":
                            startActivity(LiveMStarActivity.class,intent);
                            break;
                        default:
                            startActivity(MstarVideoActivity.class,intent);
                            break;

                    }
                    finish();
                    break;
            }
        }else {
            // Mirror of the domestic branch above, case for case, including the same stored-int
            // and channel mappings.
            switch (AppConstants.connectMode){
                case 1:
                    loadingDialog.showLoading(getResources().getString(R.string.cam_album_loading));
                    // As in the domestic branch, every outcome of "start" and of the APP_SET_PAGE
                    // reset ends in navigation and finish.
                    commander.sendAction("start", new ResultCallback<String>() {
                        @Override
                        protected void onSuccess(String result) {
                            hideLoading();
                            commander.setParameter("APP_SET_PAGE", "0", new ResultCallback<String>() {
                                @Override
                                protected void onSuccess(String s) {
                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url",AppConstants.BrowseConfig.browseUrl);
                                    switch (prefs.getInt("Domestic",0)){
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class,intent);
                                            break;
                                        case 3:
                                            //回到回放
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                    }
                                    finish();
                                }

                                @Override
                                protected void onError(Throwable throwable) {
                                    LogUtil.log("nq", String.valueOf(throwable));
                                    Intent intent = new Intent();
                                    intent.putExtra("arg_key_file_browse_url",AppConstants.BrowseConfig.browseUrl);
                                    switch (prefs.getInt("Domestic",0)){
                                        case 1:
                                        case 2:
                                            startActivity(LiveHiActivity.class,intent);
                                            break;
                                        case 3:
                                            //回到回放
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                        default:
                                            startActivity(HiVideoActivity.class,intent);
                                            break;
                                    }
                                    finish();
                                }
                            });
                        }

                        @Override
                        protected void onError(Throwable throwable) {
                            hideLoading();
                            LogUtil.log("nq", String.valueOf(throwable));
                            Intent intent = new Intent();
                            intent.putExtra("arg_key_file_browse_url",AppConstants.BrowseConfig.browseUrl);
                            switch (prefs.getInt("Domestic",0)){
                                case 1:
                                case 2:
                                    startActivity(LiveHiActivity.class,intent);
                                    break;
                                case 3:
                                    //回到回放
                                    startActivity(HiVideoActivity.class,intent);
                                    break;
                                default:
                                    startActivity(HiVideoActivity.class,intent);
                                    break;
                            }
                            finish();
                        }

                    });
                    break;
                case 2:
                    // This is the same static flag the domestic branch sets, so a success recorded
                    // there also makes this branch skip the command.
                    if (AppConstants.novaConnected){
                        Intent intent = new Intent();
                        intent.putExtra("arg_key_file_browse_url", AppConstants.liveViewLink);
                        switch (prefs.getInt("Domestic",0)){
                            case 1:
                            case 2:
                                startActivity(LiveNovaActivity.class,intent);
                                break;
                            case 3:
                                //回到回放
                                startActivity(NovaVideoActivity.class,intent);
                                break;
                            default:
                                startActivity(NovaVideoActivity.class,intent);
                                break;
                        }
                        finish();
                    }else {
                        loadingDialog.showLoading(getResources().getString(R.string.cam_album_loading));
                        commander.sendNovaCommand(1,3001,1, new ResultCallback<CamListCmdBean>() {
                            @Override
                            protected void onSuccess(CamListCmdBean bean) {
                                hideLoading();
                                AppConstants.novaConnected = true;
                                Intent intent = new Intent();
                                intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                switch (prefs.getInt("Domestic",0)){
                                    case 1:
                                    case 2:
                                        startActivity(LiveNovaActivity.class,intent);
                                        break;
                                    case 3:
                                        //回到回放
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;
                                    default:
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;

                                }
                                finish();
                            }

                            @Override
                            protected void onError(Throwable throwable) {
                                hideLoading();
                                AppConstants.novaConnected = false;
                                Intent intent = new Intent();
                                intent.putExtra("arg_key_file_browse_url", "http://192.168.1.254:8192");
                                switch (prefs.getInt("Domestic",0)){
                                    case 1:
                                    case 2:
                                        startActivity(LiveNovaActivity.class,intent);
                                        break;
                                    case 3:
                                        //回到回放
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;
                                    default:
                                        startActivity(NovaVideoActivity.class,intent);
                                        break;
                                }
                                finish();
                            }
                        });
                    }
                    break;
                case 3:
                    // Same fixed RTSP address and channel mapping as the domestic mode 3.
                    Intent intent = new Intent();
                    intent.putExtra("arg_key_file_browse_url","rtsp://203.0.113.1/liveRTSP/v1");
                    switch (DashCamApplication.getChannel(this)){
                        case "Domestic":
                            startActivity(LiveMStarActivity.class,intent);
                            break;
                        case "KaCam":
                            startActivity(LiveMStarActivity.class,intent);
                            break;
                        default:
                            startActivity(MstarVideoActivity.class,intent);
                            break;

                    }
                    finish();
                    break;
            }
        }
    }


    /**
     * These colors are set at runtime over the layout's own. It runs only when
     * AppConstants.isDomestic is true.
     */
    private void applyDomesticTheme(){
        // Only the toolbar background and the title text change; ivBack keeps its look from the
        // layout.
        toolbar.setBackgroundColor(getResources().getColor(R.color.domestic_main_red));
        tvTitle.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Called from initView. The dialog is cancelable, so the user can dismiss it while a request
     * is still pending.
     */
    public void initLoadingDialog() {
        loadingDialog = new LoadingDialog.Builder(this)
                .setStyle(2)
                .setCancelable(true)
                .build();
        // Cancelling the dialog cancels through the one client shared by every request of this
        // screen, then dismisses the dialog.
        loadingDialog.setOnCancelCallback(() -> {
            commander.cancel();
            loadingDialog.dismissLoading();
        });
    }

    /**
     * Checks isLoadingShowing first, so a callback that arrives after the user has already
     * cancelled the dialog does not dismiss it a second time.
     */
    protected void hideLoading(){
        if (loadingDialog.isLoadingShowing()){
            loadingDialog.dismissLoading();
        }
    }


}
