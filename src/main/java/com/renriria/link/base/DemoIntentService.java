/*
 * Receives callbacks from the push SDK's intent service: the client id is stored on
 * LinkApplication, and a pass-through message whose JSON payload carries a non-empty "type" is
 * rebroadcast locally with that type.
 */
package com.renriria.link.base;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.renriria.link.common.LinkApplication;
import com.zznetandroid.libraryutils.logger.Logger;

import org.json.JSONObject;

/**
 * 接收个推的 clientid 与透传消息
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.d("onReceiveClientId -> clientid = " + clientid);
        LinkApplication.getInstance().setgID(clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            // The payload bytes are read as UTF-8 JSON, and optString gives an empty string when
            // "type" is missing, which the check below drops. A malformed payload lands in the
            // catch and is only logged.
            String type = new JSONObject(new String(msg.getPayload(), "UTF-8")).optString("type");
            if (!type.isEmpty()) {
                Intent intent = new Intent("push");
                intent.putExtra("type", type);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.d("onReceiveMessageData error " + e);
        }
    }
}
