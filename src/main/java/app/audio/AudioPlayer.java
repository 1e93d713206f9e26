/*
 * Plays the file at one fixed path through a MediaPlayerWrapper that play creates on its first
 * call and reuses after that. Every state event from the wrapper is forwarded to the
 * PlayerListener given by setListener. stop and pause only act once play has created the wrapper.
 */
package app.audio;

public class AudioPlayer {
    MediaPlayerWrapper player;
    String path;
    PlayerListener listener;

    public AudioPlayer(String path) {
        this.path = path;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Before the first play() there is nothing to pause, and false is returned.
     */
    public boolean pause() {
        DebugLog.debug("PlayerDebug", "pausePlay");
        return player != null && player.togglePause();
    }

    public void play() {
        if (player == null) {
            player = new MediaPlayerWrapper();
            player.setListener(new MediaPlayerWrapper.StateListener() {
                @Override
                public void onStateChanged(PlaybackEvent event) {
                    // listener is read when each event arrives, with no null check, so setListener
                    // belongs before play.
                    listener.onStateChanged(event);
                }
            });
        }
        if (player.isPlaying()) {
            player.stop();
        }

        player.play(path);
    }

    public void stop() {
        DebugLog.debug("PlayerDebug", "stopPlay");
        if (player != null) {
            player.stop();
        }
    }

    public interface PlayerListener {
        void onStateChanged(PlaybackEvent event);
    }
}
