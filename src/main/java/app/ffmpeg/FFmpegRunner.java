/*
 * Converts a media file to another container or codec format by running the FFmpeg binary through
 * the libffmpeg wrapper. The static load call must succeed first, because its result is kept in
 * one static flag that every runner instance reads. A runner comes from create and is configured
 * fluently with an input file, an output format and a callback. Set the format and the callback
 * before calling execute, because execute uses the format to build the output path and reports
 * every outcome, success or failure, only through the callback. The output file is written next to
 * the input and has the format's extension.
 */
package app.ffmpeg;

import app.format.OutputFormat;

import app.listener.ActionCallback;
import app.listener.FileCallback;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.FFmpegLoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler;

import java.io.File;
import java.io.IOException;

public class FFmpegRunner {
    private FileCallback callback;
    private OutputFormat format;
    private File inputFile;
    private static boolean loaded;
    private Context context;

    private FFmpegRunner(Context context) {
        this.context = context;
    }

    // Swaps only the text after the last dot of the file name for the target format
    private static File replaceExtension(File input, OutputFormat format) {
        // Splits the file name on literal dots and replaces only the text after the last one. For
        // example, if getFormat() returns "mp3", then "/a/b.mp4" becomes "/a/b.mp3", and a name
        // without a dot gains the extension: "/a.b/c" becomes "/a.b/c.mp3".
        String []s = input.getName().split("\\.", -1);
        // Because of the -1 limit, trailing empty pieces are kept, so "/x/a." gives the extension
        // "." and becomes "/x/a.mp3".
        String extension = s.length > 1 ? "." + s[s.length - 1] : "";
        String outputPath = input.getPath().substring(0, input.getPath().length() - extension.length()) + "." + format.getFormat();
        return new File(outputPath);
    }
    public static void load(Context context, ActionCallback loadCallback) {
        try {
            FFmpeg.getInstance(context).loadBinary(new FFmpegLoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    // The flag is static, so every runner created after this point passes the
                    // loaded check in execute.
                    loaded = true;
                    loadCallback.onSuccess();
                }

                @Override
                public void onFailure() {
                    // A later failed load clears an earlier success.
                    loaded = false;
                    loadCallback.onFailure(new Exception("Failed to loaded FFmpeg lib"));
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (Exception e) {
            loaded = false;
            loadCallback.onFailure(e);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static FFmpegRunner create(Context context) {
        return new FFmpegRunner(context);
    }

    public FFmpegRunner setFormat(OutputFormat format) {
        this.format = format;
        return this;
    }

    public void execute() {
        if (isLoaded() == false) {
            callback.onFailure(new Exception("FFmpeg not loaded"));
            return;
        }
        final File file;
        // A null file and a missing file get the same error.
        if (inputFile == null || inputFile.exists() == false) {
            callback.onFailure(new IOException("File not exists"));
            return;
        }
        if (inputFile.canRead() == false) {
            callback.onFailure(new IOException("Can't read the file. Missing permission?"));
            return;
        }
        // If the input already has the target extension, the output path is the same as the input
        // path.
        file = replaceExtension(inputFile, format);
        // With -y, FFmpeg overwrites an existing output file without asking.
        String []args = {"-y", "-i", inputFile.getPath(), file.getPath()};

        try {
            FFmpeg.getInstance(context).execute(args, new FFmpegExecuteResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String output) {
                    // This reports the derived output file, not the input.
                    callback.onFileReady(file);
                }

                @Override
                public void onFailure(String output) {
                    // FFmpeg's output text becomes the exception message.
                    callback.onFailure(new IOException(output));
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onProgress(String line) {

                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the run reach the same callback as run failures.
            callback.onFailure(e);
        }
    }

    public FFmpegRunner setCallback(FileCallback callback) {
        this.callback = callback;
        return this;
    }

    public FFmpegRunner setInputFile(File inputFile) {
        this.inputFile = inputFile;
        return this;
    }
}
