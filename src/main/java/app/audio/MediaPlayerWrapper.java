/*
 * Plays one audio URI at a time through a single MediaPlayer. play replaces any current player
 * with a new one that prepares asynchronously and starts itself. togglePause switches between
 * pause and start, and stop releases the player and reports complete to the listener. When a track
 * ends on its own, the player also goes through stop, and each method catches its own exceptions.
 */
package app.audio;

import android.media.MediaPlayer;

public class MediaPlayerWrapper {

    MediaPlayer mediaPlayer;

    public interface StateListener {
        void onStateChanged(PlaybackEvent event);
    }

    StateListener listener;
    /**
     * Kept alongside isPlaying so togglePause can tell a player it paused from one that is
     * playing.
     */
    Boolean paused=false;

    public boolean isPlaying(){
        try {
            return mediaPlayer!=null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public boolean togglePause(){
        try {
            // A paused player reports isPlaying false, so it falls to the else branch and starts
            // again. A null player throws, the exception is caught, and the flag is returned
            // unchanged.
            if(mediaPlayer.isPlaying() && !paused){
                mediaPlayer.pause();
                paused=true;
            }else{
                mediaPlayer.start();
                paused=false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paused;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    public void play(String uri){
        try {
            paused=false;
            // A player that is still preparing or paused is released before the new one replaces it.
            if(mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable source leaves no player behind, and the listener receives complete.
            stop();
        }
    }

    public void stop(){
        try {
        if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                // Clearing the field makes a second stop do nothing, so complete is reported once
                // per player.
                mediaPlayer = null;
                if(listener!=null)
                    listener.onStateChanged(PlaybackEvent.complete);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
