/*
 * Tests the mini player as MainActivity shows it while PlayService plays, against the stub server
 * that ContentApi runs. Setup pauses the Choreographer so the endlessly repeating icon spin cannot
 * keep the looper busy. It also saves an age, empties the playlist and browses to the first
 * album's episodes. play clicks an episode, then creates the service from the intent the activity
 * started, because Robolectric only records service starts. Touches are real DOWN and UP pairs
 * aimed at the centre of a view on screen, dispatched through the activity as a user's would be.
 */
package com.rallalio.babyenlightenment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallalio.babyenlightenment.ContentApi;
import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.service.PlayEvent;
import com.rallalio.babyenlightenment.service.PlayService;
import com.rallalio.babyenlightenment.utils.SPUtils2;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest extends ContentApi {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView list;
    private ServiceController<PlayService> service;

    @Before
    public void openAnAlbum() throws Exception {
        ShadowChoreographer.setPaused(true);
        // A ten-minute duration, so no track finishes and advances the playlist during a test.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // With an age already saved, MainActivity opens without the first-start age dialog.
        SPUtils2.saveAge(3);
        PlayService.mData.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.lv_main);
        openFirstAlbum(list);
    }

    @After
    public void closeAll() {
        service.destroy();
        controller.destroy();
    }

    //the icon's endless turn would keep a plain idle() running: frames come only as the clock is moved on
    private static void settle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void play(int episode) {
        list.performItemClick(null, episode, 0);
        // getNextStartedService returns the intent that MainActivity.open sent; building the
        // service from it and calling create makes it play.
        service = Robolectric.buildService(PlayService.class, shadowOf(activity).getNextStartedService()).create();
        settle();
    }

    private static MotionEvent touch(View target, int action) {
        settle();
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // Down time, event time and meta state are 0; the coordinates are the view's screen
        // centre, so the touch lands on its middle.
        return MotionEvent.obtain(0, 0, action, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0);
    }

    private void tap(View target) {
        activity.dispatchTouchEvent(touch(target, MotionEvent.ACTION_DOWN));
        activity.dispatchTouchEvent(touch(target, MotionEvent.ACTION_UP));
        settle();
    }

    private View miniPlayer(int id) {
        return activity.floatView.getView().findViewById(id);
    }

    @Test
    public void miniPlayerFollowsThePlaylist() {
        // No mini player exists before anything has been played in this activity.
        assertNull(activity.floatView);
        play(0);
        assertEquals("小星星", ((TextView) miniPlayer(R.id.tv_float_name)).getText().toString());
        // Up from episode 0 wraps to the last episode. Loading posts showBar, so the bar is
        // visible until settle lets preparation finish and goneBar hides it.
        EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
        assertEquals(View.VISIBLE, miniPlayer(R.id.pb_float).getVisibility());
        settle();
        assertEquals(View.GONE, miniPlayer(R.id.pb_float).getVisibility());

        // The first tap on the play icon pauses, and the second resumes.
        tap(miniPlayer(R.id.iv_float_play));
        assertFalse(PlayService.isPlay());
        tap(miniPlayer(R.id.iv_float_play));
        assertTrue(PlayService.isPlay());
        // Close empties the playlist, stops the service and hides the mini player.
        tap(miniPlayer(R.id.tv_float_close));
        assertTrue(PlayService.mData.isEmpty());
        assertEquals(PlayService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertFalse(activity.floatView.getView().isShown());
        service.destroy();

        // After stop and restart the activity holds no mini player until something is played
        // again; playing once more brings one back, visible and playing.
        controller.pause().stop().restart().resume();
        assertNull(activity.floatView);
        play(0);
        assertTrue(activity.floatView.getView().isShown());
        assertTrue(PlayService.isPlay());
    }

    @Test
    public void miniPlayerTakesOnlyItsOwnTouches() {
        play(0);
        // An UP on the name lies inside the mini player, so it is claimed but posts nothing, and
        // playback continues.
        assertTrue(activity.floatView.click(touch(miniPlayer(R.id.tv_float_name), MotionEvent.ACTION_UP)));
        assertTrue(PlayService.isPlay());
        // A DOWN on the third row lies outside the mini player, so click returns false; a full tap
        // on that row then plays episode 2.
        View row = list.getChildAt(2);
        assertFalse(activity.floatView.click(touch(row, MotionEvent.ACTION_DOWN)));
        tap(row);
        assertEquals(2, PlayService.playIndex);
    }
}
