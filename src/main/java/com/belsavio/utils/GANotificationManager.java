/*
 * Local notifications driven by AlarmManager. addNotification packs an id, title, text, the icon
 * in LaunchIcon and the calling activity's class name into a broadcast aimed at this receiver. It
 * schedules that broadcast, using the id as the PendingIntent request code. When the alarm fires,
 * onReceive rebuilds and posts the notification, but only while the game's activity is not
 * visible. Clicking the notification reopens that activity class. CancelPendingNotification and
 * delNotification stop a scheduled alarm by rebuilding a matching PendingIntent for the same id.
 * ClearShowingNotifications removes notifications already on screen.
 */
package com.belsavio.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GANotificationManager extends BroadcastReceiver {
	/**
	 * Small-icon resource id copied into each intent when it is scheduled, so it must be set
	 * before addNotification; changing it later does not affect alarms already set.
	 */
	public static int LaunchIcon = 0;
	
	
	/**
	 * Works on UnityPlayer.currentActivity, so it needs a live Unity activity.
	 */
	public static void CancelPendingNotification(int pushID) {
		Activity activity = UnityPlayer.currentActivity;
		AlarmManager alarmMgr = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(activity, GANotificationManager.class);
		// Android matches a PendingIntent by request code and intent target, not by extras. Using
		// pushID with the same receiver class and addNotification's flags therefore finds its alarm.
		PendingIntent appIntent = PendingIntent.getBroadcast(activity, pushID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
		alarmMgr.cancel(appIntent);
	}
	
	/**
	 * Removes every notification this app is showing; scheduled alarms keep firing.
	 */
	public static void ClearShowingNotifications() {
		Activity activity = UnityPlayer.currentActivity;
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
	
	/**
	 * Empty; it neither cancels alarms nor clears shown notifications.
	 */
	public static void clearAllNotifications() {
	}
	
	// Schedules a (possibly repeating) alarm that broadcasts the notification to this receiver
	public static void addNotification(Activity context, int pushID, String title, String text, int delaySecs, int repeatDelayType) {
		Intent intent = new Intent(context, GANotificationManager.class);
		intent.putExtra("PushID" , pushID);
		intent.putExtra("Title" , title);
		intent.putExtra("Content" , text);
		intent.putExtra("Launcher" , LaunchIcon);
		// The runtime class of the caller, loaded again by reflection in onReceive to build the
		// click target.
		intent.putExtra("LaunchClass" , context.getClass().getName());
		int flag = PendingIntent.FLAG_UPDATE_CURRENT;
		// From API 31 a mutability flag is required. It is combined with FLAG_UPDATE_CURRENT so
		// that re-adding an id replaces the old title and text.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
			flag |= PendingIntent.FLAG_MUTABLE;
		}
		// The request code pushID gives each id its own PendingIntent, so scheduling the same id
		// again replaces that id's alarm rather than adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pushID, intent, flag);
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The repeat interval depends on the type. Type 1 is weekly (604,800,000 ms), 2 is daily
		// (86,400,000 ms) and 3 is every 14 days (1,209,600,000 ms). Any other type leaves 0.
		long repeatTime = 0;
		if ( repeatDelayType == 1 ) {
			repeatTime = AlarmManager.INTERVAL_DAY * 7;
		} else if ( repeatDelayType == 2 ) {
			repeatTime = AlarmManager.INTERVAL_DAY;
		} else if ( repeatDelayType == 3 ) {
			repeatTime = AlarmManager.INTERVAL_DAY * 14;
		}
		
		Log.d(Common.TAG,"addNotification : "+pushID+" ms : "+System.currentTimeMillis()+",  delaySecs : "+delaySecs+", interval : "+repeatTime);
		// delaySecs is widened to long before multiplying, so large delays cannot overflow int;
		// for example delaySecs 3600 fires at now plus 3,600,000 ms.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySecs * 1000L, repeatTime, pendingIntent);
	}
	
	/**
	 * PendingIntent pi延迟意图;有如下四个FLag,释义如后
	 * PendingIntent.FLAG_CANCEL_CURRENT 删除之前创建的pi(PendingIntent),以便并重建一个
	 * PendingIntent.FLAG_NO_CREATE 不重新创建,如果不匹配不创建新的(返回null)
	 * PendingIntent.FLAG_ONE_SHOT 同一个pi只执行一次
	 * PendingIntent.FLAG_UPDATE_CURRENT 如果FLag和原先一样,更新其中数据
	 * */
	public static void delNotification(Activity context, int pushID) {
		Intent intent = new Intent(context, GANotificationManager.class);
		int flag = PendingIntent.FLAG_UPDATE_CURRENT;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
			flag = PendingIntent.FLAG_MUTABLE;
		}
		// Target class and request code match those used in addNotification, which is what lets
		// this find that id's alarm; extras are not compared.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pushID, intent,  flag);
		if (pendingIntent != null) {
			Log.d(Common.TAG,"delNotification Successful "+pushID);
			AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarm.cancel(pendingIntent);
		}else {
			Log.e(Common.TAG,"delNotification Failed "+pushID);
		}
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras fall back to 0 for ints and null for strings.
		int pushID = intent.getIntExtra("PushID", 0);
		String title = intent.getStringExtra("Title");
		String content = intent.getStringExtra("Content");
		int launcherID = intent.getIntExtra("Launcher", 0);
		String clsName = intent.getStringExtra("LaunchClass");
		
		boolean isActivityVisible =
				Common.getInstance().isActivityVisible();
		
		Log.d(Common.TAG,"GANotificationManager onReceive , pushID : "+pushID+", title : "+title+", content : "+content+", launcher : "+launcherID+", isActivityVisble : "+isActivityVisible);
		
		// Posts nothing while the game is in the foreground; a repeating alarm still fires again
		// at its next interval.
		if( isActivityVisible ) return;
		try {
			// A null or unknown class name throws here and lands in the catch below, so no
			// notification is posted.
			Class<?> activityClass = Class.forName(clsName);
			Intent activityIntent = new Intent(context,activityClass);
			// Request code pushID keeps each notification's click intent separate.
			PendingIntent intentBack = PendingIntent.getActivity(context, pushID, activityIntent,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
			
			Notification.Builder builder = new Notification.Builder(context)
					.setSmallIcon(launcherID)
					.setContentTitle(title)
					.setContentText(content).setContentIntent(intentBack)
					.setNumber(1);
			// From API 26 a notification without a channel is dropped.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
				((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
						new NotificationChannel(Common.TAG, context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
				// Must equal the channel id created just above, or the notification has no
				// channel.
				builder.setChannelId(Common.TAG);
			}

			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击完自动消失
			// Vibration pattern in ms: wait 0, vibrate 100, pause 200, vibrate 300.
			notification.vibrate = new long[] { 0, 100, 200, 300 };
			// Green LED, on 300 ms and off 1000 ms; FLAG_SHOW_LIGHTS below is what makes these
			// fields take effect.
			notification.ledARGB = 0xff00ff00;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// pushID is the notification id too, so a repeat of the same id replaces the shown
			// notification instead of stacking a new one.
			nm.notify(pushID, notification);
		} catch (Exception e) {
			Log.e(Common.TAG, "Noti onReceive " + e.toString());
			e.printStackTrace();
		}
	}
}
