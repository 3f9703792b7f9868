/*
 * Shows one local image, loaded by Glide into a single ImageView from a path given in the launch
 * extras, and lets the user delete it after a confirmation. The toolbar title is cut from that
 * same path. Confirming deletes the file, posts the same RxBus event as the album browser, and
 * closes the screen with an exit animation.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.FileUtils;
import cn.com.library.rxbus.RxBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.barlibrary.ImmersionBar;

//本地照片
public class NewLocalImageBrowseActivity extends BaseCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_camera)
    ImageView imageView;
    @BindView(R.id.lien_del)
    LinearLayout lien_del;

    /**
     * Read from the extras once in initView, and null if the extra is absent. Both the load and
     * the delete use it.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imagePath = bundle.getString("arg_key_file_browse_local");
        }

        // The title is the path without its first 33 characters, so a 40-character path gives a
        // 7-character title. A shorter path makes substring throw, and a null path gives a null
        // title.
        initToolbar(toolbar, imagePath != null ? imagePath.substring(33) : null);
        toolbar.setNavigationIcon(R.mipmap.normal_back_white);

        // centerCrop fills the view and trims the overflow. DiskCacheStrategy.ALL keeps both the
        // source and the transformed image on disk, and skipMemoryCache(false) leaves the memory
        // cache in use.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);

        // applyDefaultRequestOptions sets these options as defaults on this RequestManager, so the
        // load that follows picks them up.
        Glide.with(this)
                .applyDefaultRequestOptions(options)
                .load(imagePath)
                .into(imageView);
    }

    @OnClick({R.id.lien_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lien_del:
                AlertDialog.Builder builder = new
                        AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(
                        R.string.cam_album_confirm_del))
                        .setPositiveButton(getResources().getString(
                                R.string.cam_album_confirm),
                                (dialog, which) -> {
                                    // Deletes by the same path that was displayed.
                                    FileUtils.deleteFile(this, FileUtils.getFile(
                                            imagePath));
                                    // The same event code and value the album browser posts after
                                    // its own delete.
                                    RxBus.getDefault().post(10008, 6);
                                    finish();
                                    overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
                                }).setNegativeButton(getResources().getString(
                        R.string.cam_album_cancel), null);
                AlertDialog deleteDialog = builder.create();
                deleteDialog.show();
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.ic_local_linear)
                .init();
    }

}
