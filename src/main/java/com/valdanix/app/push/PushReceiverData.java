/*
 * A decoded custom push message. Callers use the type to pick a handler and the id to open the
 * business record it refers to.
 */
package com.valdanix.app.push;

/**
 * 推送的自定义消息：类型（ReceiverTypeEnum 的 key）、时间（毫秒）、内容与业务id
 */
public class PushReceiverData {

    private String id;
    private String type;
    private long time;
    private String content;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
