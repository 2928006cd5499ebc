// Stand-in for the RongCloud IM SDK (an IM service): a conversation with its type, target and title.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, GROUP }

    private final ConversationType type;
    private final String targetId;
    private final String title;

    public Conversation(ConversationType type, String targetId, String title) {
        this.type = type;
        this.targetId = targetId;
        this.title = title;
    }

    public ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }
}
