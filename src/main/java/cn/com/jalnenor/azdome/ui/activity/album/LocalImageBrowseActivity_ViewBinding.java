/*
 * Connects the album browser's annotated fields and its click handler to views in the inflated
 * layout, and later undoes that connection. The constructor looks up each view by id and sets a
 * debouncing listener on the delete, back and share views. Each listener forwards the click to
 * onViewClicked, which switches on the view id. unbind may succeed only once: it nulls the
 * target's fields and removes the three listeners, and any further call throws.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

public class LocalImageBrowseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LocalImageBrowseActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View viewLocalFileDel;

  private View viewIjkBack;

  private View viewLineAll;

  @UiThread
  public LocalImageBrowseActivity_ViewBinding(final LocalImageBrowseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view is not a
    // BanViewPager. The quoted text only labels that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", BanViewPager.class);
    view = Utils.findRequiredView(source, R.id.local_file_del, "field 'lien_del' and method 'onViewClicked'");
    target.lien_del = Utils.castView(view, R.id.local_file_del, "field 'lien_del'", LinearLayout.class);
    viewLocalFileDel = view;
    // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the main
    // thread, so one fast double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLocalName = Utils.findRequiredViewAsType(source, R.id.local_file_name, "field 'mLocalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_all, "field 'line_all' and method 'onViewClicked'");
    target.line_all = Utils.castView(view, R.id.line_all, "field 'line_all'", RelativeLayout.class);
    viewLineAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalImageBrowseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a second unbind fails at the check above, not on a
    // null view.
    this.target = null;

    target.mViewPager = null;
    target.lien_del = null;
    target.mLocalName = null;
    target.ijk_back = null;
    target.line_all = null;

    viewLocalFileDel.setOnClickListener(null);
    viewLocalFileDel = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    viewLineAll.setOnClickListener(null);
    viewLineAll = null;
  }
}
