/*
 * Tests how PlayService responds to EventBus PlayEvents, notification button broadcasts,
 * screen-off and audio focus, with Robolectric's ShadowMediaPlayer standing in for playback. Every
 * test starts from the same three-episode album, placed in PlayService's static playlist before
 * the service is created. Each input is followed by idling the main looper so that posted work
 * finishes before any assertion. PlayService.playIndex and isPlay come from the service's static
 * state, while isReallyPlaying comes from the shadow of the player last created.
 */
package com.rallalio.babyenlightenment.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.TextView;

import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.entity.DataTypeEnum;
import com.rallalio.babyenlightenment.entity.DetailsEntity;
import com.rallalio.babyenlightenment.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowMediaPlayer player;
    private ServiceController<PlayService> service;

    //an album of three audio episodes, the second VIP-only, played from the first
    @Before
    public void startAlbum() {
        // The service creates its own MediaPlayer, so the listener captures the shadow of each one
        // as it is built; the most recent one is checked.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // A 3000 ms duration with zero preparation delay, so prepareAsync completes as soon as the
        // looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        PlayService.mData.clear();
        for (int i = 0; i < 3; i++) {
            DetailsEntity episode = new DetailsEntity();
            episode.name = "episode " + i;
            episode.url = "https://media.example/" + i + ".mp3";
            episode.type = DataTypeEnum.Audio;
            // Episode 1 has status 1 and is the VIP-only one; episodes 0 and 2 are free.
            episode.status = i == 1 ? 1 : 0;
            PlayService.mData.add(episode);
        }
        // Set before create; with no event posted, the service starts episode 0 on creation, as
        // the first assertPlaying(0) shows.
        PlayService.playIndex = 0;
        service = Robolectric.buildService(PlayService.class).create();
        idle();
    }

    @After
    public void stopService() {
        // Destroying the service stops it from carrying into the next test. The static playlist is
        // refilled in startAlbum anyway.
        service.destroy();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void post(String flag) {
        EventBus.getDefault().post(new PlayEvent(flag));
        idle();
    }

    private void broadcast(String action) {
        // Sent app-wide, so it reaches whatever receivers the service has registered for that
        // action.
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private void assertPlaying(int index) {
        assertEquals(index, PlayService.playIndex);
        // Checks both the service's index and that the shadow player is really playing.
        assertTrue(player.isReallyPlaying());
    }

    @Test
    public void playsPausesSkipsAndCloses() {
        assertPlaying(0);
        post(PlayEvent.pause);
        assertFalse(player.isReallyPlaying());
        post(PlayEvent.play);
        assertPlaying(0);
        // From 0, the first next lands on VIP episode 1, which doesn't play; the second next
        // reaches episode 2, which does.
        post(PlayEvent.next);
        post(PlayEvent.next);
        assertPlaying(2);
        // Going up mirrors this: 2 goes to VIP episode 1, then to 0, which plays.
        post(PlayEvent.up);
        post(PlayEvent.up);
        assertPlaying(0);
        // Finishing episode 0 advances the index to 1. Only the index is checked, since episode 1
        // needs VIP.
        player.invokeCompletionListener();
        assertEquals(1, PlayService.playIndex);

        // Close empties the playlist and stops the service, which shows up as the application's
        // next stopped service.
        post(PlayEvent.close);
        assertTrue(PlayService.mData.isEmpty());
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void skippingWrapsAndVipItemsNeedVip() {
        // Skipping wraps around: up from 0 goes to the last episode, 2, and next from 2 goes back
        // to 0.
        post(PlayEvent.up);
        assertPlaying(2);
        post(PlayEvent.next);
        assertPlaying(0);
        // Next from 0 reaches VIP episode 1 without VIP status, so nothing plays and a toast
        // explains why.
        post(PlayEvent.next);
        assertFalse(PlayService.isPlay());
        assertFalse(player.isReallyPlaying());
        assertEquals("该资源需要VIP才能播放哦~", ShadowToast.getTextOfLatestToast());

        // Sets "vip" in the "basis" preferences. commit writes synchronously, so the following
        // play already sees it and episode 1 plays.
        app.getSharedPreferences("basis", Context.MODE_PRIVATE).edit().putBoolean("vip", true).commit();
        post(PlayEvent.play);
        assertPlaying(1);
    }

    private CharSequence notifiedName() {
        // Inflates the RemoteViews of the service's latest foreground notification and reads the
        // track name shown there.
        return ((TextView) shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null)
                .findViewById(R.id.tv_details_yp_name)).getText();
    }

    @Test
    public void notificationShowsTheTrackAndItsButtonsDriveTheService() {
        assertEquals("episode 0", notifiedName().toString());
        // The notification's "play" button toggles playback, so while playing it pauses.
        broadcast("play");
        assertFalse(player.isReallyPlaying());
        // "next" moves to episode 1, and the notification updates to its name even though that
        // episode needs VIP.
        broadcast("next");
        assertEquals("episode 1", notifiedName().toString());
        // "up" returns to episode 0 and plays it again.
        broadcast("up");
        assertPlaying(0);
    }

    @Test
    public void screenOffWhilePlayingOpensThePlayer() {
        // Screen-off while playing starts MainActivity. It needs FLAG_ACTIVITY_NEW_TASK because
        // the start comes from a non-activity context.
        broadcast(Intent.ACTION_SCREEN_OFF);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Once paused, screen-off starts nothing, so the receiver acts only while playback is
        // running.
        post(PlayEvent.pause);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void audioFocusLostPausesAndRegainedPlays() {
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // Losing focus pauses the player; regaining it below plays the same episode again.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        idle();
        assertFalse(player.isReallyPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle();
        assertPlaying(0);
    }
}
