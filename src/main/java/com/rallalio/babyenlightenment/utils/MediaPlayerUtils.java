/*
 * Wraps one MediaPlayer that loads a URL asynchronously and starts as soon as it is prepared. It
 * posts a PlayUpdateUIEvent showBar when loading begins, and goneBar when preparation finishes or
 * loading throws, so that screens can show a loading bar. pause either pauses a playing track or
 * resets one that is still loading. close releases the player.
 */
package com.rallalio.babyenlightenment.utils;

import android.media.MediaPlayer;

import com.rallalio.babyenlightenment.service.PlayUpdateUIEvent;

import org.greenrobot.eventbus.EventBus;

public class MediaPlayerUtils {

    private final MediaPlayer player = new MediaPlayer();

    public MediaPlayerUtils() {
        player.setOnPreparedListener(mediaPlayer -> {
            // The bar is hidden before start, so it disappears the moment the track becomes
            // playable.
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.goneBar));
            mediaPlayer.start();
        });
    }

    //loads the url and starts it once prepared
    public void initUrl(String url) {
        EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.showBar));
        try {
            // Reset puts the player back in its idle state, so a new data source can be set
            // whatever the player was doing.
            player.reset();
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad URL or a state error hides the bar again; otherwise it would stay on screen
            // with nothing loading.
            EventBus.getDefault().post(new PlayUpdateUIEvent(PlayUpdateUIEvent.goneBar));
        }
    }

    //a track still loading is dropped, so it can't start once prepared
    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.reset();
        }
    }

    public void close() {
        player.release();
    }

    public void setPlayOk(MediaPlayer.OnCompletionListener listener) {
        player.setOnCompletionListener(listener);
    }
}
