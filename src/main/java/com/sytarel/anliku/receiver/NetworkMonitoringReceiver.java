/*
 * On every broadcast it receives, it calls getLearningProgress on the object returned by
 * MyUserDataManager.getInstance(), without reading the intent's action or extras.
 */
package com.sytarel.anliku.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytarel.anliku.utils.MyUserDataManager;

public class NetworkMonitoringReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyUserDataManager.getInstance().getLearningProgress();
    }

}
