/*
 * Relays a drop-off broadcast to MyAlarmServiceDropOff, forwarding the child name and drop-off
 * time only when that time equals the current hour and minute. A static helper stops the service.
 */
package com.lanrinia.world.parentapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class MyRecieverDropOff extends BroadcastReceiver {
    public MyRecieverDropOff() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String childName  = intent.getStringExtra("child_name");
        String hourDropOff = intent.getStringExtra("hour_drop_off");
        String minuteDropOff = intent.getStringExtra("minute_drop_off");

        Calendar now = Calendar.getInstance();
        int hr = now.get(Calendar.HOUR_OF_DAY);
        int min = now.get(Calendar.MINUTE);

        // Both drop-off extras must be present and numeric, or Integer.parseInt throws
        // NumberFormatException.
        if (hr == Integer.parseInt(hourDropOff) && min == Integer.parseInt(minuteDropOff)) {
            Intent alarmIntent = new Intent(context, MyAlarmServiceDropOff.class);
            alarmIntent.putExtra("child_name", childName);
            alarmIntent.putExtra("hour_drop_off", hourDropOff);
            alarmIntent.putExtra("minute_drop_off", minuteDropOff);
            // The service checks the time again, so a minute change before it runs, for example
            // 18:05:59 to 18:06:00, means no notification.
            context.startService(alarmIntent);
        }
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, MyAlarmServiceDropOff.class));

    }

}
