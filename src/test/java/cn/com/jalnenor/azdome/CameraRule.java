package cn.com.jalnenor.azdome;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cn.com.jalnenor.stubs.camera.FakeCamera;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in camera on 127.0.0.1 over a temporary card folder and points the app's camera
 * address setting at it; job tests drive the app's screens against it.
 */
public class CameraRule extends ExternalResource {

    /**
     * Root of the card the camera serves; a new temporary folder for each test.
     */
    public File card;
    public FakeCamera camera;

    @Override
    protected void before() throws Exception {
        // ButterKnife drops clicks until a runnable it posts after each click runs; a test that ends
        // before the main looper runs it would leave every bound click of later tests dropped.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // A static field, so the target is null; it is set to true before every test so clicks
        // work from the first one.
        debounce.setBoolean(null, true);
        card = Files.createTempDirectory("card").toFile();
        camera = FakeCamera.start(0, card);
        // Tests read the address from this property, so it must be set after the camera has
        // started and its port is known.
        System.setProperty("camera.address", "127.0.0.1:" + camera.port());
    }

    @Override
    protected void after() {
        camera.stop();
        // Not cleared: calls still running from this test's screens would go to the camera's own
        // address, and OkHttp would keep that connection for the camera host in later tests.
        System.setProperty("camera.address", "127.0.0.1:1");
        delete(card);
    }

    /** Puts a file of the given size on the card (relative path, folders made as needed). */
    public File file(String path, int size) throws IOException {
        File f = new File(card, path);
        f.getParentFile().mkdirs();
        // The file is filled with size zero bytes and overwrites any file of the same name.
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /** Runs the main looper until the condition holds: camera replies arrive from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // An eight-second budget. Each pass idles the looper, checks the condition, then sleeps 20
        // ms, so the condition is always checked right after an idle.
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop with a test failure.
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait with an unchecked exception, so callers need no
                // throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file, which ends the recursion there; each folder is
        // deleted only after its children.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }
}
