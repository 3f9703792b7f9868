/*
 * Shows the album's images, minus header rows, in a swipeable pager that opens on the image the
 * caller picked, and lets the user share or delete the image on screen. initView reads the chosen
 * index and path from the launch extras and rebuilds the shared localImages list from localFiles.
 * It then maps the index into that list, and setupViewPager binds the adapter. selectedIndex and
 * imagePath follow the visible page, so the share and delete actions act on the image being shown.
 * Confirming a delete posts an RxBus event and closes the screen.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.adapter.ImagePagerAdapter;
import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.util.FileUriUtils;
import cn.com.jalnenor.azdome.global.DashCamApplication;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.FileUtils;
import cn.com.library.util.LogUtil;
import cn.com.library.rxbus.RxBus;

import com.gyf.barlibrary.ImmersionBar;

import gdut.bsx.share2.Share2;

import java.io.File;

//本地照片
public class LocalImageBrowseActivity extends BaseCompatActivity {

    @BindView(R.id.viewPager)
    BanViewPager mViewPager;
    @BindView(R.id.local_file_del)
    LinearLayout lien_del;
    @BindView(R.id.local_file_name)
    TextView mLocalName;
    @BindView(R.id.ijk_back)
    RelativeLayout ijk_back;
    @BindView(R.id.line_all)
    RelativeLayout line_all;//其他app分享

    /**
     * Holds the caller's index into localFiles until the loop in initView remaps it. From then on
     * it is a position in localImages, and the delete handler reads it.
     */
    private int selectedIndex;
    /**
     * Path of the image on screen. It starts as the launch extra and is replaced on every page
     * selection. shareImage reads it, and so does the first-page title.
     */
    private String imagePath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_imagebrowse;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a launch without this extra starts from
            // the first entry of localFiles.
            selectedIndex = bundle.getInt("arg_key_file_browse_sele");
            // Stays null when the extra is absent, and new File(imagePath) in setupViewPager would
            // then throw a NullPointerException.
            imagePath = bundle.getString("arg_key_file_browse_local");
        }
        LogUtil.debug("ltnq 图片地址", imagePath);

        // The pager shows the album list (localFiles) without its date header rows.
        DashCamApplication.localImages.clear();
        // localImages is a static list on the application class, so clearing it first drops
        // entries left from an earlier launch. The adapter and the delete handler both read this
        // same filtered list.
        for (DashCamFileLocal file : DashCamApplication.localFiles) if (!file.isHeader()) DashCamApplication.localImages.add(file);
        // 在本地图片列表中找到所选文件的位置
        // selectedIndex must be a valid albumFiles index here. Its path is read once, before the
        // loop moves selectedIndex. If several paths match, the last one wins; if none match, the
        // albumFiles index is used unchanged as the pager position.
        String selectedPath = DashCamApplication.localFiles.get(selectedIndex).getPath();
        // Example: localFiles is [header, A, B, header, C] and the caller passes 4 (C).
        // localImages becomes [A, B, C], and the loop sets selectedIndex to 2.
        for (int i = 0; i < DashCamApplication.localImages.size(); i++) {
            if (DashCamApplication.localImages.get(i).getFilePath().equals(selectedPath)) {
                selectedIndex = i;
            }
        }
        setupViewPager();
    }

    private void setupViewPager() {

        ImagePagerAdapter adapter = new ImagePagerAdapter(this, DashCamApplication.localImages);
        mViewPager.setAdapter(adapter);
        // Passing false jumps straight to the page without a scroll animation.
        mViewPager.setCurrentItem(selectedIndex, false);
        // The title is the file name, as on later pages.
        mLocalName.setText(new File(imagePath).getName());

        mViewPager.setNoScroll(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updating both fields here lets delete and share follow the page the user swiped
                // to, not the one first opened.
                selectedIndex = position;
                imagePath = DashCamApplication.localImages.get(position).getFilePath();
                mLocalName.setText(DashCamApplication.localImages.get(position).getFileName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.ijk_back, R.id.line_all, R.id.local_file_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ijk_back:
                finish();
                break;
            case R.id.line_all:
                shareImage();
                break;
            case R.id.local_file_del:
                AlertDialog.Builder builder = new
                        AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(
                        R.string.album_del_confirm))
                        .setPositiveButton(getResources().getString(
                                R.string.album_del),
                                (dialog, which) -> {
                                    // Deletes the file at the current pager position. localImages
                                    // is left as it is, because the activity finishes straight
                                    // after.
                                    FileUtils.deleteFile(this, FileUtils.getFile(
                                            DashCamApplication.localImages.get(selectedIndex).getFilePath()));
                                    // Posted after the file is deleted, so subscribers see it
                                    // already gone.
                                    RxBus.getDefault().post(10008, 6);
                                    finish();
                                    // Called after finish() so this pair of animations replaces
                                    // the default exit transition.
                                    overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
                                }).setNegativeButton(getResources().getString(
                        R.string.album_cancel), null);
                AlertDialog deleteDialog = builder.create();
                deleteDialog.show();
                break;
        }
    }

    //分享图片
    private void shareImage() {
        Share2.Builder share = new Share2.Builder(this);
        // Shares the file at imagePath through the system share sheet. FileUriUtils turns the path
        // into the Uri that goes into the share intent.
        share.setContentType("image/*")
                .setShareFileUri(FileUriUtils.getUriForFile(mContext, new File(imagePath))) // 添加文件
                .setTitle("Share Image")
                .build()
                .shareBySystem();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Light status bar text over the local-album colour, set after the base class's own bar
        // setup.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.ic_local_linear)
                .init();
    }

}
