// Stand-in for RxFFmpeg: no ffmpeg here. runCommand handles a trim command of the form
// "ffmpeg ... -i <input> ... <output>" by copying the input file to the output path whole, reporting
// progress and then finish (or cancel after exit(), or error).
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private boolean debug;
    private volatile boolean cancelled;

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Cancels the running command. */
    public void exit() {
        cancelled = true;
    }

    /** Runs the command on the calling thread; returns 0 on success, 1 otherwise. */
    public int runCommand(String[] command, IFFmpegListener listener) {
        cancelled = false;
        if (debug) {
            Log.d("RxFFmpeg", Arrays.toString(command));
        }
        int in = Arrays.asList(command).indexOf("-i") + 1;
        if (in == 0 || in >= command.length - 1) {
            listener.onError("no input or output in command");
            return 1;
        }
        try (InputStream input = new FileInputStream(command[in]);
             OutputStream output = new FileOutputStream(command[command.length - 1])) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = input.read(buffer)) > 0) {
                if (cancelled) {
                    listener.onCancel();
                    return 1;
                }
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return 1;
        }
        // Reports progress once, as 100, at the end, while RxFFmpeg reports it repeatedly as
        // ffmpeg runs.
        listener.onProgress(100, 0);
        listener.onFinish();
        return 0;
    }
}
