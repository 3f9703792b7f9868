/*
 * Shows one camera image loaded from a URL and lets the user either save it into the local Photo
 * folder or delete it on the camera. initView reads the file's URL, name, list position and paths
 * from the launching intent and loads the image with Glide. It also builds one loading dialog that
 * every download reuses. onViewClicked handles back, download and delete. The download reports
 * progress into that dialog. The delete asks for confirmation, then calls one of three camera HTTP
 * APIs chosen by AppConstants.connectMode, and on success returns result code -8 with the list
 * position under "index" and closes the screen.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.api.CameraApi;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.presenter.album.local.LocalFolders;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import cn.com.jalnenor.azdome.ui.widgets.dialog.LoadingDialog;
import cn.com.library.download.DownloadHelper;
import cn.com.library.download.DownloadListener;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.net.RetrofitFactory;
import cn.com.library.net.RxSchedulers;
import cn.com.library.util.LogUtil;
import cn.com.library.util.ToastUtil;
import cn.com.library.util.FileUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;

public class NewCameraImageActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.img_camera)
    ImageView imageView;

    @BindView(R.id.image_down)
    LinearLayout image_down;

    @BindView(R.id.image_del)
    LinearLayout image_del;

    @BindView(R.id.pb_pic_browse)
    ProgressBar pbPicBrowse;

    @BindView(R.id.image_down_textimage)
    TextImageView imageViewdown;

    @BindView(R.id.ijk_path_name)
    TextView ijk_path_name;

    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;



    /**
     * Remote address that Glide loads from and DownloadHelper downloads from.
     */
    private String fileUrl;
    /**
     * Shown as the title and reused as the local file name under LocalFolders.ROOT + "Photo/", so
     * the exists checks and the download agree on one path.
     */
    private String fileName;
    /**
     * Position of this file in the caller's list, returned under "index" after a delete. It
     * defaults to 0 when the extra is missing.
     */
    private int filePosition;
    private String filePath;
    private String namePath;

    private LoadingDialog loadingDialog;
    /**
     * Created during construction on the main thread, so its delayed dismiss also runs on the main
     * thread.
     */
    private Handler handler = new Handler();


    @Override
    protected void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null){
            filePosition = intent.getIntExtra("arg_key_file_browse_file_pos", 0);
            fileUrl = intent.getStringExtra("arg_key_file_browse_file_url");
            fileName = intent.getStringExtra("arg_key_file_browse_file_name");
            filePath = intent.getStringExtra("arg_key_file_browse_file_name_path");
            // Only the connectMode 3 delete uses namePath; types 1 and 2 send filePath.
            namePath = intent.getStringExtra("StrNamePath");
        }
        ijk_path_name.setText(fileName);


        // If the image was already saved locally, the download label is dimmed with mask_color.
        // This is checked once, when the screen opens.
        if(FileUtils.isFileExists(LocalFolders.ROOT + "Photo/" + fileName)){
            imageViewdown.setTextColor(getResources().getColor(R.color.mask_color));
        }

        // Crops the image to fill the view and shows ic_placeholder on error. The image is kept in
        // both the memory and disk caches, and the request is queued at high priority.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.ic_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        LogUtil.d("ltnq",fileUrl);

        Glide.with(mContext)
                .load(fileUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    // The progress bar is hidden once the load ends; a failed load shows the
                    // error image instead. Returning false in both callbacks leaves the target
                    // handling to Glide.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // 此处最好显示一张默认图片
                        pbPicBrowse.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        pbPicBrowse.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);

        // Built once here and reused by each download below, starting from progress 0.
        loadingDialog = new LoadingDialog.Builder(this)
                .setProgress(0)
                .setCancelable(false)
                .build();

        // The dialog's cancel button stops the running download through DownloadHelper.cancel and
        // closes the dialog.
        loadingDialog.setOnCancelClickListener(() -> {
            DownloadHelper.cancel();
            loadingDialog.dismissDialog();
        });

    }



    @OnClick({R.id.ijk_back, R.id.image_down, R.id.image_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                // Back closes the screen without setting a result.
                finish();
                break;
            case R.id.image_down:

                // Uses the same local path as the initView check. An existing file shows
                // album_file_exist and nothing is downloaded.
                if(!FileUtils.isFileExists(LocalFolders.ROOT + "Photo/" + fileName)){

                    // Opens the dialog at 0 with the loading text before the first progress
                    // callback arrives.
                    loadingDialog.showProgress(0, R.string.cam_album_loading, true);
                    DownloadHelper.download(fileUrl, LocalFolders.ROOT + "Photo/", fileName, new DownloadListener() {
                        @Override
                        public void onProgress(int progress, long current, long total) {
                            // Each progress callback redraws the dialog with the reported
                            // percentage and the Downloading text.
                            loadingDialog.showProgress(progress, R.string.Downloading, true);
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Shows 100 with the saved text, then closes the dialog 2000 ms later
                            // so the confirmation stays readable.
                            loadingDialog.showProgress(100, R.string.album_download_saved, true);
                            handler.postDelayed(() -> loadingDialog.dismissDialog(), 2000);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // A failed download closes the dialog without any message.
                            loadingDialog.dismissDialog();
                        }
                    });


                } else {
                    ToastUtil.show(getResources().getString(R.string.album_file_exist));
                }
                break;
            case R.id.image_del:
                // Deleting needs confirmation. The negative button has no listener, so it just
                // closes the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage(getResources().getString(R.string.album_del_undone));
                // A connectMode other than 1, 2 or 3 has no case, so confirming then does nothing.
                alert.setPositiveButton(getResources().getString(R.string.album_del), (dialog, which) -> {
                    // each camera platform has its own delete request
                    switch (AppConstants.connectMode){
                        case 1:
                            // connectMode 1 uses the string API rooted at the hisnet CGI path and
                            // deletes by filePath.
                            RetrofitFactory.createStringApi("http://192.168.0.1/cgi-bin/hisnet/",CameraApi.class)
                                    .deleteFile(filePath)
                                    .compose(RxSchedulers.ioMain())
                                    .subscribe(s -> {
                                        // Each success branch toasts, returns -8 with the position
                                        // under "index", and finishes. Each failure branch logs,
                                        // shows album_del_failed and keeps the screen open.
                                        ToastUtil.show(getResources().getString(R.string.album_del_done));

                                        Intent intent = new Intent();
                                        intent.putExtra("index", filePosition);
                                        setResult(-8, intent);
                                        finish();

                                    }, throwable -> {
                                        LogUtil.e("nq" ,String.valueOf(throwable));
                                        ToastUtil.show(getResources().getString(R.string.album_del_failed));
                            });
                            break;
                        case 2:
                            RetrofitFactory.createBeanApi("http://192.168.1.254",CameraApi.class)
                                    .executeCommand(1,4003,filePath)
                                    .compose(RxSchedulers.ioMain())
                                    .subscribe(s -> {
                                        ToastUtil.show(getResources().getString(R.string.album_del_done));

                                        Intent intent = new Intent();
                                        intent.putExtra("index", filePosition);
                                        setResult(-8, intent);
                                        finish();

                                    }, throwable -> {
                                        LogUtil.e("nq" ,String.valueOf(throwable));
                                        ToastUtil.show(getResources().getString(R.string.album_del_failed));
                            });
                            break;
                        case 3:
                            // connectMode 3 uses the string API and calls operateFile with "del"
                            // and namePath.
                            RetrofitFactory.createStringApi("http://203.0.113.1/cgi-bin/",CameraApi.class)
                                    .operateFile("del",namePath)
                                    .compose(RxSchedulers.ioMain())
                                    .subscribe(s -> {
                                        ToastUtil.show(getResources().getString(R.string.album_del_done));

                                        Intent intent = new Intent();
                                        intent.putExtra("index", filePosition);
                                        setResult(-8, intent);
                                        finish();

                                    }, throwable -> {
                                        LogUtil.e("nq" ,String.valueOf(throwable));
                                        ToastUtil.show(getResources().getString(R.string.album_del_failed));
                            });
                    }

                });
                alert.setNegativeButton(getResources().getString(R.string.album_cancel), null);
                alert.create().show();
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Light status bar icons on the ic_local_linear color.
        ImmersionBar
                .with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.ic_local_linear)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera_image;
    }
}
