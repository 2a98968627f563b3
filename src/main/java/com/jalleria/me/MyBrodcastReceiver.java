/*
 * Reacts to two broadcast actions whose names are constants on HomeFragment by logging the event
 * and showing a short toast for each. Any other action produces only the debug log line.
 */
package com.jalleria.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.jalleria.me.fragment.HomeFragment;
import com.jalleria.me.utils.Debug;

public class MyBrodcastReceiver extends BroadcastReceiver {
	String TAG = "MyBroadcastreceiver";

	Context mcontext;
	Handler handler = new Handler();
	long delayMillis = 1000;

	@Override
    public void onReceive(Context context, Intent intent) {
        Debug.e(TAG, " Receiver Call ::");
        String action = intent.getAction();
        // Calling equals on the constant rather than on the action means a broadcast with no
        // action falls through both branches instead of throwing.
        if (HomeFragment.STOP_ACTION.equals(action)){
            Log.v("shuffTest", "Pressed YES");
            Toast.makeText(context,"Start Click",Toast.LENGTH_SHORT).show();
        } else if (HomeFragment.START_ACTION.equals(action)) {
            Log.v("shuffTest", "Pressed NO");
            Toast.makeText(context,"Stop Click",Toast.LENGTH_SHORT).show();
        }
    }
}
