// Stand-in for the ffmpeg library type that app/ffmpeg imports: it runs the machine's ffmpeg
// program (Debian's package ffmpeg; the system property "ffmpeg.path" names another program).
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class FFmpeg {

    public static FFmpeg getInstance(Context context) {
        return new FFmpeg();
    }

    /** Load: checks that the program answers "-version", then reports success or failure. */
    public void loadBinary(FFmpegLoadBinaryResponseHandler handler) {
        boolean ok;
        try {
            ok = run(new String[] {"-version"}, null, new StringBuilder()) == 0;
        } catch (IOException | InterruptedException e) {
            ok = false;
        }
        if (ok) {
            handler.onSuccess();
        } else {
            handler.onFailure();
        }
        handler.onFinish();
    }

    /** Runs the program with the given arguments on a worker thread; the handler is called there. */
    public void execute(String[] args, FFmpegExecuteResponseHandler handler) {
        new Thread(() -> {
            handler.onStart();
            StringBuilder output = new StringBuilder();
            int exit;
            try {
                exit = run(args, handler, output);
            } catch (IOException | InterruptedException e) {
                output.append(e);
                exit = -1;
            }
            if (exit == 0) {
                handler.onSuccess(output.toString());
            } else {
                handler.onFailure(output.toString());
            }
            handler.onFinish();
        }, "ffmpeg").start();
    }

    private static int run(String[] args, FFmpegExecuteResponseHandler handler, StringBuilder output)
            throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        command[0] = System.getProperty("ffmpeg.path", "ffmpeg");
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        try (BufferedReader reader =
                new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
                if (handler != null) {
                    handler.onProgress(line);
                }
            }
        }
        return process.waitFor();
    }
}
