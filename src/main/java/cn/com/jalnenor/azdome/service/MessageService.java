/*
 * Runs a background thread that stays connected to the Hi camera's event socket and forwards its
 * lines to RxBus. The service owns one EventSocket, created on the first start command and closed
 * in onDestroy. The static flags expose its state to other classes.
 */
package cn.com.jalnenor.azdome.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import cn.com.jalnenor.azdome.api.CameraAddress;
import cn.com.library.rxbus.RxBus;

/**
 * Listens to the Hi camera's event socket and posts every JSON line ({"eventid":..,"arg1":..}) on
 * RxBus 9002. A BindException is posted as its text and sets bindFailed.
 */
public class MessageService extends Service {
    /**
     * Set to true only by onBindFailed. No code here resets it to false.
     */
    public static boolean bindFailed;
    public static boolean isRunning;
    /**
     * Set and cleared together with isRunning.
     */
    public static boolean running;

    static final String HOST = "192.168.0.1";
    static final int PORT = 8000;

    private EventSocket events;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Later start commands find events already set and start no second thread. events is never
        // reset to null, so each service instance runs at most one thread.
        if (events == null) {
            isRunning = running = true;
            events = new EventSocket(HOST, PORT) {
                @Override
                protected void onBindFailed(BindException e) {
                    bindFailed = true;
                    RxBus.getDefault().post(9002, e.toString());
                }
            };
            events.start();
        }
        // START_STICKY asks the system to recreate the service after it is killed. That creates a
        // fresh instance, which starts a new thread.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isRunning = running = false;
        if (events != null) {
            // close() ends the reconnect loop and unblocks any pending connect or read.
            events.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Connects to host:port (through CameraAddress), posts each non-empty line on RxBus 9002 and
     * reconnects after 2 s when the connection drops, until close().
     */
    static class EventSocket extends Thread {
        private final String host;
        private final int port;
        /**
         * Written by close() on another thread and read by run(), hence volatile.
         */
        private volatile boolean closed;
        /**
         * Holds the socket of the current attempt, so close() can close it from another thread.
         */
        private volatile Socket socket;

        EventSocket(String host, int port) {
            super("camera-events");
            this.host = host;
            this.port = port;
            // Marked as a daemon, so the thread does not keep the process alive on its own.
            setDaemon(true);
        }

        @Override
        public void run() {
            while (!closed) {
                // Each attempt uses a new socket, which try-with-resources closes when the attempt
                // ends.
                try (Socket connection = new Socket()) {
                    socket = connection;
                    if (closed) {
                        return; // closed before this socket was set, so close() could not close it
                    }
                    // The connect gives up after 3000 ms, and the loop then tries again.
                    connection.connect(CameraAddress.socket(host, port), 3000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
                    String line;
                    // readLine returns null when the camera closes the stream, which leads to the
                    // 2 s wait and a reconnect.
                    while ((line = in.readLine()) != null) {
                        if (!line.trim().isEmpty()) {
                            // Lines are trimmed and only non-empty ones are posted. For example, "
                            // {...}  " is posted as "{...}".
                            RxBus.getDefault().post(9002, line.trim());
                        }
                    }
                } catch (BindException e) {
                    // A BindException ends the thread for good, with no reconnect.
                    onBindFailed(e);
                    return;
                } catch (IOException ignored) {
                }
                try {
                    // An interrupt during this wait, as close() sends, ends the thread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /**
         * Does nothing by default. MessageService overrides it to record and post the failure.
         */
        protected void onBindFailed(BindException e) {
        }

        void close() {
            closed = true;
            // The interrupt wakes a thread sleeping between attempts. Closing the socket unblocks
            // a thread stuck in connect or readLine.
            interrupt();
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
