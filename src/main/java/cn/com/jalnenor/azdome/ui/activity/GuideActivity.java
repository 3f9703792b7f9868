/*
 * Shows a swipeable guide built from three fixed images and then leads to MainActivity. Opening it
 * stores 1 under "Guide", which FlashActivity checks to skip the guide on later launches. The
 * start button, the skip area and the back key all open MainActivity with the same zoom animation
 * and finish this activity.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.com.jalnenor.azdome.R;
import cn.com.library.base.activity.BaseCompatActivity;
import cn.com.library.util.ConfigStore;
import cn.com.library.widgets.viewpager.config.PageConfig;
import cn.com.library.widgets.viewpager.indicator.NormalIndicator;
import cn.com.library.widgets.viewpager.listener.PageListener;
import cn.com.library.widgets.viewpager.view.GlideViewPager;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseCompatActivity {
    /**
     * Drawable ids in page order; each one becomes one Integer item in the pager's data.
     */
    private static final int[] GUIDE_IMAGES = {R.mipmap.guide_image1, R.mipmap.guide_image2, R.mipmap.guide_image3};
    @BindView(R.id.splase_start_btn)
    Button startButton;
    private ConfigStore config;
    @BindView(R.id.splase_bottom_layout)
    NormalIndicator indicator;
    @BindView(R.id.ll_skip)
    LinearLayout ll_skip;
    @BindView(R.id.splase_viewpager)
    GlideViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle bundle) {
        this.config = new ConfigStore(this, true);
        // Written as soon as the guide opens, so a user who leaves at once is still not shown it
        // again.
        this.config.put("Guide", 1);
        List<Integer> images = new ArrayList();
        for (int i = 0; i < GUIDE_IMAGES.length; ++i) {
            images.add(GUIDE_IMAGES[i]);
        }
        PageConfig pageConfig = new PageConfig.Builder<Integer>().setData(images).setIndicator(this.indicator).setStartView(this.startButton).build();
        // Each page is inflated from image_layout, and bindView receives that page's Integer from
        // images and sets it on the page's icon view.
        this.viewPager.setPageListener(pageConfig, R.layout.image_layout, new PageListener() {
            @Override
            public void bindView(View view, Object data) {
                ((ImageView) view.findViewById(R.id.icon)).setImageResource((Integer) data);
            }
        });
        this.startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                GuideActivity.this.startActivity(new Intent(GuideActivity.this, MainActivity.class));
                GuideActivity.this.overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
                GuideActivity.this.finish();
            }
        });
        this.ll_skip.setOnClickListener(view -> {
            this.startActivity(new Intent(this, MainActivity.class));
            this.overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
            this.finish();
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves forward to MainActivity instead of leaving the app, the same as skip; other
        // keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.startActivity(MainActivity.class);
            this.overridePendingTransition(R.anim.activity_start_zoom_in, R.anim.activity_start_zoom_out);
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
