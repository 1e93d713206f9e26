package app.audio;

/**
 * Events passed to StateListener. MediaPlayerWrapper sends only complete.
 */
public enum PlaybackEvent {
    prepare,
    start,
    pause,
    complete
}
