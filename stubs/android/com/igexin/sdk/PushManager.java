// Stand-in for the Getui push SDK (a push service): local client id, starts the push service, hands payloads to the intent service.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final String clientId = UUID.randomUUID().toString().replace("-", "");
    private boolean initialized;
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        initialized = true;
        context.startService(new Intent(context, userPushService));
        sendClientId(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
        sendClientId(context);
    }

    public boolean bindAlias(Context context, String alias) {
        return initialized;
    }

    /** Delivers a transmitted payload to the registered intent service, as the push channel would. */
    public void deliver(Context context, byte[] payload) {
        if (intentService != null) {
            newService().onReceiveMessageData(context, new GTTransmitMessage(payload));
        }
    }

    private void sendClientId(Context context) {
        if (initialized && intentService != null) {
            newService().onReceiveClientId(context, clientId);
        }
    }

    private GTIntentService newService() {
        try {
            return intentService.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
