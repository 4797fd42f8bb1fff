package com.rallalio.babyenlightenment.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rallalio.babyenlightenment.ui.MainActivity;

//registered by PlayService while playing: screen off opens the player, shown when the screen comes back on
public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
