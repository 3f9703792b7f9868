package cn.com.jalnenor.azdome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: the normal test run skips it). Starts the stand-in camera over a card
 * folder of sample files, lets Robolectric create the Application, launches the manifest's launcher
 * activity and follows the screens it opens. For each screen it prints the visible views and texts and
 * draws it to target/screens/&lt;Activity&gt;.png (where Robolectric's native graphics runtime exists).
 * <pre>mvn -B test -Dtest=AppStarter -Dsurefire.failIfNoSpecifiedTests=false [-Dchannel=Domestic]</pre>
 */
@RunWith(AppStarter.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStarter {

    /**
     * Sample card entries laid out in three folder and naming styles, so each style the app lists
     * has at least one photo or video on the card.
     */
    private static final String[] CARD = {"front_photo/2024_01_05_101530_0001.JPG", "front_photo/2024_01_05_101530_0001.THM",
            "front_norm/2024_01_05_101530_0002.MP4", "front_norm/2024_01_05_101530_0002.THM",
            "front_emr/2024_01_05_101530_0003.MP4", "front_emr/2024_01_05_101530_0003.THM",
            "CARDV/PHOTO/2024_0105_101530_004.JPG", "CARDV/MOVIE/2024_0105_101530_005.MP4", "CARDV/MOVIE/RO/2024_0105_101530_006.MP4",
            "Normal/FILE240105-101530-007.MOV", "Photo/IMG240105-101530-008.JPG", "Event/FILE240105-101530-009.MOV"};

    @Rule
    public CameraRule camera = new CameraRule();

    @Test
    public void start() throws Exception {
        for (String path : CARD) {
            // Every file holds 2048 zero bytes; only its path and size vary.
            camera.file(path, 2048);
        }
        System.out.println("Stand-in camera on 127.0.0.1:" + camera.camera.port() + ", card folder " + camera.card);
        Context app = RuntimeEnvironment.getApplication();
        String channel = System.getProperty("channel");
        if (channel != null) {
            // Writes the channel into the package's meta-data before any screen is built, so code
            // that reads the channel meta-data sees the override.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("channel", channel);
        }
        // The manifest's launcher intent; null when there is none, which skips the loop entirely.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // setup() takes the activity through create, start and resume with the intent that
            // started it, so its extras reach it.
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ViewPager guide = screen.findViewById(R.id.splase_viewpager);
            if (guide != null) {
                // the first-run guide: its last page, then its start button
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                show(screen);
                screen.findViewById(R.id.splase_start_btn).performClick();
            } else {
                show(screen);
            }
            // Three seconds for the screen to start another one. If nothing starts in that time,
            // next stays null and the walk ends on this screen.
            long end = System.currentTimeMillis() + 3000;
            // getNextStartedActivity consumes the recorded intent, so each started activity is
            // followed once.
            while ((next = shadowOf(screen).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    private static void show(Activity screen) throws Exception {
        // Runs pending main-looper work first, so views filled by posted tasks appear in the
        // printout.
        shadowOf(Looper.getMainLooper()).idle();
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name);
        View decor = screen.getWindow().getDecorView();
        print(decor, "  ");
        // Set by Runner.graphicsMode before the runner starts.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("(no picture: no native graphics runtime for this machine)");
            return;
        }
        // The decor has been laid out at the configured qualifiers. At w360dp-h640dp xhdpi
        // (density 2) it measures 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
    }

    /** Visible views with a size: class, id name, and text for TextViews. */
    private static void print(View view, String indent) {
        // A hidden or zero-size view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + idName(view) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // Ids that have no resource entry name throw NotFoundException, which the catch turns
            // into an empty name.
            return view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * Native graphics (real pixels) where Robolectric's native runtime ships a library for this machine
     * (not Linux on Arm); elsewhere legacy graphics and texts only.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            // The property has to be written before the superclass constructor reads the
            // configuration, so it is set inside the argument expression.
            super(graphicsMode(testClass));
        }

        // set before the runner reads its configuration
        private static Class<?> graphicsMode(Class<?> testClass) {
            // Reduces names such as "Mac OS X" to "mac" and "Windows 11" to "windows"; other
            // names, such as "linux", stay whole in lower case.
            String os = System.getProperty("os.name").toLowerCase().replaceAll("^(mac|windows).*", "$1");
            // Maps the JVM's "amd64" to "x86_64", the folder name looked up next.
            String arch = System.getProperty("os.arch").replace("amd64", "x86_64");
            // Native graphics are chosen only when the classpath has a native/<os>/<arch>/ folder,
            // for example native/mac/x86_64/.
            boolean pictures = Runner.class.getClassLoader().getResource("native/" + os + "/" + arch + "/") != null;
            System.setProperty("robolectric.graphicsMode", pictures ? "NATIVE" : "LEGACY");
            return testClass;
        }
    }
}
