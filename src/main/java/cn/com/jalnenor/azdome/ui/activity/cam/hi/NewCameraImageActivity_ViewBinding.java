/*
 * Binds the image screen's views to its fields and forwards clicks on the download, delete and
 * back views to the single onViewClicked method, which tells them apart by id. The toolbar, image,
 * progress bar, download label and title are plain lookups. The three clickable views are also
 * kept in fields so unbind can remove their listeners. unbind clears every bound field and may run
 * only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

public class NewCameraImageActivity_ViewBinding implements Unbinder {
    private NewCameraImageActivity target;

    private View viewImageDown;
    private View viewImageDel;
    private View viewBack;


    @UiThread
    public NewCameraImageActivity_ViewBinding(final NewCameraImageActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the message names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

        target.imageView = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'imageView'", ImageView.class);

        // Clickable views go through findRequiredView and then castView. The raw View takes the
        // listener and the cast one fills the field.
        view = Utils.findRequiredView(source, R.id.image_down, "field 'image_down' and method 'onViewClicked'");
        target.image_down = Utils.castView(view, R.id.image_down, "field 'image_down'", LinearLayout.class);
        viewImageDown = view;
        // DebouncingOnClickListener drops a repeat tap that arrives before it re-enables itself,
        // so a double tap on download or delete reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.image_del, "field 'image_del' and method 'onViewClicked'");
        target.image_del = Utils.castView(view, R.id.image_del, "field 'image_del'", LinearLayout.class);
        viewImageDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.pbPicBrowse = Utils.findRequiredViewAsType(source, R.id.pb_pic_browse, "field 'pbPicBrowse'", ProgressBar.class);
        // The download label is the app's own TextImageView, and the type check fails if the
        // layout uses another class for this id.
        target.imageViewdown =  Utils.findRequiredViewAsType(source, R.id.image_down_textimage, "field 'imageViewdown'", TextImageView.class);

        target.ijk_path_name = Utils.findRequiredViewAsType(source, R.id.ijk_path_name, "field 'ijk_path_name'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
        target. ijk_back =  Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        NewCameraImageActivity target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.imageView = null;
        target.image_down = null;
        target.image_del = null;
        target.pbPicBrowse = null;
        target.imageViewdown = null;
        target.ijk_path_name = null;
        target.ijk_back = null;


        // Removing the listeners drops the anonymous listeners, which hold the activity through
        // target.
        viewImageDown.setOnClickListener(null);
        viewImageDown = null;
        viewImageDel.setOnClickListener(null);
        viewImageDel = null;
        viewBack.setOnClickListener(null);
        viewBack = null;

    }
}
