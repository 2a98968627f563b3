/*
 * Shows and removes an ongoing status notification when the matching broadcast arrives. onReceive
 * sends the started action to setupNotification and the stopped action to clearNotification, and
 * ignores any other action. The notification takes its title and text from the first two entries
 * of HomeFragment.data, so that array must hold at least two values before it is built. Tapping
 * the notification opens MainActivity. On API 17 and later it also offers a stop button that sends
 * a broadcast and a settings button that opens MainActivity.
 */
package com.jalleria.me.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalleria.me.MainActivity;
import com.jalleria.me.R;
import com.jalleria.me.fragment.HomeFragment;

public class FsNotification extends BroadcastReceiver
{
  /**
   * Reposting with this same id replaces the visible notification instead of adding a second one.
   */
  public static final int NOTIFICATIONID = 7890;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Switching on a String throws NullPointerException if the intent has no action.
    switch (intent.getAction())
    {
      case "com.jalleria.me.FTPSERVER_STARTED" :
        setupNotification(context);
        break;
      case "com.jalleria.me.FTPSERVER_STOPPED" :
        clearNotification(context);
        break;
    }
  }

  @SuppressLint("NewApi")
  public static void setupNotification(Context context)
  {
    Notification n;
    NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    long when = System.currentTimeMillis();

    Intent notificationIntent = new Intent(context, MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the stack instead of
    // stacking a new copy.
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
        notificationIntent, 0);

    CharSequence stopText = context.getString(R.string.notif_stop_text);
    Intent stopIntent = new Intent("com.jalleria.me.ACTION_STOP_FTPSERVER");
    // FLAG_ONE_SHOT lets the stop action fire only once. A new one is made each time the
    // notification is rebuilt.
    PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context, 0,
        stopIntent, PendingIntent.FLAG_ONE_SHOT);
    CharSequence prefText = context.getString(R.string.notif_settings_text);
    Intent prefIntent = new Intent(context, MainActivity.class);
    prefIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // This intent matches contentIntent in component and request code, so the system hands back
    // the same PendingIntent, and both targets behave alike.
    PendingIntent prefPendingIntent = PendingIntent.getActivity(context, 0,
        prefIntent, 0);

    // Appending "" turns each entry into a String, so a null entry shows as the text "null".
    Notification.Builder nb = new Notification.Builder(context)
        .setContentTitle(HomeFragment.data[0] + "")
        .setContentText(HomeFragment.data[1] + "")
        .setContentIntent(contentIntent)
        .setSmallIcon(R.drawable.icon)
        .setTicker(HomeFragment.data[0] + "").setWhen(when)
        .setOngoing(true);

    // Visibility, category and priority setters only exist from Lollipop on, so older devices skip
    // them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      nb.setVisibility(Notification.VISIBILITY_PUBLIC);
      nb.setCategory(Notification.CATEGORY_SERVICE);
      nb.setPriority(Notification.PRIORITY_MAX);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
    {
      nb.addAction(android.R.color.transparent, stopText, stopPendingIntent);
      nb.addAction(android.R.color.transparent, prefText, prefPendingIntent);
      nb.setShowWhen(false);
      n = nb.build();
    }
    else
    {
      // Before API 17 the actions and setShowWhen are skipped, and the older getNotification call
      // builds the notification.
      n = nb.getNotification();
    }

    nm.notify(NOTIFICATIONID, n);
  }

  public static void clearNotification(Context context)
  {
    NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    // cancelAll removes every notification this app has posted, not only NOTIFICATIONID.
    nm.cancelAll();
  }
}
