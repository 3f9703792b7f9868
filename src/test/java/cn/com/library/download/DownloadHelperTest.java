/*
 * Runs DownloadHelper.download against a local HttpServer with three routes: /ok sends a
 * 20000-byte body, /missing answers 404, and /cut announces the full length but sends only 100
 * bytes. A Recorder listener keeps the result and notes whether any callback ran off the main
 * thread. Its await method idles the main looper until a success or failure arrives. The tests
 * check the saved bytes and path, main-thread callbacks, and that a failed download leaves its
 * folder empty.
 */
package cn.com.library.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
    /**
     * A static buffer that setUp fills with the repeating pattern i mod 256, so a truncated or
     * shifted copy fails the byte comparison.
     */
    private static final byte[] BODY = new byte[20000];

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private String base;

    /** Records the callbacks and whether each ran on the main thread. */
    private static class Recorder implements DownloadListener {
        File file;
        Throwable error;
        boolean offMain;

        private void check() {
            // A sticky flag: once any callback runs on another thread, later main-thread calls
            // cannot clear it.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
        }

        @Override
        public void onProgress(int percent, long current, long total) {
            check();
        }

        @Override
        public void onSuccess(File file) {
            check();
            this.file = file;
        }

        @Override
        public void onFailure(Throwable throwable) {
            check();
            error = throwable;
        }

        void await() throws InterruptedException {
            // Allows up to 1000 rounds of idling plus a 10 ms sleep, about 10 seconds, before the
            // assertions look at whatever arrived.
            for (int i = 0; i < 1000 && file == null && error == null; i++) {
                // Idling runs callbacks posted to the main looper; without it, a helper that posts
                // its results there would never report back.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) i;
        // Port 0 picks a free port, and the actual port is read into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            ex.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/missing", ex -> {
            // A length of -1 means the response has no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.createContext("/cut", ex -> {
            // The header promises 20000 bytes, so the client must treat the early end as an error
            // rather than as a complete file.
            ex.sendResponseHeaders(200, BODY.length);
            OutputStream out = ex.getResponseBody();
            out.write(BODY, 0, 100);
            out.flush();
            try {
                out.close(); // short body: the server drops the connection
            } catch (IOException ignored) {
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void savesBodyAtDirPlusName_onMainThread() throws Exception {
        // The nested new/dir/ folders do not exist yet, so the helper must create them. The
        // trailing slash is needed because the saved path is dir followed directly by the name.
        String dir = tmp.getRoot() + "/new/dir/";
        Recorder rec = new Recorder();
        DownloadHelper.download(base + "/ok", dir, "a.mp4", rec);
        rec.await();
        assertNotNull(rec.file);
        assertEquals(new File(dir + "a.mp4"), rec.file);
        assertArrayEquals(BODY, Files.readAllBytes(new File(dir + "a.mp4").toPath()));
        assertFalse(rec.offMain);
    }

    @Test
    public void failureLeavesNoFile() throws Exception {
        // Each failure case runs in a fresh folder, so a file left behind by one case cannot be
        // mistaken for a leftover of the other.
        for (String path : new String[]{"/missing", "/cut"}) {
            File dir = tmp.newFolder();
            Recorder rec = new Recorder();
            DownloadHelper.download(base + path, dir + "/", "a.mp4", rec);
            rec.await();
            assertNotNull(path, rec.error);
            assertFalse(rec.offMain);
            String[] left = dir.list();
            // An empty listing means neither a partial a.mp4 nor any other file remained after the
            // failure.
            assertTrue(path + " left " + String.join(",", left), left.length == 0);
        }
    }
}
