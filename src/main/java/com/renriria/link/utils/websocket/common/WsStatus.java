/*
 * Three connection states a websocket client can report: success, failure, or still connecting.
 */
package com.renriria.link.utils.websocket.common;

public enum WsStatus {
    CONNECT_SUCCESS, CONNECT_FAIL, CONNECTING
}
