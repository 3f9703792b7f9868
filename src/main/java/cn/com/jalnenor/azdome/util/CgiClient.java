/*
 * Performs one HTTP GET per call and returns the whole body as a UTF-8 string, mapping every
 * failure to null; sendRequest is a second name for the same call.
 */
package cn.com.jalnenor.azdome.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking hisnet CGI GET of http://host/cgi-bin/hisnet + path; callers run it off the main thread.
 */
public final class CgiClient {

    private CgiClient() {
    }

    /** Returns the reply body, or null when the request fails. */
    public static String sendCgi(String path, String host) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("http://" + host + "/cgi-bin/hisnet" + path).openConnection();
            // Each timeout is 5 s, so an unreachable host fails within seconds instead of holding
            // the worker thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // HttpURLConnection throws here on error status codes, which the catch turns into
            // null.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String sendRequest(String path, String host) {
        return sendCgi(path, host);
    }
}
