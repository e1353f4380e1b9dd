/*
 * Forwards each received push intent to GCMNotificationsService and holds a wake lock that the
 * service releases when it is done.
 */
package uz.uza.news.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // setComponent retargets the incoming intent itself, so the service receives all of its
        // extras.
        startWakefulService(context, intent.setComponent(GCMNotificationsService.COMPONENT));
        setResultCode(Activity.RESULT_OK);
    }
}
