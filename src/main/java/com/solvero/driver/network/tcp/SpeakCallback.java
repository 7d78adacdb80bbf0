/*
 * Reports completion with an order, interruption with reason and state, or error.
 */
package com.solvero.driver.network.tcp;

import com.teldenor.yidi.model.OrderInfo;

public interface SpeakCallback {
    void onCompleted(OrderInfo order);

    void onInterrupted(String reason, int state);

    void onError();
}
