/*
 * Builds the mini player from view_float and reads all its state straight from PlayService's
 * static playlist and index. setData hides the view when the index falls outside the list;
 * otherwise it shows the current item's name and a play or pause icon. startRotate keeps an
 * endless eight-second icon spin in step with playback. The host activity hands it motion events
 * through click, which claims any touch inside the view. On ACTION_UP, click posts a toggle or a
 * close PlayEvent for whichever button was hit.
 */
package com.rallalio.babyenlightenment.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallalio.babyenlightenment.R;
import com.rallalio.babyenlightenment.entity.DetailsEntity;
import com.rallalio.babyenlightenment.service.PlayEvent;
import com.rallalio.babyenlightenment.service.PlayService;

import org.greenrobot.eventbus.EventBus;

//the mini player shown at the bottom of every screen while the playlist has items
public class FloatView {

    private final View view;
    private final ImageView play;
    private final View close, bar;
    private final TextView name;
    private final ObjectAnimator rotate;

    public FloatView(Activity activity) {
        // Inflating against the decor view with attachToRoot false gives the root usable layout
        // params without attaching it; the caller adds the view through getView.
        view = activity.getLayoutInflater().inflate(R.layout.view_float, (ViewGroup) activity.getWindow().getDecorView(), false);
        name = view.findViewById(R.id.tv_float_name);
        bar = view.findViewById(R.id.pb_float);
        play = view.findViewById(R.id.iv_float_play);
        close = view.findViewById(R.id.tv_float_close);
        // One full turn from 0 to 360 degrees every 8000 ms, repeated forever, at a steady linear
        // speed.
        rotate = ObjectAnimator.ofFloat(view.findViewById(R.id.iv_float_icon), "rotation", 0f, 360f);
        rotate.setDuration(8000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
    }

    public View getView() {
        return view;
    }

    public void setData() {
        // Example: after close empties the list, index 0 fails 0 >= size 0, so the view is hidden
        // rather than reading past the end.
        if (PlayService.playIndex < 0 || PlayService.playIndex >= PlayService.mData.size()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        DetailsEntity item = PlayService.mData.get(PlayService.playIndex);
        name.setText(item.name);
        // jixu is shown while playing and zanting while stopped.
        play.setImageResource(PlayService.isPlay() ? R.drawable.jixu : R.drawable.zanting);
    }

    //the icon turns while playing
    public void startRotate() {
        // A paused spin is resumed instead of restarted, so the icon keeps its angle. start runs
        // only the first time, because calling start again would snap the icon back to 0 degrees.
        if (!PlayService.isPlay()) {
            rotate.pause();
        } else if (rotate.isPaused()) {
            rotate.resume();
        } else if (!rotate.isStarted()) {
            rotate.start();
        }
    }

    public void setBarShow(int visibility) {
        bar.setVisibility(visibility);
    }

    //true when the touch falls on the mini player, which then takes it
    public boolean click(MotionEvent event) {
        // A touch outside returns false so the host handles it as usual, for example on the list
        // rows above the mini player.
        if (!contains(view, event)) {
            return false;
        }
        // DOWN and MOVE inside the view are still claimed but post nothing. An UP on the name or
        // the icon is claimed with no effect.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (contains(play, event)) {
                EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
            } else if (contains(close, event)) {
                EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
            }
        }
        return true;
    }

    private static boolean contains(View target, MotionEvent event) {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible, for example when
        // it is GONE, so a hidden mini player claims no touches. The event's x and y are compared
        // as the host passes them in.
        return target.getGlobalVisibleRect(rect) && rect.contains((int) event.getX(), (int) event.getY());
    }
}
