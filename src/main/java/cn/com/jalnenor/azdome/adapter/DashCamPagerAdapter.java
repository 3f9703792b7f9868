/*
 * Supplies full-screen ViewPager pages, one for each DashCamFile in the given list, showing the
 * file's remote image through Glide along with save and delete buttons. instantiateItem inflates a
 * fresh page, starts the image load, wires the click handlers and adds the page to the container.
 * destroyItem removes the page, and isViewFromObject relies on the page view itself being the key
 * object. Save and delete go to the OnDashCamBrowseListener. Tapping the image either hides the
 * button panel or, when it is already hidden, finishes the hosting Activity.
 */
package cn.com.jalnenor.azdome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.DashCamFile;
import cn.com.jalnenor.azdome.ui.widgets.view.ScaleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class DashCamPagerAdapter extends PagerAdapter {

    /**
     * Stays null until setOnDashCamBrowseListener is called. It must be set before the save or
     * delete button is pressed.
     */
    private OnDashCamBrowseListener pageListener;
    private Context context;
    private List<DashCamFile> files;

    public DashCamPagerAdapter(Context context, List<DashCamFile> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        // The caller's list is read directly, so after changing it the caller must call
        // notifyDataSetChanged.
        return files.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, because the page is attached to the container only at the end
        // of this method.
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.item_cam_picture, null);
        ScaleImageView imageView = view.findViewById(R.id.pv_pic);
        ProgressBar progressBar = view.findViewById(R.id.pb_pic_browse);
        RelativeLayout buttonPanel = view.findViewById(R.id.linear_browse);
        Button saveButton = view.findViewById(R.id.save_browse);
        Button delButton = view.findViewById(R.id.dele_browse);
        // DiskCacheStrategy.ALL lets Glide keep both the downloaded source and the resized copy,
        // so returning to a page can be served from disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // The progress bar is hidden once the load ends, whether it succeeded or failed.
        Glide.with(context)
                .load(files.get(position).getUrl())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on with its normal failure handling after the
                    // progress bar is hidden.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Returning false lets Glide set the drawable into imageView itself.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
        imageView.setOnMyClickListener(v -> {
            // The first tap only hides a visible panel; a tap while the panel is hidden closes the
            // screen. The cast requires the constructor's context to be an Activity.
            if (buttonPanel.getVisibility() == View.VISIBLE) {
                buttonPanel.setVisibility(View.GONE);
            } else {
                Activity activity = (Activity) context;
                activity.finish();
                // Called right after finish, so the exit uses these transition animations.
                activity.overridePendingTransition(R.anim.activity_finish_trans_in, R.anim.activity_finish_trans_out);
            }
        });
        saveButton.setOnClickListener(v -> {
            buttonPanel.setVisibility(View.GONE);
            // position is captured when the page is built. The listener receives the URL and name
            // found at that index in the list when the button is clicked.
            pageListener.onSave(files.get(position).getUrl(), files.get(position).getFileName());
        });
        delButton.setOnClickListener(v -> {
            // Delete passes the file path rather than the URL, and the panel is hidden after the
            // listener returns. Save hides it first.
            pageListener.onDelete(files.get(position).getFilePath());
            buttonPanel.setVisibility(View.GONE);
        });
        container.addView(view);
        return view;

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own view, so plain identity is enough.
        return view == object;
    }

    public void setOnDashCamBrowseListener(OnDashCamBrowseListener listener) {
        this.pageListener = listener;
    }

    public interface OnDashCamBrowseListener {
        void onSave(String imageUrl, String fileName);
        void onDelete(String filePath);
    }
}
