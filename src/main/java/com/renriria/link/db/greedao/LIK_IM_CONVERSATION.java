package com.renriria.link.db.greedao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class LIK_IM_CONVERSATION {
    private Long id;
    private String target_id;
    private String conversation_type;
    private String title;
    private Long last_time;

    private transient DaoSession daoSession;
    private List<LIK_IM_MESSAGE> messages;

    public LIK_IM_CONVERSATION(Long id, String target_id, String conversation_type, String title, Long last_time) {
        this.id = id;
        this.target_id = target_id;
        this.conversation_type = conversation_type;
        this.title = title;
        this.last_time = last_time;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTarget_id() { return target_id; }
    public void setTarget_id(String target_id) { this.target_id = target_id; }
    public String getConversation_type() { return conversation_type; }
    public void setConversation_type(String conversation_type) { this.conversation_type = conversation_type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Long getLast_time() { return last_time; }
    public void setLast_time(Long last_time) { this.last_time = last_time; }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<LIK_IM_MESSAGE> getMessages() {
        if (messages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<LIK_IM_MESSAGE> messagesNew = daoSession.getLIK_IM_MESSAGEDao()._queryLIK_IM_CONVERSATION_Messages(id);
            synchronized (this) {
                if (messages == null) {
                    messages = messagesNew;
                }
            }
        }
        return messages;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMessages() {
        messages = null;
    }
}
