/*
 * Drives a BaseCompatActivity subclass through create and destroy under Robolectric, to pin the
 * order of the base class's hooks and the moment it binds views. HookActivity records each hook
 * call and marks those made before its text field is set. The nested HookActivity_ViewBinding sets
 * that field. The test expects binding before every hook, mContext set to the activity itself, and
 * views still bound after destroy.
 */
package cn.com.library.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.Unbinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The manifest's application class does not compile yet, hence the plain Application.
@RunWith(RobolectricTestRunner.class)
public class BaseCompatActivityTest {

    public static class HookActivity extends BaseCompatActivity {
        /**
         * Each hook appends its name here, with " before binding" added while text is still null,
         * so a wrong binding order shows up in the list comparison.
         */
        final List<String> calls = new ArrayList<>();
        TextView text;

        @Override
        protected int getLayoutId() {
            // A platform layout that contains android.R.id.text1, the view the binding looks up.
            return android.R.layout.simple_list_item_1;
        }

        private void log(String hook) {
            calls.add(text == null ? hook + " before binding" : hook);
        }

        @Override protected void initView() { log("initView()"); }
        @Override protected void initData() { log("initData()"); }
        @Override protected void initData(Bundle b) { log("initData(b)"); }
        @Override protected void initView(Bundle b) { log("initView(b)"); }
        @Override protected void initViews(Bundle b) { log("initViews(b)"); }
        @Override protected void init2(Bundle b) { log("init2(b)"); }
        /**
         * The base version runs first, and the expected list puts initStatusBar, setupImmersionBar
         * and applyStatusBarStyle after this entry. So the base initImmersionBar must not call
         * those hooks itself.
         */
        @Override protected void initImmersionBar() { super.initImmersionBar(); log("initImmersionBar"); }
        @Override protected void initStatusBar() { log("initStatusBar"); }
        @Override protected void setupImmersionBar() { log("setupImmersionBar"); }
        @Override protected void applyStatusBarStyle() { log("applyStatusBarStyle"); }
    }

    /** Hand-written like the checked-in ButterKnife bindings; found by name from HookActivity. */
    public static class HookActivity_ViewBinding implements Unbinder {
        private HookActivity target;

        public HookActivity_ViewBinding(HookActivity target, View source) {
            this.target = target;
            target.text = source.findViewById(android.R.id.text1);
        }

        @Override
        public void unbind() {
            // Clearing the field here is what the destroy check watches: the assertion after
            // destroy fails if the base class calls unbind during onDestroy.
            target.text = null;
            target = null;
        }
    }

    @Test
    public void bindsViewsThenRunsHooksInOrderAndKeepsViewsAfterDestroy() {
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class);
        HookActivity activity = controller.get();
        // The theme is set before create because an AppCompat activity requires an AppCompat theme
        // by the time onCreate runs.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.create();

        assertEquals(Arrays.asList("initView()", "initData()", "initData(b)", "initView(b)", "initViews(b)",
                "init2(b)", "initImmersionBar", "initStatusBar", "setupImmersionBar", "applyStatusBarStyle"),
                activity.calls);
        assertSame(activity, activity.mContext);

        controller.destroy(); // subclasses use their views after super.onDestroy()
        assertNotNull(activity.text);
    }
}
