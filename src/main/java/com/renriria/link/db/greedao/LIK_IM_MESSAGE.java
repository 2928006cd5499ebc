/*
 * Row of the LIK_IM_MESSAGE table. conversation_id holds the _id of its LIK_IM_CONVERSATION, which
 * is how a conversation finds its messages, and read_status is the one field with a setter.
 */
package com.renriria.link.db.greedao;

public class LIK_IM_MESSAGE {
    Long id;
    Long conversation_id;
    String content;
    /** "1" unread, "0" read. */
    String read_status;
    Long time;

    public LIK_IM_MESSAGE(Long id, Long conversation_id, String content, String read_status, Long time) {
        this.id = id;
        this.conversation_id = conversation_id;
        this.content = content;
        this.read_status = read_status;
        this.time = time;
    }

    public String getRead_status() { return read_status; }
    public void setRead_status(String read_status) { this.read_status = read_status; }
}
