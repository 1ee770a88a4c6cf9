package com.valdanix.hkvideo.live;

/**
 * 实时回调接口
 */
public interface LiveCallBack {
    /** 消息回调 */
    void onMessageCallback(int messageID);
}
