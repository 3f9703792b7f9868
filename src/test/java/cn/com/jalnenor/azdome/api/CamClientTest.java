package cn.com.jalnenor.azdome.api;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.CamListCmdBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetBean;
import cn.com.jalnenor.azdome.util.CgiClient;
import cn.com.jalnenor.stubs.camera.FakeCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CamClient and CgiClient against the stand-in camera, reached through CameraAddress. */
@RunWith(RobolectricTestRunner.class)
public class CamClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FakeCamera camera;
    /**
     * One client per test instance; JUnit creates a new instance for every test.
     */
    private final CamClient client = new CamClient();

    @Before
    public void setUp() throws Exception {
        File card = tmp.newFolder("card");
        new File(card, "front_norm").mkdirs();
        // The single file the list, delete and count test expects to find.
        Files.write(new File(card, "front_norm/2024_01_05_101530_0001.MP4").toPath(), new byte[]{1, 2, 3});
        camera = FakeCamera.start(0, card);
        System.setProperty("camera.address", "127.0.0.1:" + camera.port());
        // Runs after the property is set, so it uses this test's camera port.
        CameraAddress.install();
    }

    @After
    public void tearDown() {
        camera.stop();
        System.setProperty("camera.address", "127.0.0.1:1"); // never the camera's own address (see CameraRule.after)
    }

    /** Runs one call and waits (pumping the main looper) for what it delivers: a result or a Throwable. */
    private static <T> Object result(Class<T> type, Consumer<ResultCallback<T>> call) throws InterruptedException {
        // One slot filled by whichever callback fires. A result or Throwable of null looks the
        // same as no answer, so the loop below keeps waiting until it times out.
        Object[] box = new Object[1];
        call.accept(new ResultCallback<T>() {
            @Override
            protected void onSuccess(T result) {
                box[0] = result;
            }

            @Override
            protected void onError(Throwable e) {
                box[0] = e;
            }
        });
        // Waits up to ten seconds in 10 ms steps, idling the main looper each time so callbacks
        // posted to it run. If nothing arrives in time it returns null.
        for (long end = System.currentTimeMillis() + 10000; box[0] == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box[0];
    }

    @Test
    public void hiRecordCommandsChangeRecordingState() throws Exception {
        // Starting recording must report success, after which the state query shows recording as
        // true; a stop turns it back to false.
        String start = (String) result(String.class, cb -> client.sendRecordCommand("start", cb));
        assertTrue(start, start.startsWith("SvrFuncResult=\"0\"") && start.contains("Success"));
        assertTrue(((String) result(String.class, cb -> client.getRecordState(cb))).contains("brecing=\"true\""));
        result(String.class, cb -> client.sendCommand("stop", cb));
        assertTrue(((String) result(String.class, cb -> client.getRecordState(cb))).contains("brecing=\"false\""));
    }

    @Test
    public void hiFilesAreListedAndDeletedThroughCgiClient() {
        // The list shows one entry per line with an sd/ prefix, ending in ";".
        assertEquals("sd//front_norm/2024_01_05_101530_0001.MP4;\n",
                CgiClient.sendCgi("/getfilelist.cgi?-folder=front_norm&-start=0&-end=9", "192.168.0.1"));
        // Deletes the file by the name the list returned; the count for front_norm then drops to
        // 0.
        assertTrue(CgiClient.sendRequest("/deletefile.cgi?-name=sd//front_norm/2024_01_05_101530_0001.MP4", "192.168.0.1").contains("Success"));
        assertEquals("var count=\"0\";\n", CgiClient.sendCgi("/getfilecount.cgi?-folder=front_norm", "192.168.0.1"));
    }

    @Test
    public void novaRecordCommandShowsInStatusList() throws Exception {
        // Sends command 2001 with value 1, then checks that the status list holds "1" at the
        // position where cmd holds "2001".
        CamListCmdBean reply = (CamListCmdBean) result(CamListCmdBean.class, cb -> client.sendCommand(1, 2001, 1, cb));
        assertEquals(0, reply.getStatus());
        NovaCamGetBean status = (NovaCamGetBean) result(NovaCamGetBean.class, cb -> client.getAllStatus(1, 3014, cb));
        assertEquals("1", status.getStatus().get(status.getCmd().indexOf("2001")));
    }

    @Test
    public void mstarSetValueIsReadBack() throws Exception {
        // A value set under Videores is read back under the Camera.Menu.VideoRes key of the
        // wildcard get.
        assertTrue(((String) result(String.class, cb -> client.set("set", "Videores", "1440P30fps", cb))).contains("OK"));
        assertTrue(((String) result(String.class, cb -> client.get("get", "Camera.Menu.*", cb))).contains("Camera.Menu.VideoRes=1440P30fps"));
    }

    @Test
    public void stoppedCameraReportsError() throws Exception {
        // Stopping the camera before the call leaves nothing to answer, so the client must deliver
        // a Throwable through onError.
        camera.stop();
        assertTrue(result(String.class, cb -> client.getSdStatus(cb)) instanceof Throwable);
    }
}
