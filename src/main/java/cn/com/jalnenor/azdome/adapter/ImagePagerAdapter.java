/*
 * Feeds a ViewPager with one ScaleImageView per local file, created on demand in instantiateItem
 * and loaded by Glide from getFilePath. The view itself is the page key: isViewFromObject checks
 * it by identity and destroyItem removes it from the container.
 */
package cn.com.jalnenor.azdome.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.com.jalnenor.azdome.constant.DashCamFileLocal;
import cn.com.jalnenor.azdome.ui.widgets.view.ScaleImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Full-screen pager over local images; each page is a zoomable image of the file.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<DashCamFileLocal> images;

    public ImagePagerAdapter(Context context, List<DashCamFileLocal> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ScaleImageView imageView = new ScaleImageView(context);
        // A new view is created for each page and never reused; Glide fills it asynchronously
        // after it has been added to the container.
        Glide.with(context).load(new File(images.get(position).getFilePath())).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ViewPager passes this returned object back to destroyItem and isViewFromObject.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
