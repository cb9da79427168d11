/*
 * Starts the SIP service on every broadcast it receives, then branches on the action. After boot
 * it schedules a repeating wakeup alarm that broadcasts back to this same receiver, and on
 * shutdown it hangs up through the service's shared instance. Package-added and user-present
 * actions get no further handling.
 */
package com.garvitor.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.garvitor.service.PjSipService;

public class PushBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs for every action, including the receiver's own alarm action, so each alarm tick
        // calls startService again.
        PjSipService.startService(context);

        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
        {
            final Intent alarmIntent = new Intent(context, PushBootReceiver.class);
            alarmIntent.setAction("meetplus.alarm.action");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    alarmIntent, 0);
            // The trigger time is the current elapsed time, so the first broadcast fires at once.
            long firstime = SystemClock.elapsedRealtime();
            AlarmManager am = (AlarmManager)context.getSystemService(context.ALARM_SERVICE);

            // 10秒一个周期，不停的发送广播
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,
                    10 * 1000, pendingIntent);
        }else if(Intent.ACTION_SHUTDOWN.equals(intent.getAction()))
        {
            PjSipService.instance().Hangup();
        }else if("android.intent.action.PACKAGE_ADDED".equals(intent.getAction()))
        {
        }else if(Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
        {

        }

    }

}
