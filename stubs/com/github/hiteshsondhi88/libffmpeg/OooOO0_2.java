// Stand-in for the ffmpeg library type that app/ffmpeg imports: the handler of one ffmpeg run.
package com.github.hiteshsondhi88.libffmpeg;

public interface OooOO0_2 {
    void onStart();

    /** Success, with the program's whole output. */
    void OooO0Oo(String output);

    /** Failure, with the program's whole output. */
    void OooO0O0(String output);

    /** One line of output while the program runs. */
    void OooO0OO(String line);

    void onFinish();
}
