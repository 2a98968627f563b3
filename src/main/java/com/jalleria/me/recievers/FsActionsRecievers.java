package com.jalleria.me.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalleria.me.MyService;

/**
 * Joins the start and stop requests (HomeFragment, the notification's Stop action) to the location
 * service, and answers with the broadcasts that FsNotification and HomeFragment wait for.
 */
public class FsActionsRecievers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, MyService.class);
        if ("com.jalleria.me.ACTION_START_FTPSERVER".equals(intent.getAction())) {
            context.startService(service);
            context.sendBroadcast(new Intent("com.jalleria.me.FTPSERVER_STARTED"));
        } else if ("com.jalleria.me.ACTION_STOP_FTPSERVER".equals(intent.getAction())) {
            context.stopService(service);
            context.sendBroadcast(new Intent("com.jalleria.me.FTPSERVER_STOPPED"));
        }
    }
}
