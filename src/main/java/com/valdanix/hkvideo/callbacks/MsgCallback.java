/*
 * Receives a result: a message id and a payload typed by that id.
 */
package com.valdanix.hkvideo.callbacks;

/**
 * 资源请求结果回调
 */
public interface MsgCallback {

    void onMsg(int msgId, Object data);
}
