/*
 * Driver's order-prompt settings, serialized by Jackson under the field names. They hold on/off
 * switches and distance limits for immediate and reserved orders, plus a daily window for reserved
 * orders stored as start and end hour and minute. The defaults enable both prompts with limits of
 * 3 and 50 and a window from 00:00 to 23:59.
 */
package com.solvero.driver.model;

import org.codehaus.jackson.annotate.JsonProperty;

// 订单偏好设置
public class OrderPreferenceModel {

    @JsonProperty
    public Boolean immediateOrderPromptEnabled = true;
    @JsonProperty
    public Integer immediateOrderPromptDistanceLimit = 3;
    @JsonProperty
    public Boolean reservedOrderPromptEnabled = true;
    @JsonProperty
    public Integer reservedServicePromptDistanceLimit = 50;
    @JsonProperty
    public Integer reservedOrderStartHour = 0;
    @JsonProperty
    public Integer reservedOrderStartMinute = 0;
    @JsonProperty
    public Integer reservedOrderEndHour = 23;
    @JsonProperty
    public Integer reservedOrderEndMinute = 59;

    public String getStartTimeString() {
        return String.format("%02d:%02d", reservedOrderStartHour, reservedOrderStartMinute);
    }

    /**
     * The check is strict, so equal start and end times such as 08:00 to 08:00 return false.
     */
    public boolean isStartTimeBeforeEndTime() {
        return !(reservedOrderStartHour > reservedOrderEndHour ||
                reservedOrderStartHour == reservedOrderEndHour && reservedOrderStartMinute >= reservedOrderEndMinute);
    }

    public String getEndTimeString() {
        return String.format("%02d:%02d", reservedOrderEndHour, reservedOrderEndMinute);
    }

    /**
     * Both ends are inclusive: with a window of 08:00 to 18:30, the times 08:00 and 18:30 match
     * while 07:59 and 18:31 do not. A window whose start is after its end, such as 22:00 to 06:00,
     * matches no time.
     */
    public boolean doesTimeMatchCondition(int hour, int minute) {
        return !(hour > reservedOrderEndHour ||
                hour == reservedOrderEndHour && minute > reservedOrderEndMinute) &&
                !(hour < reservedOrderStartHour ||
                        hour == reservedOrderStartHour && minute < reservedOrderStartMinute);
    }

    /**
     * A value exactly at the limit matches, for example 3.0 against the default of 3.
     */
    public boolean doesImmedidateServiceDistanceMatch(double error) {
        return (error <= immediateOrderPromptDistanceLimit);
    }

    public boolean doesReservedServiceDistanceMatch(double error) {
        return (error <= this.reservedServicePromptDistanceLimit);
    }
}
