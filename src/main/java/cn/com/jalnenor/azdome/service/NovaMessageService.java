/*
 * Runs two daemon threads for the Nova camera. A MessageService.EventSocket forwards notification
 * lines, and a heartbeat thread sends an HTTP request every HEARTBEAT_MS. The heartbeat stops when
 * AppConstants.stopHeartbeat is set or when onDestroy interrupts it.
 */
package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.com.jalnenor.azdome.constant.AppConstants;

/**
 * Listens to the Nova camera's notification socket ({"Cmd":"3020","Status":n} lines, posted on
 * RxBus 9002) and keeps the camera session alive with a heartbeat (cmd 3016) every 5 s until
 * AppConstants.stopHeartbeat is set.
 */
public class NovaMessageService extends Service {
    static final String HOST = "192.168.1.254";
    static final int PORT = 3333;
    static final String HEARTBEAT = "http://" + HOST + "/?custom=1&cmd=3016";
    static final long HEARTBEAT_MS = 5000;

    /**
     * Uses the base EventSocket without overriding onBindFailed, so a BindException just ends the
     * thread silently.
     */
    private MessageService.EventSocket events;
    private Thread heartbeat;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (events == null) {
            events = new MessageService.EventSocket(HOST, PORT);
            events.start();
        }
        // A heartbeat that has already ended, say because stopHeartbeat was set, is replaced by a
        // new thread on the next start command.
        if (heartbeat == null || !heartbeat.isAlive()) {
            // The flag is cleared before the thread starts. Otherwise a stop left over from
            // earlier would end the new loop at once.
            AppConstants.stopHeartbeat = false;
            heartbeat = new Thread(this::beat, "nova-heartbeat");
            heartbeat.setDaemon(true);
            heartbeat.start();
        }
        return START_STICKY;
    }

    private void beat() {
        while (!AppConstants.stopHeartbeat) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(HEARTBEAT).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                // The reply is read to its end and discarded, because only the request matters.
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() != -1) {
                    }
                }
            } catch (IOException ignored) {
            }
            try {
                // Sends the next heartbeat 5000 ms after the previous one finished, not on a fixed
                // clock.
                Thread.sleep(HEARTBEAT_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (events != null) {
            events.close();
        }
        if (heartbeat != null) {
            // Does not set stopHeartbeat. If the interrupt lands during the HTTP call, the
            // interrupt flag stays set, so the next sleep throws at once and the thread returns.
            heartbeat.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
