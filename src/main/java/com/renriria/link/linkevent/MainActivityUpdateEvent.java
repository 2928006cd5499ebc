package com.renriria.link.linkevent;

/**
 * 主页面刷新事件：200 刷新首页，201 打开消息页，203 重连 IM，205 刷新会话列表，206 显示未读红点
 */
public class MainActivityUpdateEvent {
    private int eventType;

    public MainActivityUpdateEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
