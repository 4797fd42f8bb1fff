/*
 * Turns the notification's button broadcasts into PlayEvent messages on the default EventBus,
 * where PlayService handles them.
 */
package com.rallalio.babyenlightenment.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class PlayAudioReceive  extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		// The "play" button posts isPlay, a toggle that PlayService resolves against its current
		// state.
		if("play".equals(action)){
			EventBus.getDefault().post(new PlayEvent(PlayEvent.isPlay));
		}else if("up".equals(action)){
			EventBus.getDefault().post(new PlayEvent(PlayEvent.up));
		}else if("next".equals(action)){
			EventBus.getDefault().post(new PlayEvent(PlayEvent.next));
		}


	}

}
