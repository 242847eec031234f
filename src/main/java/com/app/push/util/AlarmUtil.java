/*
 * Schedules and cancels a repeating wakeup broadcast to SelectMQTTServiceReceiver through
 * AlarmManager. selectMQTTService fires the first broadcast one minute after the call and then
 * every minute. stopselectMQTTService rebuilds a matching PendingIntent (same receiver class,
 * request code 0), and cancel uses that match to remove the alarm.
 */
package com.app.push.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.app.push.receiver.SelectMQTTServiceReceiver;

public class AlarmUtil {
	public static void selectMQTTService(Context context) {
		AlarmManager alarmMgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intentx = new Intent(context, SelectMQTTServiceReceiver.class);
		int requestCode = 0;
		// Both methods must build the intent and request code the same way, or cancel will not
		// match this alarm.
		final PendingIntent pendIntent = PendingIntent.getBroadcast(context,
				requestCode, intentx, PendingIntent.FLAG_UPDATE_CURRENT);
		// Setting an alarm with a matching PendingIntent replaces the earlier one, so repeated
		// calls keep a single alarm.
		alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + 60 * 1000,
				60 * 1000, pendIntent);
	}
	public static void stopselectMQTTService(Context context){
		AlarmManager manager = (AlarmManager) context.getSystemService(
				 Context.ALARM_SERVICE);
	 Intent intent = new Intent(context, SelectMQTTServiceReceiver.class);
	 int requestCode = 0;
	 PendingIntent pendingIntent = PendingIntent.getBroadcast(
	 context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	 manager.cancel(pendingIntent);
	};
}
