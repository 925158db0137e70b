package com.branonex.poros.schedule_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branonex.poros.autotrack.AutoTrackAlarmReceiver;

/**
 * The scheduled-service receiver the tracking services look for; an alarm sent to it does what an
 * auto-attendance alarm does.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new AutoTrackAlarmReceiver().onReceive(context, intent);
    }
}
