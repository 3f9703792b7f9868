/*
 * Checks the start-up path: splash routing by the manifest "channel" meta-data, the first-run
 * guide, the main tab shell's select mode and back handling, and the domestic home cards. Tests
 * share state through static AppConstants fields and ConfigStore preferences on the application
 * context. For that reason the After method resets isDomestic, and splash rewrites the channel
 * before each launch.
 */
package cn.com.jalnenor.azdome.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import cn.com.jalnenor.azdome.CameraRule;
import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.ui.activity.FlashActivity;
import cn.com.jalnenor.azdome.ui.activity.GuideActivity;
import cn.com.jalnenor.azdome.ui.activity.MainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;
import cn.com.jalnenor.azdome.ui.activity.domestic.LocalVideoActivity;
import cn.com.jalnenor.azdome.ui.activity.personal.PersonalAboutActivity;
import cn.com.library.util.ConfigStore;

import static cn.com.jalnenor.azdome.CameraRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start jobs: splash by channel (J1), first-run guide (J2), main tab shell (J3), domestic home (J4). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Rule
    public CameraRule cam = new CameraRule();

    /**
     * The splash keeps its Guide and Domestic flags in this ConfigStore, and the tests read and
     * write them here.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConfigStore config = new ConfigStore(app, true);

    @After
    public void international() {
        AppConstants.isDomestic = false;
    }

    /** Launches the splash under a channel and returns the screen it opens after its ~2 s wait. */
    private String splash(String channel) {
        // Rewrites the channel in the package's meta-data before the activity is built, so the new
        // splash reads the given value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("channel", channel);
        FlashActivity splash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        // peek leaves the intent in place, so getNextStartedActivity below can still return it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j1_splashOpensMainScreenByChannel() throws Exception {
        // Guide stored as 1 skips the guide, so the channel alone picks the screen.
        config.put("Guide", 1);
        assertEquals(MainActivity.class.getName(), splash("Player"));
        // Player stores Domestic 3 and leaves international mode. Domestic stores 1 and KaCam
        // stores 2; both open DomesticMainActivity, and Domestic also sets isDomestic.
        assertEquals(3, config.get("Domestic", 0));
        assertFalse(AppConstants.isDomestic);
        assertEquals(DomesticMainActivity.class.getName(), splash("Domestic"));
        assertEquals(1, config.get("Domestic", 0));
        assertTrue(AppConstants.isDomestic);
        assertEquals(DomesticMainActivity.class.getName(), splash("KaCam"));
        assertEquals(2, config.get("Domestic", 0));

        FlashActivity left = Robolectric.buildActivity(FlashActivity.class).setup().get();
        left.onBackPressed();
        // Back during the wait finishes the splash. Real sleep past its delay plus idle shows that
        // no screen was started afterwards.
        Thread.sleep(2500);
        idle();
        assertTrue(left.isFinishing());
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void j2_firstRunShowsGuideLaterRunsGoStraightOn() {
        // Without a stored Guide flag the splash opens the guide; after the guide's start button,
        // a second splash goes straight to MainActivity.
        assertEquals(GuideActivity.class.getName(), splash("Player"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        View start = guide.findViewById(R.id.splase_start_btn);
        assertEquals(View.GONE, start.getVisibility());
        // Three bottom indicators, one per page. The start button shows only on the last page,
        // index 2.
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.splase_bottom_layout)).getChildCount());
        ((ViewPager) guide.findViewById(R.id.splase_viewpager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), splash("Player"));
    }

    @Test
    public void j3_mainTabsAlbumActionBarAndDoubleBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.bottomBar);
        // isonline shows on the first tab and hides once the third tab opens the personal page.
        assertTrue(main.findViewById(R.id.isonline).isShown());
        tabs.getChildAt(2).performClick();
        idle();
        assertTrue(main.findViewById(R.id.tv_personal_about).isShown());
        assertFalse(main.findViewById(R.id.isonline).isShown());
        tabs.getChildAt(1).performClick();
        // In the second tab re_select toggles select mode: the heading shows and the bottom bar
        // goes. A second tap followed by one second of looper time restores the bar.
        main.findViewById(R.id.re_select).performClick();
        waitFor(() -> main.findViewById(R.id.main_heading).isShown() && tabs.getVisibility() == View.GONE);
        main.findViewById(R.id.re_select).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.findViewById(R.id.main_heading).isShown());
        assertTrue(tabs.isShown());

        for (int i = 0; i < 2; i++) { // a page opened over a tab: back closes it first
            main.getSupportFragmentManager().beginTransaction().add(new Fragment(), "page" + i).addToBackStack(null).commit();
        }
        idle();
        ShadowToast.reset();
        main.onBackPressed();
        idle();
        // The first back pops one page without a toast.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        idle();
        // With pages still stacked, back pops the last one and shows press_again; only the next
        // back finishes the activity.
        assertEquals(main.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void j4_domesticHomeShowsCameraAndOpensItsCards() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("GS63-1234");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        DomesticMainActivity home = Robolectric.buildActivity(DomesticMainActivity.class).setup().get();
        // With the SSID GS63-1234, the card shows device GS63 in the connected card and a device
        // image.
        assertEquals("GS63", ((TextView) home.findViewById(R.id.tv_domestic_device)).getText().toString());
        assertTrue(home.findViewById(R.id.cv_domestic_connect).isShown());
        assertFalse(home.findViewById(R.id.cv_domestic_disconnect).isShown());
        assertTrue(((ImageView) home.findViewById(R.id.iv_domestic_device)).getDrawable() != null);

        home.findViewById(R.id.cv_domestic_local_album).performClick();
        assertEquals(LocalVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        idle();
        home.findViewById(R.id.cv_domestic_about).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalAboutActivity.class.getName(), about.getComponent().getClassName());
        // The about card starts PersonalAboutActivity with NovaAbout set to false.
        assertFalse(about.getBooleanExtra("NovaAbout", true));
        idle();
        home.findViewById(R.id.cv_domestic_update).performClick();
        // The update card opens the store page built from this app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
