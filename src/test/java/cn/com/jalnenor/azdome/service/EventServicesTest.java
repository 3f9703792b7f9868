/*
 * Runs MessageService and NovaMessageService under Robolectric against a FakeCamera whose card is
 * a temporary folder. The test changes the camera's recording state over HTTP and checks what each
 * service posts on RxBus code 9002. setUp sets the camera.address system property before any
 * service is built. The Listener registered there collects every message in a list that the tests
 * poll.
 */
package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.stubs.camera.FakeCamera;
import cn.com.library.rxbus.RxBus;
import cn.com.library.rxbus.RxSubscribe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event services turn the stand-in camera's socket events into RxBus 9002 messages.
 */
@RunWith(RobolectricTestRunner.class)
public class EventServicesTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private FakeCamera camera;
    /**
     * Shared with the Listener; a CopyOnWriteArrayList lets delivery add to it while the polling
     * loop reads it, without locking.
     */
    private final List<String> messages = new CopyOnWriteArrayList<>();

    public static class Listener {
        final List<String> messages;

        Listener(List<String> messages) {
            this.messages = messages;
        }

        /**
         * Receives only String messages posted with code 9002; RxBusTest shows that delivery
         * matches both the code and the parameter type.
         */
        @RxSubscribe(code = 9002)
        public void onMessage(String message) {
            messages.add(message);
        }
    }

    @Before
    public void setUp() throws Exception {
        camera = FakeCamera.start(0, card.getRoot());
        // Port 0 lets the camera pick a free port, so the address must be read back from
        // camera.port().
        System.setProperty("camera.address", "127.0.0.1:" + camera.port());
        RxBus.getDefault().register(new Listener(messages));
    }

    @After
    public void tearDown() {
        System.setProperty("camera.address", "127.0.0.1:1"); // never the camera's own address (see CameraRule.after)
        camera.stop();
    }

    @Test
    public void hiRecordingEventsArePostedAsJsonLines() throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1 to the started service.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        // Recording is toggled repeatedly because the camera sends events only to sockets already
        // connected, and the service may not be connected yet when the first change happens.
        toggleUntilMessage("http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?-cmd=start", "http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?-cmd=stop");
        service.destroy();
        // The first message may be a START or a STOP, depending on which toggle the service saw
        // first, hence the alternation in the pattern.
        assertTrue(messages.toString(), messages.get(0).matches("\\{\"eventid\":\"STATEMNG_(START|STOP)\",\"arg1\":\"0\"}"));
        assertFalse(MessageService.isRunning || MessageService.running);
    }

    @Test
    public void novaNoticesArePostedAs3020() throws Exception {
        AppConstants.stopHeartbeat = true;
        ServiceController<NovaMessageService> service = Robolectric.buildService(NovaMessageService.class).create().startCommand(0, 1);
        toggleUntilMessage("http://192.168.1.254/?custom=1&cmd=2001&par=1", "http://192.168.1.254/?custom=1&cmd=2001&par=0");
        service.destroy();
        // The camera posts Status 1 after a start and 2 after a stop, so either value may arrive
        // first.
        assertTrue(messages.toString(), messages.get(0).matches("\\{\"Cmd\":\"3020\",\"Status\":[12]}"));
    }

    /** Starts/stops recording on the camera until the service has delivered an event. */
    private void toggleUntilMessage(String start, String stop) throws Exception {
        // The loop allows at most 40 toggles, each followed by up to five 50 ms waits, so it gives
        // up after about 10 seconds. If nothing arrived, messages.get(0) then fails with an index
        // error.
        for (int i = 0; i < 40 && messages.isEmpty(); i++) {
            get(i % 2 == 0 ? start : stop);
            for (int j = 0; j < 5 && messages.isEmpty(); j++) {
                Thread.sleep(50);
                // Idling the main looper runs the RxBus deliveries queued on it; without this they
                // would never reach the Listener.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private void get(String url) throws Exception {
        // The request goes through the camera as an HTTP proxy, so the full URL, including its
        // 192.168 host, reaches the camera, which picks the chip family from that host.
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", camera.port()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(proxy);
        try (InputStream in = connection.getInputStream()) {
            // Reading the body to the end lets the request complete before the next toggle.
            while (in.read() != -1) {
            }
        }
    }
}
