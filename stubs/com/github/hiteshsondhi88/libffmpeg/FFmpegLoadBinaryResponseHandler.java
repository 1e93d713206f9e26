// Stand-in for the ffmpeg library type that app/ffmpeg imports: the handler of a load.
package com.github.hiteshsondhi88.libffmpeg;

public interface FFmpegLoadBinaryResponseHandler {
    void onSuccess();

    /** The program could not be loaded. */
    void onFailure();

    void onFinish();
}
