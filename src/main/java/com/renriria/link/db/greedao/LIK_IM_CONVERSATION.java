/*
 * Row of the LIK_IM_CONVERSATION table, whose messages are loaded lazily through the DaoSession
 * that attached it.
 */
package com.renriria.link.db.greedao;

import java.util.List;

public class LIK_IM_CONVERSATION {
    Long id;
    String target_id;
    String conversation_type;
    String title;
    Long last_time;

    /**
     * Set by LIK_IM_CONVERSATIONDao.attachEntity. A conversation built only with the constructor
     * has no session, so getMessages needs one that was loaded or inserted through the DAO.
     */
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

    public String getTarget_id() { return target_id; }
    public String getConversation_type() { return conversation_type; }
    public String getTitle() { return title; }

    public synchronized List<LIK_IM_MESSAGE> getMessages() {
        // Queried once by id and cached; resetMessages clears the cache, so the next call reads
        // the table again.
        if (messages == null) {
            messages = daoSession.getLIK_IM_MESSAGEDao()._queryLIK_IM_CONVERSATION_Messages(id);
        }
        return messages;
    }

    public synchronized void resetMessages() {
        messages = null;
    }
}
