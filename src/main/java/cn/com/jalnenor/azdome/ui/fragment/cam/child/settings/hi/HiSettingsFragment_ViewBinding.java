/*
 * Finds HiSettingsFragment's views in fragment_hi_setting and assigns them to its fields. The 14
 * clickable rows go through row(), which finds the view, records it, attaches a debouncing
 * listener calling onViewClicked, and casts it to RelativeLayout. The constructor must set target
 * before the first row() call, because row() captures the field. unbind nulls target and every
 * field, then detaches the listeners and empties the list; a second unbind throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Links HiSettingsFragment's annotated fields and its onViewClicked handler to views in
 * fragment_hi_setting. Every clickable row is also a field.
 */
public class HiSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set before any row() call and nulled at the start of unbind.
   */
  private HiSettingsFragment target;

  /** The clickable rows, kept so unbind can remove their listeners. */
  private final List<View> clickViews = new ArrayList<>();

  /**
   * source is the fragment's root view. Every required lookup throws if the id is missing or the
   * view has the wrong class.
   */
  @UiThread
  public HiSettingsFragment_ViewBinding(final HiSettingsFragment target, View source) {
    this.target = target;

    // mLdc and mOsd are RelativeLayout rows bound as fields only; no click listener is set on them
    // here.
    target.mLdc = Utils.findRequiredViewAsType(source, R.id.mLdc, "field 'mLdc'", RelativeLayout.class);
    target.hi_ldc_set = Utils.findRequiredViewAsType(source, R.id.hi_ldc_set, "field 'hi_ldc_set'", SwitchCompat.class);
    target.mOsd = Utils.findRequiredViewAsType(source, R.id.mOsd, "field 'mOsd'", RelativeLayout.class);
    target.hi_osd_set = Utils.findRequiredViewAsType(source, R.id.hi_osd_set, "field 'hi_osd_set'", SwitchCompat.class);
    target.hi_record_set = Utils.findRequiredViewAsType(source, R.id.hi_record_set, "field 'hi_record_set'", SwitchCompat.class);
    target.hi_dashcam_set = Utils.findRequiredViewAsType(source, R.id.hi_dashcam_set, "field 'hi_dashcam_set'", SwitchCompat.class);
    target.hi_ssid_get = Utils.findRequiredViewAsType(source, R.id.hi_ssid_get, "field 'hi_ssid_get'", TextView.class);
    target.hi_pass_get = Utils.findRequiredViewAsType(source, R.id.hi_pass_get, "field 'hi_pass_get'", TextView.class);
    target.hi_resolution_get = Utils.findRequiredViewAsType(source, R.id.hi_resolution_get, "field 'hi_resolution_get'", TextView.class);
    target.hi_sens_get = Utils.findRequiredViewAsType(source, R.id.hi_sens_get, "field 'hi_sens_get'", TextView.class);
    target.hi_video_get = Utils.findRequiredViewAsType(source, R.id.hi_video_get, "field 'hi_video_get'", TextView.class);
    target.hi_sleep_get = Utils.findRequiredViewAsType(source, R.id.hi_sleep_get, "field 'hi_sleep_get'", TextView.class);
    target.hi_monitor_get = Utils.findRequiredViewAsType(source, R.id.hi_monitor_get, "field 'hi_monitor_get'", TextView.class);
    target.hi_reduction_get = Utils.findRequiredViewAsType(source, R.id.hi_reduction_get, "field 'hi_reduction_get'", TextView.class);
    target.hi_duration_get = Utils.findRequiredViewAsType(source, R.id.hi_duration_get, "field 'hi_duration_get'", TextView.class);
    // From here each row is bound twice, as a field and as a click target. These calls need
    // target, which was set above.
    target.hi_monitor_set = row(source, R.id.hi_monitor_set, "hi_monitor_set");
    target.hi_reduction_set = row(source, R.id.hi_reduction_set, "hi_reduction_set");
    target.hi_duration_set = row(source, R.id.hi_duration_set, "hi_duration_set");
    target.hi_ssid_set = row(source, R.id.hi_ssid_set, "hi_ssid_set");
    target.hi_password_set = row(source, R.id.hi_password_set, "hi_password_set");
    target.hi_resolution_set = row(source, R.id.hi_resolution_set, "hi_resolution_set");
    target.hi_video_set = row(source, R.id.hi_video_set, "hi_video_set");
    target.hi_sd_set = row(source, R.id.hi_sd_set, "hi_sd_set");
    target.hi_format_set = row(source, R.id.hi_format_set, "hi_format_set");
    target.hi_time_set = row(source, R.id.hi_time_set, "hi_time_set");
    target.hi_sleep_set = row(source, R.id.hi_sleep_set, "hi_sleep_set");
    target.hi_sens_set = row(source, R.id.hi_sens_set, "hi_sens_set");
    target.hi_reset_set = row(source, R.id.hi_reset_set, "hi_reset_set");
    target.hi_about = row(source, R.id.hi_about, "hi_about");
  }

  /** Binds a row that is both a field and an onViewClicked target; the debouncing listener drops double taps. */
  private RelativeLayout row(View source, int id, String field) {
    // The error text names both the field and the method, so a missing row id points at both uses.
    View view = Utils.findRequiredView(source, id, "field '" + field + "' and method 'onViewClicked'");
    // Recorded before the listener is set, so unbind detaches every listener added here.
    clickViews.add(view);
    // Copies the field into a local the anonymous listener can capture. The field must already
    // hold the fragment, or clicks would call onViewClicked on null.
    final HiSettingsFragment fragment = target;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // castView throws if the row is not a RelativeLayout, and by then its listener is already
    // attached.
    return Utils.castView(view, id, "field '" + field + "'", RelativeLayout.class);
  }

  /**
   * The target is nulled first, so a repeated call throws at the check instead of nulling fields
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    HiSettingsFragment target = this.target;
    // This is the only guard against a second unbind. clickViews is final and only emptied, so
    // without it the loop would just run over an empty list.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLdc = null;
    target.hi_ldc_set = null;
    target.mOsd = null;
    target.hi_osd_set = null;
    target.hi_record_set = null;
    target.hi_dashcam_set = null;
    target.hi_ssid_get = null;
    target.hi_pass_get = null;
    target.hi_resolution_get = null;
    target.hi_sens_get = null;
    target.hi_video_get = null;
    target.hi_sleep_get = null;
    target.hi_monitor_get = null;
    target.hi_reduction_get = null;
    target.hi_duration_get = null;
    target.hi_monitor_set = null;
    target.hi_reduction_set = null;
    target.hi_duration_set = null;
    target.hi_ssid_set = null;
    target.hi_password_set = null;
    target.hi_resolution_set = null;
    target.hi_video_set = null;
    target.hi_sd_set = null;
    target.hi_format_set = null;
    target.hi_time_set = null;
    target.hi_sleep_set = null;
    target.hi_sens_set = null;
    target.hi_reset_set = null;
    target.hi_about = null;

    // Listeners hold the fragment, so they are detached before the list is emptied.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews.clear();
  }
}
