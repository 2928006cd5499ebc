/*
 * Push service class handed to PushManager.initialize in LinkApplication; onBind returns null, so
 * it accepts no bindings.
 */
package com.renriria.link.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 交给个推 SDK 的用户推送服务
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
