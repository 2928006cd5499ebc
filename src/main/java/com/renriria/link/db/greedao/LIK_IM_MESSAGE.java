package com.renriria.link.db.greedao;

public class LIK_IM_MESSAGE {
    private Long id;
    private Long conversation_id;
    private String content;
    /** "1" unread, "0" read. */
    private String read_status;
    private Long time;

    public LIK_IM_MESSAGE(Long id, Long conversation_id, String content, String read_status, Long time) {
        this.id = id;
        this.conversation_id = conversation_id;
        this.content = content;
        this.read_status = read_status;
        this.time = time;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Long getConversation_id() { return conversation_id; }
    public void setConversation_id(Long conversation_id) { this.conversation_id = conversation_id; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRead_status() { return read_status; }
    public void setRead_status(String read_status) { this.read_status = read_status; }
    public Long getTime() { return time; }
    public void setTime(Long time) { this.time = time; }
}
