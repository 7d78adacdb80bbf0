/*
 * Interface that decides whether to prompt an order and its countdown seconds.
 */
package com.solvero.driver.controller;

import com.teldenor.yidi.model.OrderInfo;

public interface OrderPromptOperation {

    public Integer getTakeOrderCountDown(OrderInfo oi);

    public boolean doesOrderMatchCondition(OrderInfo orderInfo);

}
