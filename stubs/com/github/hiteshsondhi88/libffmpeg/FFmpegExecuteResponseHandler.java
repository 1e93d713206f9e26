// Stand-in for the ffmpeg library type that app/ffmpeg imports: the handler of one ffmpeg run.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegExecuteResponseHandler {
    void onStart();

    /** Success, with the program's whole output. */
    void onSuccess(String output);

    /** Failure, with the program's whole output. */
    void onFailure(String output);

    /** One line of output while the program runs. */
    void onProgress(String line);

    void onFinish();
}
