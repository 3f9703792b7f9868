/*
 * Full-screen browser for the camera's photos. The pager shows DashCamApplication.remoteFiles
 * starting at the position passed by the caller, and a counter shows which one is open. Download
 * opens a dialog that saves the current file. Delete asks for confirmation, sends command 4003
 * with the file's path to the camera, and on success returns result code -8 with the deleted
 * position under "index" before finishing. The field position ties these together, since the page
 * listener updates it and both actions read it.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.DashCamPagerAdapter;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.ui.widgets.Windialog_Downloading;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;

import com.gyf.barlibrary.ImmersionBar;

/**
 * 图片浏览
 */
public class CameraImageBrowseActivity extends BaseCompatActivity {


    @BindView(R.id.viewPager)
    BanViewPager mViewPager;
    @BindView(R.id.image_hint)
    TextView mHint;
    @BindView(R.id.image_down)
    TextView mDown;
    @BindView(R.id.image_del)
    TextView mDel;
    private DashCamPagerAdapter pagerAdapter;

    private int position; //当前图片索引


    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_pic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //获取意图
        Intent receivedIntent = this.getIntent();
        if (receivedIntent != null) {
            // Defaults to 0 when the extra is missing; it must be a valid index into remoteFiles,
            // which both buttons read.
            position = receivedIntent.getIntExtra("arg_key_file_browse_file_pos", 0);
        }

        //设置viewPager不能滚动
        mViewPager.setNoScroll(true);
        //初始化viewPager
        initViewPager();
    }

    @OnClick({R.id.image_down, R.id.image_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_down:  //下载图片
                Windialog_Downloading downloadDialog = new Windialog_Downloading();
                // Uses the current file's URL and name; the listener only reports the outcome as a
                // toast.
                downloadDialog.setDownloadInfo(DashCamApplication.remoteFiles.get(position).getFileUrl(), DashCamApplication.remoteFiles.get(position).getFileName(), "Photo");

                downloadDialog.setOnDownloadListener(new Windialog_Downloading.OnDownloadListener() {
                    @Override
                    public void onFailed() {
                        ToastUtil.show(DashCamApplication.getAppContext().getResources().getString(R.string.dash_download_error));
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtil.show(DashCamApplication.getAppContext().getResources().getString(R.string.success_saved));
                    }
                });
                downloadDialog.show(getSupportFragmentManager(), "android");
                break;

            case R.id.image_del: //删除图片

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.cam_album_confirm_del));
                // The delete request is sent only after the positive button is pressed; the
                // negative button just closes the dialog.
                builder.setPositiveButton(getResources().getString(R.string.cam_album_confirm), (dialog, which) -> RetrofitFactory.create("http://192.168.1.254", CameraApi.class)
                        .sendCommand(1, 4003, DashCamApplication.remoteFiles.get(position).getFilePath())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(bean -> {
                            ToastUtil.show(getResources().getString(R.string.dash_del_success));
                            Intent intent = new Intent();
                            intent.putExtra("index", position);
                            // The caller receives -8 and the deleted index to act on. On failure
                            // the screen stays open and the error is logged.
                            setResult(-8, intent);
                            this.finish();
                        }, e -> {
                            LogUtil.log("nq", String.valueOf(e));
                            ToastUtil.show(getResources().getString(R.string.dash_del_error));
                        }));
                builder.setNegativeButton(getResources().getString(R.string.cam_album_cancel), null);
                builder.create().show();
                break;
        }
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        pagerAdapter = new DashCamPagerAdapter(this, DashCamApplication.remoteFiles);
        // A page's own save and delete buttons do what this screen's download and delete do.
        pagerAdapter.setOnDashCamBrowseListener(new DashCamPagerAdapter.OnDashCamBrowseListener() {
            @Override
            public void onSave(String imageUrl, String fileName) {
                onViewClicked(mDown);
            }

            @Override
            public void onDelete(String filePath) {
                onViewClicked(mDel);
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        // Passing false jumps straight to the page without a scroll animation.
        mViewPager.setCurrentItem(position, false); //设置当前的页数
        // The expression is evaluated left to right, so position + 1 is added before the join; for
        // example, position 2 of 5 files shows "3 / 5".
        mHint.setText(String.valueOf(position + 1 + " / " + DashCamApplication.remoteFiles.size()));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float pageOffset, int pageOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
                // Keeps position in step with the visible page, so download and delete act on the
                // shown file.
                position = page;
                mHint.setText(String.valueOf(position + 1 + " / " + DashCamApplication.remoteFiles.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // The status bar uses light text over the video background colour.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_bg_ijk_video)
                .init();
    }

    //返回键关闭当前activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the reverse transition animation and returns false instead of passing
        // the event on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
