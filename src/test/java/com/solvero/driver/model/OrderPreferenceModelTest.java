/*
 * Pins the boundary rules of the order preference model. The reserved-time window includes both
 * its start and its end minute, and start-before-end is false when the two are equal. The
 * immediate and reserved distance limits accept the limit value itself.
 */
package com.solvero.driver.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OrderPreferenceModelTest {

    @Test
    public void reservedWindowIncludesBothEnds() {
        OrderPreferenceModel m = new OrderPreferenceModel();
        m.reservedOrderStartHour = 8;
        m.reservedOrderEndHour = 18;
        m.reservedOrderEndMinute = 30;
        assertTrue(m.doesTimeMatchCondition(8, 0));
        // 18:30 is the end and matches; one minute later does not.
        assertTrue(m.doesTimeMatchCondition(18, 30));
        assertFalse(m.doesTimeMatchCondition(18, 31));
        assertFalse(m.doesTimeMatchCondition(7, 59));
        // The start minute keeps its default, so hour 8 prints zero-padded as 08:00.
        assertEquals("08:00", m.getStartTimeString());
        m.reservedOrderEndHour = 8;
        m.reservedOrderEndMinute = 0;
        // An end equal to the start, 08:00 to 08:00, does not count as before.
        assertFalse(m.isStartTimeBeforeEndTime());
    }

    @Test
    public void distanceLimitsAreInclusive() {
        OrderPreferenceModel m = new OrderPreferenceModel();
        // With defaults, 3 km is the immediate limit and 50 km the reserved limit, both inclusive.
        assertTrue(m.doesImmedidateServiceDistanceMatch(3));
        assertFalse(m.doesImmedidateServiceDistanceMatch(3.01));
        assertTrue(m.doesReservedServiceDistanceMatch(50));
        assertFalse(m.doesReservedServiceDistanceMatch(51));
    }
}
