/*
 * Relays a pickup broadcast to MyAlarmService, forwarding the child name and pickup time only when
 * that time equals the current hour and minute. A static helper stops the service.
 */
package com.lanrinia.world.parentapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class MyReceiver extends BroadcastReceiver {
    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String childName  = intent.getStringExtra("child_name");
        String hourPickup = intent.getStringExtra("hour_pickup");
        String minutePickup = intent.getStringExtra("minute_pickup");

        Calendar now = Calendar.getInstance();
        int hr = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        // Both time extras are required: if either is missing, Integer.parseInt throws
        // NumberFormatException.
        if (hr == Integer.parseInt(hourPickup) && min == Integer.parseInt(minutePickup)) {
            Intent alarmIntent = new Intent(context, MyAlarmService.class);
            alarmIntent.putExtra("child_name", childName);
            alarmIntent.putExtra("minute_pickup", minutePickup);
            alarmIntent.putExtra("hour_pickup", hourPickup);
            // The service repeats the time test, so if the minute rolls over first, for example
            // from 07:30:59 to 07:31:00, nothing is posted.
            context.startService(alarmIntent);
        }
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, MyAlarmService.class));

    }

}
