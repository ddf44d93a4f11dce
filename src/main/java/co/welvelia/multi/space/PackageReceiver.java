/*
 * Broadcast receiver that accepts every intent delivered to it and does nothing with it.
 */
package co.welvelia.multi.space;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
