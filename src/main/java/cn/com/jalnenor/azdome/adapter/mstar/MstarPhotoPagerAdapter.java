/*
 * Supplies full-screen ViewPager pages, one for each MstarCameraDevice, loading the entry's URL
 * path through Glide and offering save and delete buttons. instantiateItem inflates a fresh page,
 * starts the load, wires the handlers and adds the page to the container. destroyItem removes it,
 * and isViewFromObject uses the page view itself as the key. Save sends the URL path and file name
 * to the OnMstarBrowseListener, and delete sends the name path. Tapping the image hides a visible
 * button panel, or otherwise finishes the hosting Activity.
 */
package cn.com.jalnenor.azdome.adapter.mstar;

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
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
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

public class MstarPhotoPagerAdapter extends PagerAdapter {

    /**
     * Receives save and delete requests. It must be non-null before either button is pressed.
     */
    private OnMstarBrowseListener pageListener;
    private Context context;
    private List<MstarCameraDevice> devices;

    public MstarPhotoPagerAdapter(Context context, List<MstarCameraDevice> cameraDevices) {
        this.context = context;
        this.devices = cameraDevices;
    }

    @Override
    public int getCount() {
        // The caller's list is read directly, so after changing it the caller must call
        // notifyDataSetChanged.
        return devices.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem.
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
        // DiskCacheStrategy.ALL lets Glide keep both the downloaded source and the resized copy on
        // disk.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide.with(context)
                .load(devices.get(position).getStrUrlPath())
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The progress bar is left as it is here; it is hidden only when a
                        // resource arrives.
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
            // The first tap only hides a visible panel; a tap while it is hidden closes the
            // screen. The cast requires the context to be an Activity.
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
            // position is captured when the page is built, so the entry at that index is read at
            // click time.
            pageListener.onSave(devices.get(position).getStrUrlPath(), devices.get(position).getStrFileName());
        });
        delButton.setOnClickListener(v -> {
            // Delete passes getStrNamePath rather than the URL, and the panel is hidden after the
            // listener returns.
            pageListener.onDelete(devices.get(position).getStrNamePath());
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

    public interface OnMstarBrowseListener {
        void onSave(String imageUrl, String fileName);
        void onDelete(String namePath);
    }
}
