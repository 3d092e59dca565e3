/*
 * Checks, each time a broadcast arrives, whether the device's current hour and minute equal a
 * pickup time or a drop-off time passed as string extras. If one matches, it posts a high-priority
 * notification naming the child. The intent is read, the clock is sampled, and at most one branch
 * builds a notification whose tap opens MainActivity above its parent screens. Both branches post
 * under notification id 1, so a newer notice replaces one still on screen.
 */
package com.lanrinia.world.parentapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.util.Calendar;

public class SecondDeviceBootReceiver  extends BroadcastReceiver
{
    Bundle bundle;
    public void onReceive(Context context, Intent intent)
    {
        try
        {


            // All five extras are read before any comparison. If the extras bundle is missing, or
            // an hour or minute is not numeric, an exception is thrown and the catch logs it and
            // ends the broadcast with no notification.
            String pickupMinute = intent.getExtras().getString("Stringminutes");
            String pickupHour = intent.getExtras().getString("Stringhours");
            String childName = intent.getExtras().getString("Stringchildname");
            String dropOffMinute = intent.getExtras().getString("dropoffpickupminute");
            String dropOffHour = intent.getExtras().getString("dropoffpickuphour");

            // Calendar.getInstance uses the device's default time zone, so the times are compared
            // against local wall-clock time, and seconds are ignored.
            Calendar now = Calendar.getInstance();

            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);

            NotificationCompat.Builder mBuilder;

            // Fires when the broadcast is handled within the given hour and minute on the 24-hour
            // clock. For example, hours "7" and minutes "50" match at any second of 07:50. Pickup
            // is checked first, so if both times are equal only the pickup notice is sent.
            if (hour == Integer.parseInt(pickupHour) && minute == Integer.parseInt(pickupMinute))
            {
                // The toast appears only on the pickup path; the drop-off path posts its
                // notification without one.
                Toast.makeText(context, "Toast Working two",
                        Toast. LENGTH_SHORT).show();
                mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("Lokate Student")
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentText(childName+" Bus will be at Home bus stop within 10 minutes for child Pickup");
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                long[] pattern = {};
                mBuilder.setVibrate(pattern);

                Intent resultIntent = new Intent(context, MainActivity.class);
                // TaskStackBuilder adds MainActivity's declared parent activities below it, so
                // pressing Back after tapping the notification steps up through those screens
                // rather than leaving the app.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                // Both branches use request code 0 and the same target. FLAG_ONE_SHOT lets the
                // pending intent fire once, and FLAG_IMMUTABLE stops senders from changing the
                // intent.
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                        );
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Id 1 is shared with the drop-off notice, so whichever is posted later replaces
                // the other.
                mNotificationManager.notify(1, mBuilder.build());
            }else if (hour == Integer.parseInt(dropOffHour) && minute == Integer.parseInt(dropOffMinute)){
                mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("Lokate Student")
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentText(childName+" Dropoff");
                mBuilder.setPriority(Notification.PRIORITY_HIGH);
                long[] pattern = {};
                mBuilder.setVibrate(pattern);

                Intent resultIntent = new Intent(context, MainActivity.class);
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(
                                0,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                        );
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(1, mBuilder.build());
            }

        } catch (Exception e) {
            // Logged under the class name; nothing is shown to the user.
            Log.e("SecondDeviceBootReceiver", "reminder not posted", e);
        }

    }

}
