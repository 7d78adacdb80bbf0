/*
 * Push message carrying an order id, a voice text and a pushType string; the two PUSH_TYPE_*
 * constants name the message kinds.
 */
package com.teldenor.yidi.model;

/**
 * 推送消息模型，消息类型见 pushType
 * 
 */
public class PushMsgModel extends MinaBase {
    public static final String PUSH_TYPE_RESERVED_ORDER_MESSAGE = "RESERVED_ORDER_MESSAGE";
    public static final String PUSH_TYPE_COMMON_MESSAGE = "COMMON_MESSAGE";

    public String order_id;
    public String voiceReport;
    public String pushType;
}
