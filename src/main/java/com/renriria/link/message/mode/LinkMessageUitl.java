/*
 * Static wrappers that open a RongIM private or group conversation; callers pass the name before
 * the id, and RongIM receives them in id, name order.
 */
package com.renriria.link.message.mode;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 打开融云单聊、群聊会话
 */
public class LinkMessageUitl {

    public static void startPrivateChat(Context context, String name, String id) {
        RongIM.getInstance().startPrivateChat(context, id, name);
    }

    public static void startGroupChat(Context context, String name, String id) {
        RongIM.getInstance().startGroupChat(context, id, name);
    }
}
