/*
 * Stand-in for the dash camera (a device): one HTTP server on 127.0.0.1 that the app reaches as its
 * HTTP proxy (see api.CameraAddress). The host of the absolute request URI selects the chip family:
 * 192.168.0.1 Hi (hisnet CGI, `var key="value";` text), 192.168.1.254 Nova (?custom=1&cmd=N, JSON),
 * 192.72.1.1 / 203.0.113.1 MStar (Config.cgi, plain text). Replies are computed from the camera state
 * and from the files of its folder (the "SD card"), which it lists, serves and deletes. Event sockets
 * (TCP, one JSON object per line): port+1 Hi ({"eventid","arg1"}), port+2 Nova ({"Cmd":"3020","Status"}).
 * Formatting the card only resets state; it never erases the folder.
 * Run: java ... cn.com.jalnenor.stubs.camera.FakeCamera [port] [folder]
 */
package cn.com.jalnenor.stubs.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FakeCamera {

    private static final String[] HI_TOPICS = {"Video", "Voice", "Parking monitoring", "Administration"};
    /** Hi menu rows: topic index, cmd, item name, parameter key (mode keys live in NORM_REC). */
    private static final String[][] HI_MENU = {
            {"0", "1001", "Resolution", "MEDIAMODE"}, {"0", "1002", "VideoEncode", "ENC_PAYLOAD_TYPE"},
            {"0", "1003", "DistortionCorrection", "LDC"}, {"0", "1004", "WaterMark", "OSD"},
            {"1", "2001", "Audio", "AUDIO"}, {"1", "2002", "BootSound", "BOOTSOUND"},
            {"2", "3001", "G-Sensor", "GSR_SENSITIVITY"}, {"2", "3002", "ParkingMonitor", "GSR_PARKING"},
            {"2", "3003", "LapseInterval", "LAPSE_INTERVAL"},
            {"3", "1027", "LoopRecord", "REC_SPLIT_TIME"}, {"3", "4002", "ScreenDormant", "SCREEN_DORMANT"},
            {"3", "4003", "PlateNumber", "CAR_NUM"}};
    /** The folder order of the capability reply: the app reads the video folders at [1] and [3]. */
    private static final List<String> HI_FOLDERS = Arrays.asList("front_emr", "front_norm", "back_emr", "back_norm", "front_photo", "back_photo");
    private static final Map<String, String> HI_CAPABILITY = fill(new TreeMap<>(),
            "MEDIAMODE=2160P30,1440P30,1080P30", "ENC_PAYLOAD_TYPE=H264,H265", "LDC=ON,OFF");
    /** Nova 3030 table (one lens: the sizes by 2002 value, as cam_settings_resolution_z names them) and 3031 menu (cmd, name, options...). */
    private static final String[][] NOVA_RES = {{"2880x2160", "24"}, {"2560x1440", "30"}, {"2304x1296", "30"}, {"1920x1080", "60"},
            {"1920x1080", "30"}, {"1280x720", "120"}, {"1280x720", "60"}, {"1280x720", "30"}, {"848x480", "30"}, {"640x480", "30"},
            {"320x240", "30"}, {"1920x1080", "45"}, {"2560x1080", "30"}};
    private static final String[][] NOVA_MENU = {{"2003", "LoopRecord", "1MIN", "3MIN", "5MIN"},
            {"2007", "Audio", "OFF", "ON"}, {"2008", "DateStamp", "OFF", "ON"}, {"2011", "G-Sensor", "OFF", "LOW", "MED", "HIGH"}};

    private final File folder;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final ServerSocket hiEvents;
    private final ServerSocket novaEvents;
    private final List<PrintWriter> hiListeners = new CopyOnWriteArrayList<>();
    private final List<PrintWriter> novaListeners = new CopyOnWriteArrayList<>();

    /** Tests: the one chip family that answers ("hi", "nova", "mstar"; null = all); other hosts get 404. */
    public volatile String family;
    /** Tests: the model a Hi camera reports (getdeviceattr model and netctrlmodel). */
    public volatile String model = "FAKECAM";
    /** Tests: Hi register replies 6666 while the camera is in USB mode. */
    public volatile boolean usbMode;

    // camera state (sdCard and client, the registered phone, are set by tests too)
    private boolean recording;
    private long recordStart;
    public volatile boolean sdCard;
    private String workMode = "NORM_REC";
    private int previewCam;
    public volatile String client;
    private final Map<String, String> common = new LinkedHashMap<>();
    private final Map<String, String> modeParams = new LinkedHashMap<>();
    private final Map<Integer, String> nova = new TreeMap<>();
    private final Map<String, String> mstar = new TreeMap<>();
    /** Request URIs received, in order (tests read what the app sent). */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** When set, setting CAR_NUM answers 5555 (a camera without the licence plate feature). */
    public volatile boolean plateUnsupported;
    /** When set, the Nova 3031 menu also lists 3028 (picture-in-picture of a two-lens camera). */
    public volatile boolean pip;

    private FakeCamera(int port, File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        sdCard = this.folder.isDirectory();
        InetAddress local = InetAddress.getLoopbackAddress();
        HttpServer http = null;
        ServerSocket hi = null;
        ServerSocket nv = null;
        for (int attempt = 0; nv == null; attempt++) {
            http = HttpServer.create(new InetSocketAddress(local, port), 50);
            try {
                hi = new ServerSocket(http.getAddress().getPort() + 1, 50, local);
                nv = new ServerSocket(http.getAddress().getPort() + 2, 50, local);
            } catch (IOException e) {
                http.stop(0);
                if (hi != null) {
                    hi.close();
                }
                if (port != 0 || attempt > 20) {
                    throw e;
                }
            }
        }
        server = http;
        hiEvents = hi;
        novaEvents = nv;
        fill(common, "AUDIO=1", "BOOTSOUND=1", "SCREEN_DORMANT=OFF", "GSR_SENSITIVITY=MIDDLE", "GSR_PARKING=OFF", "LAPSE_INTERVAL=OFF",
                "REC_SPLIT_TIME=3MIN", "APP_SET_PAGE=0", "CAR_NUM=", "wifissid=CARDV-FAKE", "wifikey=12345678", "wifichannel=6");
        fill(modeParams, "MEDIAMODE=1080P30", "ENC_PAYLOAD_TYPE=H264", "LDC=ON", "OSD=1", "TimeOSD=1", "BLACK_VIEW=ON");
        for (String kv : new String[]{"2001=0", "2002=4", "2003=1", "2007=1", "2008=1", "2011=2", "3001=1", "3028=0"}) {
            nova.put(Integer.valueOf(kv.substring(0, 4)), kv.substring(5));
        }
        fill(mstar, "Camera.Preview.RTSP.av=4", "Camera.Preview.Source.1.Camid=front", "Camera.Menu.VideoRes=1080P30fps", "Camera.Menu.EV=EV0",
                "Net.Dev.1.Type=AP", "Net.WIFI_AP.SSID=CARDV-FAKE", "Net.WIFI_AP.CryptoKey=12345678");
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
        accept(hiEvents, hiListeners);
        accept(novaEvents, novaListeners);
    }

    private static Map<String, String> fill(Map<String, String> map, String... entries) {
        for (String kv : entries) {
            map.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return map;
    }

    /** Starts a camera serving folder; port 0 picks a free port (see port()). */
    public static FakeCamera start(int port, File folder) throws IOException {
        return new FakeCamera(port, folder);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Current value of a setting: Hi parameter key, Nova cmd number, MStar property; null when unknown. */
    public synchronized String setting(String key) {
        String hi = common.containsKey(key) ? common.get(key) : modeParams.get(key);
        return hi != null ? hi : key.matches("\\d+") ? nova.get(Integer.valueOf(key)) : mstar.get(key);
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** Number of app sockets connected for Nova notices (events go only to those). */
    public int novaListeners() {
        return novaListeners.size();
    }

    /** Number of app sockets connected for Hi events (closed ones count until the next event). */
    public int hiListeners() {
        return hiListeners.size();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            hiEvents.close();
            novaEvents.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        FakeCamera camera = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "."));
        System.out.println("Fake camera on 127.0.0.1:" + camera.port() + " (events: Hi " + (camera.port() + 1) + ", Nova "
                + (camera.port() + 2) + "), card folder " + camera.folder + "; run the app with -Dcamera.address=127.0.0.1:" + camera.port());
    }

    private void accept(ServerSocket socket, List<PrintWriter> listeners) {
        Thread thread = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    listeners.add(new PrintWriter(s.getOutputStream(), true));
                } catch (IOException ignored) {
                }
            }
        }, "fake-camera-events");
        thread.setDaemon(true);
        thread.start();
    }

    private static void event(List<PrintWriter> listeners, String json) {
        for (PrintWriter out : listeners) {
            out.println(json);
            if (out.checkError()) {
                listeners.remove(out);
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
        String path = uri.getPath();
        List<String[]> query = parseQuery(uri.getRawQuery());
        String reply;
        String type = "text/plain";
        String hostFamily = "192.168.0.1".equals(host) ? "hi" : "192.168.1.254".equals(host) ? "nova" : "mstar";
        if (family != null && !family.equals(hostFamily)) {
            serveFile(ex, null);
            return;
        }
        synchronized (this) {
            requests.add(URLDecoder.decode(uri.toString(), "UTF-8"));
            if ("192.168.0.1".equals(host) && path.startsWith("/cgi-bin/hisnet/")) {
                reply = hi(path.substring("/cgi-bin/hisnet/".length()), query);
                type = reply.startsWith("{") ? "application/json" : type;
            } else if ("192.168.1.254".equals(host) && uri.getRawQuery() != null && uri.getRawQuery().contains("cmd=")) {
                reply = nova(query);
                type = "application/json";
            } else if (("192.72.1.1".equals(host) || "203.0.113.1".equals(host)) && path.startsWith("/cgi-bin/")) {
                reply = mstar(query);
            } else {
                reply = null;
            }
        }
        if (reply == null) {
            String rel = "192.168.0.1".equals(host) ? path.replaceFirst("^/sd/+", "") : path.replaceFirst("^/SD/", "");
            serveFile(ex, card(rel));
            return;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static List<String[]> parseQuery(String raw) throws UnsupportedEncodingException {
        List<String[]> pairs = new ArrayList<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                pairs.add(new String[]{URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8")});
            }
        }
        return pairs;
    }

    private static String arg(List<String[]> query, String key) {
        for (String[] kv : query) {
            if (kv[0].equals(key)) {
                return kv[1];
            }
        }
        return null;
    }

    /** A file of the card by relative path, or null when outside the folder. */
    private File card(String rel) throws IOException {
        File file = new File(folder, rel.replace('\\', '/')).getCanonicalFile();
        return file.getPath().startsWith(folder.getPath() + File.separator) ? file : null;
    }

    private static void serveFile(HttpExchange ex, File file) throws IOException {
        if (file == null || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** Media files of the card (recursively, without .THM thumbnails), sorted by path. */
    private List<File> files(File dir) {
        List<File> result = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File f : children) {
                if (f.isDirectory()) {
                    result.addAll(files(f));
                } else if (!f.getName().toUpperCase().endsWith(".THM")) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    private String rel(File file) {
        return file.getPath().substring(folder.getPath().length() + 1).replace(File.separatorChar, '/');
    }

    private int recordSeconds() {
        return recording ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0;
    }

    /**
     * Recording here only flips the state, stamps the start time and sends the start or stop
     * events. No video file is added to the folder, whereas a real dash camera writes its
     * recordings to the card while it records.
     */
    private void setRecording(boolean on) {
        if (on != recording) {
            recording = on;
            recordStart = System.currentTimeMillis();
            nova.put(2001, on ? "1" : "0");
            event(hiListeners, "{\"eventid\":\"" + (on ? "STATEMNG_START" : "STATEMNG_STOP") + "\",\"arg1\":\"0\"}");
            event(novaListeners, "{\"Cmd\":\"3020\",\"Status\":" + (on ? 1 : 2) + "}");
        }
    }

    private static String quote(Object s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // ---------------------------------------------------------------- Hi (hisnet CGI)

    private static String vars(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            sb.append("var ").append(kv[i]).append("=\"").append(kv[i + 1]).append("\";\n");
        }
        return sb.toString();
    }

    private static String ok(String... kv) {
        return "SvrFuncResult=\"0\";\nvar result=\"Success\";\n" + vars(kv);
    }

    private static String fail(String code) {
        return "SvrFuncResult=\"" + code + "\";\n";
    }

    private String hi(String cgi, List<String[]> query) throws IOException {
        String type = arg(query, "-type");
        String value = arg(query, "-value");
        switch (cgi) {
            case "getdeviceattr.cgi":
                return vars("softversion", "FAKE_V1.0." + (sdCard ? 1 : 0), "model", model, "netctrlmodel", model);
            case "client.cgi":
                if ("register".equals(arg(query, "-operation"))) {
                    if (usbMode) {
                        return fail("6666");
                    }
                    if (client != null && !client.equals(arg(query, "-ip"))) {
                        return fail("7777");
                    }
                    client = arg(query, "-ip");
                } else {
                    client = null;
                }
                return ok();
            case "getcamchnl.cgi":
                return vars("camchnl", String.valueOf(previewCam));
            case "setworkmode.cgi":
                workMode = arg(query, "-workmode");
                if (!"NORM_REC".equals(workMode)) {
                    setRecording(false);
                }
                return ok();
            case "getsdstatus.cgi":
                return vars("sdstatus", sdCard ? "1" : "0");
            case "getcapability.cgi": {
                List<String> dirs = new ArrayList<>();
                File[] children = folder.listFiles(File::isDirectory);
                for (File dir : children == null ? new File[0] : children) {
                    dirs.add(dir.getName());
                }
                dirs.sort(null);
                dirs.sort(Comparator.comparingInt(d -> HI_FOLDERS.contains(d) ? HI_FOLDERS.indexOf(d) : HI_FOLDERS.size()));
                return vars("capability", String.join(",", dirs));
            }
            case "getpreviewcam.cgi":
                return vars("previewcamid", String.valueOf(previewCam));
            case "setpreviewcam.cgi":
                previewCam = Integer.parseInt(arg(query, "-camid"));
                return ok();
            case "switchcam.cgi":
                if ("OFF".equals(modeParams.get("BLACK_VIEW"))) {
                    return fail("-1");
                }
                previewCam = 1 - previewCam;
                return ok("camera", String.valueOf(previewCam));
            case "getdevicestatus.cgi":
                return vars("sdstatus", sdCard ? "1" : "0", "workmode", workMode, "brecing", String.valueOf(recording));
            case "getrecstate.cgi":
                return vars("brecing", String.valueOf(recording));
            case "getrectime.cgi":
                return vars("recordTimeCouter", String.valueOf(recordSeconds()));
            case "workmodecmd.cgi": {
                String cmd = arg(query, "-cmd");
                if (!sdCard || !"NORM_REC".equals(workMode)) {
                    return fail("-1");
                }
                if ("start".equals(cmd) || "stop".equals(cmd)) {
                    setRecording("start".equals(cmd));
                }
                return ok();
            }
            case "getcommparam.cgi":
                return common.containsKey(type) ? vars("value", common.get(type)) : fail("-1");
            case "setcommparam.cgi":
                if (plateUnsupported && "CAR_NUM".equals(type)) {
                    return fail("5555");
                }
                common.put(type, value);
                return ok();
            case "getmodeparam.cgi":
                return modeParams.containsKey(type) ? vars("value", modeParams.get(type)) : fail("-1");
            case "setmodeparam.cgi":
                modeParams.put(type, value);
                return ok();
            case "getmodeparamcap.cgi":
                return HI_CAPABILITY.containsKey(type) ? vars("capability", HI_CAPABILITY.get(type)) : fail("-1");
            case "getsettinglist.cgi":
            case "getcurrentsettings.cgi":
                return hiSettingsJson(cgi.equals("getsettinglist.cgi"));
            case "getwifi.cgi":
                return vars("wifissid", common.get("wifissid"), "wifikey", common.get("wifikey"), "wifichannel", common.get("wifichannel"));
            case "setwifi.cgi":
                common.put("wifissid", arg(query, "-wifissid"));
                common.put("wifikey", arg(query, "-wifikey"));
                return ok();
            case "sdcommand.cgi":
                setRecording(false);
                sdCard = folder.isDirectory();
                return ok();
            case "reset.cgi":
                setRecording(false);
                previewCam = 0;
                workMode = "NORM_REC";
                return ok();
            case "setsystime.cgi":
                return ok();
            case "getfilecount.cgi":
                return vars("count", String.valueOf(hiFolder(arg(query, "-folder")).size()));
            case "getfilelist.cgi": {
                List<File> list = hiFolder(arg(query, "-folder"));
                StringBuilder sb = new StringBuilder();
                int end = Math.min(list.size() - 1, Integer.parseInt(arg(query, "-end")));
                for (int i = Integer.parseInt(arg(query, "-start")); i <= end; i++) {
                    sb.append("sd//").append(rel(list.get(i))).append(";\n");
                }
                return sb.toString();
            }
            case "deletefile.cgi": {
                File file = card(arg(query, "-name").replaceFirst("^sd/+", ""));
                if (file == null || !file.delete()) {
                    return fail("-1");
                }
                String name = file.getName();
                new File(file.getParentFile(), name.substring(0, Math.max(0, name.lastIndexOf('.'))) + ".THM").delete();
                return ok();
            }
            default:
                return fail("-1");
        }
    }

    private List<File> hiFolder(String name) throws IOException {
        File dir = card(name);
        return dir == null ? new ArrayList<>() : files(dir);
    }

    private String hiSettingsJson(boolean menu) {
        StringBuilder sb = new StringBuilder(menu ? "{\"MainTopic\":[" : "{\"CurrentValues\":[");
        for (int t = 0; t < (menu ? HI_TOPICS.length : 1); t++) {
            sb.append(menu ? (t > 0 ? "," : "") + "{\"Name\":" + quote(HI_TOPICS[t]) + ",\"Items\":[" : "");
            int item = 0;
            for (String[] row : HI_MENU) {
                String value = common.containsKey(row[3]) ? common.get(row[3]) : modeParams.get(row[3]);
                if (menu && Integer.parseInt(row[0]) == t) {
                    sb.append(item++ > 0 ? "," : "").append("{\"Item\":").append(item).append(",\"Cmd\":").append(row[1])
                            .append(",\"Name\":").append(quote(row[2])).append(",\"Switch\":").append(quote(value.matches("[01]") ? "1" : "0")).append('}');
                } else if (!menu) {
                    sb.append(item++ > 0 ? "," : "").append("{\"Cmd\":").append(row[1]).append(",\"Id\":").append(quote(value)).append('}');
                }
            }
            sb.append(menu ? "]}" : "");
        }
        return sb.append("]}").toString();
    }

    // ---------------------------------------------------------------- Nova (?custom=1&cmd=N)

    private static String status(int cmd, int status) {
        return "{\"Cmd\":" + quote(cmd) + ",\"Status\":" + status + "}";
    }

    private static String value(int cmd, Object value) {
        return "{\"Cmd\":" + quote(cmd) + ",\"Status\":0,\"Value\":" + quote(value) + "}";
    }

    private String nova(List<String[]> query) throws IOException {
        int cmd = Integer.parseInt(arg(query, "cmd"));
        String par = arg(query, "par");
        String str = arg(query, "str");
        switch (cmd) {
            // Taking a photo (1001) only returns a status here and saves nothing to the folder,
            // unlike a real camera, which stores the picture on its card.
            case 1001:
            case 2017:
                return status(cmd, sdCard && (cmd == 1001 ? "0".equals(nova.get(3001)) : recording) ? 0 : -13);
            case 2001:
                if (!sdCard) {
                    return status(cmd, -13);
                }
                setRecording("1".equals(par));
                return status(cmd, 0);
            case 2016:
                return value(cmd, recordSeconds());
            case 2019:
                return "{\"Cmd\":\"2019\",\"Status\":0,\"MovieLiveViewLink\":\"http://192.168.1.254:8192\","
                        + "\"PhotoLiveViewLink\":\"http://192.168.1.254:8192\"}";
            case 3012:
                return "{\"Cmd\":\"3012\",\"Status\":0,\"String\":\"FAKE_NOVA_V1.0\"}";
            case 3014: {
                List<String> cmds = new ArrayList<>();
                List<String> values = new ArrayList<>();
                for (Map.Entry<Integer, String> e : nova.entrySet()) {
                    cmds.add(quote(e.getKey()));
                    values.add(quote(e.getValue()));
                }
                return "{\"Cmd\":[" + String.join(",", cmds) + "],\"Status\":[" + String.join(",", values) + "]}";
            }
            case 3015: {
                SimpleDateFormat time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                List<String> entries = new ArrayList<>();
                for (File f : files(folder)) {
                    entries.add("{\"File\":{\"Name\":" + quote(f.getName()) + ",\"FPATH\":" + quote("A:\\" + rel(f).replace('/', '\\'))
                            + ",\"SIZE\":" + quote(f.length()) + ",\"TIME\":" + quote(time.format(new Date(f.lastModified()))) + "}}");
                }
                return "{\"ALLFile\":[" + String.join(",", entries) + "]}";
            }
            case 3017:
                return value(cmd, sdCard ? folder.getUsableSpace() : 0);
            case 3024:
                return value(cmd, sdCard ? 1 : 0);
            case 3010:
                setRecording(false);
                return status(cmd, sdCard ? 0 : -13);
            case 3030: {
                List<String> items = new ArrayList<>();
                for (String[] r : NOVA_RES) {
                    items.add("{\"Size\":" + quote(r[0]) + ",\"FrameRate\":" + quote(r[1]) + "}");
                }
                return "{\"Item\":[" + String.join(",", items) + "]}";
            }
            case 3031: {
                List<String> items = new ArrayList<>();
                List<String[]> menu = new ArrayList<>(Arrays.asList(NOVA_MENU));
                String[] res = new String[NOVA_RES.length + 2];
                res[0] = "2002";
                res[1] = "Resolution";
                for (int i = 0; i < NOVA_RES.length; i++) {
                    res[i + 2] = NOVA_RES[i][0] + " P" + NOVA_RES[i][1];
                }
                if (pip) {
                    menu.add(0, new String[]{"3028", "PIP", "Front", "Rear", "Front+Rear", "Rear+Front"});
                }
                menu.add(0, res);
                for (String[] m : menu) {
                    List<String> options = new ArrayList<>();
                    for (int i = 2; i < m.length; i++) {
                        options.add("{\"Index\":" + quote(i - 2) + ",\"Id\":" + quote(m[i]) + "}");
                    }
                    items.add("{\"Cmd\":" + m[0] + ",\"Name\":" + quote(m[1]) + ",\"Menu\":[{\"Option\":[" + String.join(",", options) + "]}]}");
                }
                return "{\"Item\":[" + String.join(",", items) + "]}";
            }
            case 4003: {
                File file = str == null ? null : card(str.replaceFirst("^[A-Za-z]:\\\\", ""));
                return status(cmd, file != null && file.delete() ? 0 : -13);
            }
            default:
                if (par == null && str == null) {
                    return status(cmd, nova.containsKey(cmd) || cmd == 3016 ? 0 : -256);
                }
                nova.put(cmd, par != null ? par : str);
                if (cmd == 3001 && !"1".equals(par)) {
                    setRecording(false);
                }
                return status(cmd, 0);
        }
    }

    // ---------------------------------------------------------------- MStar (Config.cgi)

    private String mstar(List<String[]> query) throws IOException {
        String action = arg(query, "action");
        String property = String.valueOf(arg(query, "property"));
        mstar.put("Camera.Preview.MJPEG.status.mode", "Videomode");
        mstar.put("Camera.Preview.MJPEG.status.record", recording ? "Recording" : "Standby");
        StringBuilder sb = new StringBuilder("0\nOK\n");
        switch (String.valueOf(action)) {
            case "get": {
                String prefix = property.endsWith("*") ? property.substring(0, property.length() - 1) : null;
                for (Map.Entry<String, String> e : mstar.entrySet()) {
                    if (prefix != null ? e.getKey().startsWith(prefix) : e.getKey().equals(property)) {
                        sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
                    }
                }
                return sb.length() > 5 ? sb.toString() : "703\nError\n";
            }
            case "setcamid":
                mstar.put(property, arg(query, "value"));
                return sb.toString();
            case "set":
                for (int i = 0; i < query.size(); i++) {
                    if (query.get(i)[0].equals("property") && i + 1 < query.size() && query.get(i + 1)[0].equals("value")) {
                        String name = query.get(i)[1];
                        String value = query.get(i + 1)[1];
                        boolean card = name.equals("Video") || name.equals("Playback");
                        if (card && !sdCard) {
                            return "SD card error\n";
                        }
                        if (name.equals("Video") && value.equals("record")) {
                            setRecording(!recording);
                        } else if (name.equals("Videores") || name.equals("EV")) {
                            mstar.put(name.equals("EV") ? "Camera.Menu.EV" : "Camera.Menu.VideoRes", value);
                        } else if (name.equals("SD0") || name.equals("Net")) {
                            setRecording(false);
                        } else if (!card) {
                            mstar.put(name, value);
                        }
                    }
                }
                return sb.toString();
            case "del": {
                File file = card(property.replaceFirst("^/?SD/", ""));
                return file != null && file.delete() ? sb.toString() : "703\nError\n";
            }
            case "dir": {
                List<File> all = files(folder);
                int from = Integer.parseInt(String.valueOf(arg(query, "from")).replace("null", "0"));
                int count = Integer.parseInt(String.valueOf(arg(query, "count")).replace("null", String.valueOf(all.size())));
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                List<String> entries = new ArrayList<>();
                for (int i = from; i < Math.min(all.size(), from + count); i++) {
                    File f = all.get(i);
                    String name = f.getName();
                    entries.add("{\"name\":" + quote("/SD/" + rel(f)) + ",\"format\":" + quote(name.substring(name.lastIndexOf('.') + 1).toLowerCase())
                            + ",\"size\":" + quote(f.length()) + ",\"attr\":\"RW\",\"time\":" + quote(time.format(new Date(f.lastModified()))) + "}");
                }
                return "{\"total\":" + all.size() + ",\"file\":[" + String.join(",", entries) + "]}";
            }
            default:
                return "703\nError\n";
        }
    }
}
