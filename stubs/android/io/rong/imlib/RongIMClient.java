// Stand-in for the RongCloud IM SDK (an IM service): local connect and the list of started conversations.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Connect answers at once on the caller's thread: a null or empty token gives onTokenIncorrect, no
 * prior init gives NOT_INITIALIZED, else onSuccess with the token's hex hash code; conversations
 * live only in memory.
 */
public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static boolean initialized;
    private final List<Conversation> conversations = new ArrayList<>();

    public enum ErrorCode { NOT_INITIALIZED }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            callback.onTokenIncorrect();
        } else if (!initialized) {
            callback.onError(ErrorCode.NOT_INITIALIZED);
        } else {
            callback.onSuccess(Integer.toHexString(token.hashCode()));
        }
        return INSTANCE;
    }

    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** Records a started conversation once per type and target id. */
    public synchronized void addConversation(Conversation c) {
        for (Conversation o : conversations) {
            if (o.getConversationType() == c.getConversationType() && o.getTargetId().equals(c.getTargetId())) {
                return;
            }
        }
        conversations.add(c);
    }
}
