package app.audio;

/**
 * Events passed to StateListener. AudioPlayer2 sends only complete.
 */
public enum PlaybackEvent {
    prepare,
    start,
    pause,
    complete
}
