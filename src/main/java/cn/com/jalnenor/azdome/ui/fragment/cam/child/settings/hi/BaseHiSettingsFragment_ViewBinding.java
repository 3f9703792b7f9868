/*
 * Connects the views of the settings layout to BaseHiSettingsFragment's fields and sends clicks on
 * fourteen rows, the same ids listed in the fragment's @OnClick, to onViewClicked. The constructor
 * looks up each view, casts it where a field needs a concrete type, and fills the fragment's
 * fields. Each clickable view is also kept in a field of its own, so unbind can later remove its
 * listener and then null both the fragment fields and its own references.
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

public class BaseHiSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. The next unbind checks this field and throws instead of clearing twice.
   */
  private BaseHiSettingsFragment target;

  /**
   * The clickable views are held here only so unbind can detach their listeners. The fields from
   * here to viewHiSdSet are all used the same way.
   */
  private View viewHiTimeSet;

  private View viewHiMonitorSet;

  private View viewHiReductionSet;

  private View viewHiResolutionSet;

  private View viewHiSsidSet;

  private View viewHiSensSet;

  private View viewHiPasswordSet;

  private View viewHiVideoSet;

  private View viewHiSleepSet;

  private View viewHiFormatSet;

  private View viewHiResetSet;

  private View viewHiAbout;

  private View viewHiDurationSet;

  private View viewHiSdSet;

  /**
   * The views must already exist in source. findRequiredView and findRequiredViewAsType throw when
   * an id is missing, and the message names the field or method that needed it.
   */
  @UiThread
  public BaseHiSettingsFragment_ViewBinding(final BaseHiSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.hi_resolution_get = Utils.findRequiredViewAsType(source, R.id.hi_resolution_get, "field 'hi_resolution_get'", TextView.class);
    target.hi_video_get = Utils.findRequiredViewAsType(source, R.id.hi_video_get, "field 'hi_video_get'", TextView.class);
    target.hi_ldc_set = Utils.findRequiredViewAsType(source, R.id.hi_ldc_set, "field 'hi_ldc_set'", SwitchCompat.class);
    target.hi_record_set = Utils.findRequiredViewAsType(source, R.id.hi_record_set, "field 'hi_record_set'", SwitchCompat.class);
    target.hi_osd_set = Utils.findRequiredViewAsType(source, R.id.hi_osd_set, "field 'hi_osd_set'", SwitchCompat.class);
    target.hi_sleep_get = Utils.findRequiredViewAsType(source, R.id.hi_sleep_get, "field 'hi_sleep_get'", TextView.class);
    target.hi_sens_get = Utils.findRequiredViewAsType(source, R.id.hi_sens_get, "field 'hi_sens_get'", TextView.class);
    target.hi_ssid_get = Utils.findRequiredViewAsType(source, R.id.hi_ssid_get, "field 'hi_ssid_get'", TextView.class);
    // hi_time_set is both a field and a click target. So it is found once, cast to RelativeLayout
    // for the field, and kept as a plain View for unbinding.
    view = Utils.findRequiredView(source, R.id.hi_time_set, "field 'hi_time_set' and method 'onViewClicked'");
    target.hi_time_set = Utils.castView(view, R.id.hi_time_set, "field 'hi_time_set'", RelativeLayout.class);
    viewHiTimeSet = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the fragment. Every
    // row below is wrapped the same way, so onViewClicked sees one click per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.hi_dashcam_set = Utils.findRequiredViewAsType(source, R.id.hi_dashcam_set, "field 'hi_dashcam_set'", SwitchCompat.class);
    // hi_monitor_set and hi_reduction_set follow the same double binding as hi_time_set.
    view = Utils.findRequiredView(source, R.id.hi_monitor_set, "field 'hi_monitor_set' and method 'onViewClicked'");
    target.hi_monitor_set = Utils.castView(view, R.id.hi_monitor_set, "field 'hi_monitor_set'", RelativeLayout.class);
    viewHiMonitorSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.hi_monitor_get = Utils.findRequiredViewAsType(source, R.id.hi_monitor_get, "field 'hi_monitor_get'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hi_reduction_set, "field 'hi_reduction_set' and method 'onViewClicked'");
    target.hi_reduction_set = Utils.castView(view, R.id.hi_reduction_set, "field 'hi_reduction_set'", RelativeLayout.class);
    viewHiReductionSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    target.hi_reduction_get = Utils.findRequiredViewAsType(source, R.id.hi_reduction_get, "field 'hi_reduction_get'", TextView.class);
    target.hi_duration_get = Utils.findRequiredViewAsType(source, R.id.hi_duration_get, "field 'hi_duration_get'", TextView.class);
    // The layout ids hi_ldc and hi_osd_e fill the fields mLdc and mOsd. Renaming either side
    // breaks this lookup.
    target.mLdc = Utils.findRequiredViewAsType(source, R.id.hi_ldc, "field 'mLdc'", RelativeLayout.class);
    target.mOsd = Utils.findRequiredViewAsType(source, R.id.hi_osd_e, "field 'mOsd'", RelativeLayout.class);
    target.hi_pass_get = Utils.findRequiredViewAsType(source, R.id.hi_pass_get, "field 'hi_pass_get'", TextView.class);
    // This row and the ones after it are bound only for clicks. No fragment field holds them, so
    // they are cast only to View.
    view = Utils.findRequiredView(source, R.id.hi_resolution_set, "method 'onViewClicked'");
    viewHiResolutionSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_ssid_set, "method 'onViewClicked'");
    viewHiSsidSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_sens_set, "method 'onViewClicked'");
    viewHiSensSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_password_set, "method 'onViewClicked'");
    viewHiPasswordSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_video_set, "method 'onViewClicked'");
    viewHiVideoSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_sleep_set, "method 'onViewClicked'");
    viewHiSleepSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_format_set, "method 'onViewClicked'");
    viewHiFormatSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_reset_set, "method 'onViewClicked'");
    viewHiResetSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_about, "method 'onViewClicked'");
    viewHiAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_duration_set, "method 'onViewClicked'");
    viewHiDurationSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.hi_sd_set, "method 'onViewClicked'");
    viewHiSdSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onViewClicked(source);
      }
    });
  }

  /**
   * Must run once per binding. Nulling target first makes any second call fail fast at the check
   * above.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseHiSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field set in the constructor, so the fragment holds no views once this
    // returns.
    target.hi_resolution_get = null;
    target.hi_video_get = null;
    target.hi_ldc_set = null;
    target.hi_record_set = null;
    target.hi_osd_set = null;
    target.hi_sleep_get = null;
    target.hi_sens_get = null;
    target.hi_ssid_get = null;
    target.hi_time_set = null;
    target.hi_dashcam_set = null;
    target.hi_monitor_set = null;
    target.hi_monitor_get = null;
    target.hi_reduction_set = null;
    target.hi_reduction_get = null;
    target.hi_duration_get = null;
    target.mLdc = null;
    target.mOsd = null;
    target.hi_pass_get = null;

    // Each clickable view loses its listener before its reference is dropped. After this, no click
    // can reach the fragment through this binding.
    viewHiTimeSet.setOnClickListener(null);
    viewHiTimeSet = null;
    viewHiMonitorSet.setOnClickListener(null);
    viewHiMonitorSet = null;
    viewHiReductionSet.setOnClickListener(null);
    viewHiReductionSet = null;
    viewHiResolutionSet.setOnClickListener(null);
    viewHiResolutionSet = null;
    viewHiSsidSet.setOnClickListener(null);
    viewHiSsidSet = null;
    viewHiSensSet.setOnClickListener(null);
    viewHiSensSet = null;
    viewHiPasswordSet.setOnClickListener(null);
    viewHiPasswordSet = null;
    viewHiVideoSet.setOnClickListener(null);
    viewHiVideoSet = null;
    viewHiSleepSet.setOnClickListener(null);
    viewHiSleepSet = null;
    viewHiFormatSet.setOnClickListener(null);
    viewHiFormatSet = null;
    viewHiResetSet.setOnClickListener(null);
    viewHiResetSet = null;
    viewHiAbout.setOnClickListener(null);
    viewHiAbout = null;
    viewHiDurationSet.setOnClickListener(null);
    viewHiDurationSet = null;
    viewHiSdSet.setOnClickListener(null);
    viewHiSdSet = null;
  }
}
