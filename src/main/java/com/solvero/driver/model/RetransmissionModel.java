/*
 * Entry for a socket message that may be resent. It holds the payload, its command code, the
 * current and maximum resend counts, and its timer.
 */
package com.solvero.driver.model;

import java.util.Timer;

public class RetransmissionModel {

    /**
     * socket数据
     */
    public String data;

    /**
     * socket命令码
     */
    public int socketCode;

    /**
     * 当前重传次数
     */
    public int currentTransmissionTimeCount;

    /**
     * 重传定时器
     */
    public Timer timer;

    /**
     * 最大重传次数
     */
    public int maxTransmissionTimeCount;

    /**
     * Equality and the hash use only socketCode. In a set or map, two entries with the same
     * command code therefore count as one, whatever their data or counts.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RetransmissionModel that = (RetransmissionModel) o;

        if (socketCode != that.socketCode) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return socketCode;
    }
}
