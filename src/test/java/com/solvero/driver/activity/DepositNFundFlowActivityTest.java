/*
 * Opens the fund flow screen from the menu and checks the balance, split into whole and decimal
 * parts, along with the listed income and expense entries.
 */
package com.solvero.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.solvero.driver.DriverTestBase;

public class DepositNFundFlowActivityTest extends DriverTestBase {

    @Test
    public void balanceSplitsIntoWholeAndDecimalAndFundFlowLists() {
        login(TAILORED, TailoredDriverStandbyActivity.class);
        fromMenu("menu_fund_flow", DepositNFundFlowActivity.class);
        // the balance and the list come from two requests
        assertTrue(phone.until(5000, () -> phone.shows("账户充值") && phone.shows("\"220\"")));
        // 220.70: the whole part is not rounded up
        assertEquals("220", text("tv_balance_integer_part"));
        // The decimal part keeps its point and drops the trailing zero of 220.70.
        assertEquals(".7", text("tv_balance_decimal_part"));
        assertTrue(phone.shows("+23.00") && phone.shows("-2.30") && phone.shows("信息服务费"));
    }
}
